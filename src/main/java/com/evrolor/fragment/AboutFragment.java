/*
 * Inflates the about layout, then in onActivityCreated wires the back button and writes the
 * installed package's version name into tvVersion. The flag passed to the constructor decides
 * whether the back button shows. The flag is read only after the view exists.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrolor.futtrader.R;

/**
 * The about text and the app's version. The back button shows only when opened from More.
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends FragmentBase {

	/**
	 * Read only in onActivityCreated. False hides the button with GONE, so it takes no space in
	 * the layout.
	 */
	private boolean isShowBack;

	public AboutFragment(boolean isShowBack) {
		this.isShowBack = isShowBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about_cash, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ImageButton btnBack = (ImageButton) getView().findViewById(R.id.btnBack);
		btnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands Back to the activity, so the fragment that MoreFragment pushed is popped
				// the same way as with the system Back key.
				getActivity().onBackPressed();
			}
		});

		TextView tvVersion = (TextView) getView().findViewById(R.id.tvVersion);
		// If the package lookup fails, the stack trace is printed and tvVersion keeps whatever
		// text the layout gives it.
		try {
			tvVersion.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
