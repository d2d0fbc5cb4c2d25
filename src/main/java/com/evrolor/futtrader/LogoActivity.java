/*
 * Shows the logo layout and posts one delayed task on a main-thread Handler. The delay is the
 * fade_duration integer resource, in milliseconds.
 */
package com.evrolor.futtrader;

import android.os.Bundle;
import android.os.Handler;

/**
 * The splash screen MainActivity.showLogo starts. After fade_duration it clears
 * MainActivity.isShowLogo and finishes, so MainActivity.onResume goes on to the login.
 */
public class LogoActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cleared before finish, so MainActivity does not start the logo again when it
				// resumes.
				MainActivity.isShowLogo = false;
				finish();
			}
		}, getResources().getInteger(R.integer.fade_duration));
	}
}
