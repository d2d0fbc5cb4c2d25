/*
 * Sets the layout before the WebView lookup, which would otherwise return null, then loads
 * Constants.FORGOT_PASSWORD_PAGE_CHI into it.
 */
package com.evrolor.futtrader;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the broker's forgot-password page, opened from LoginActivity's btnForgetPassword.
 */
public class ForgotPasswordActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		WebView wvForgotPasswordPage = (WebView) findViewById(R.id.wvForgotPasswordPage);
		wvForgotPasswordPage.loadUrl(Constants.FORGOT_PASSWORD_PAGE_CHI);
	}
}
