/*
 * Only sets the disclaimer layout, after ActivityBase's onCreate has run.
 */
package com.evrolor.futtrader;

import android.os.Bundle;

/**
 * Shows the quote disclaimer, opened from FutureQuoteFragment's btnDisclaimer.
 */
public class DisclaimActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
	}
}
