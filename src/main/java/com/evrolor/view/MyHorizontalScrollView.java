/*
 * Adds no behaviour to HorizontalScrollView. Its only constructor is the one layout inflation
 * calls.
 */
package com.evrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The menu strip MainActivity pages left and right.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
