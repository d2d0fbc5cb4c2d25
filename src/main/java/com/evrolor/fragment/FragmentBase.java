/*
 * Gives the app's fragments shared helpers: a rotating loading image in the header, animated
 * fragment navigation, a white message dialog and a way to open the login screen. Subclasses use
 * the isShowDialog flag to avoid stacking message boxes. They clear it before calling
 * showMessageBox, and the dialog sets it again when closed with OK or cancelled.
 */
package com.evrolor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolor.futtrader.LoginActivity;
import com.evrolor.futtrader.R;
import com.evrolor.util.Shared;

public class FragmentBase extends Fragment {
	public ImageView _imgHeaderLoading;
	public Button _btnBack;
	
	/**
	 * showMessageBox never clears this itself; callers check it and clear it before showing a
	 * message.
	 */
	public boolean isShowDialog = true;
	protected void startLoading() {
		// The header image is looked up once per view and cached. If the layout lacks that id,
		// start and stop do nothing. Requires getView() to be non-null.
		if(_imgHeaderLoading == null) {
			_imgHeaderLoading = (ImageView)getView().findViewById(R.id.imgHeaderLoading);
		}
		
		if(_imgHeaderLoading != null) {
			_imgHeaderLoading.startAnimation(Shared.getRotationAnim());
			_imgHeaderLoading.setVisibility(View.VISIBLE);
		}
	}
	
	protected void stopLoading() {
		if(_imgHeaderLoading == null) {
			_imgHeaderLoading = (ImageView)getView().findViewById(R.id.imgHeaderLoading);
		}
		
		if(_imgHeaderLoading != null) {
			_imgHeaderLoading.clearAnimation();
			_imgHeaderLoading.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view has its own header image.
		_imgHeaderLoading = null;
	}
	
	/**
	 * Adds the change to the back stack by default, so Back returns to the replaced fragment.
	 */
	public void pushFragment(int id, Fragment f) {
		pushFragment(id, f, true);
	}
	
	public void pushFragment(int id, Fragment f, boolean addToBackStack) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The four animations are, in order, enter, exit, pop enter and pop exit; only pop exit
		// has its own resource.
		ft.setCustomAnimations(R.anim.in_fragment, R.anim.out_fragment, R.anim.in_fragment, R.anim.out_pop_fragment);
		// Replaces the fragment in container id; getActivity() must be non-null.
		ft.replace(id, f);
		
		if(addToBackStack) ft.addToBackStack(null);
		
		ft.commit();
	}
	
	public void showMessageBox(int messageId) {
		// The message is a full-size centred text view on white, used as the dialog body in place
		// of a plain message.
		TextView tvMessage = new TextView(getActivity());
		tvMessage.setText(messageId);
		tvMessage.setBackgroundColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setCustomTitle(Shared.getTitleView(getActivity(), R.string.cfsg))
			.setView(tvMessage)
			.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Pressing OK, like Back or a tap outside below, lets the next message show.
					isShowDialog = true;
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isShowDialog = true;
				}
			})
			.create();
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Looked up in onShow so that the custom panel holding tvMessage is painted white
				// as well, not only the text view.
				View customPanel = dialog.findViewById(android.R.id.custom);
			    customPanel.setBackgroundColor(Color.WHITE);
			}
		});
		
		dialog.show();
	}
	
	public void showLogin(boolean showPassword){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Starts the login screen on top of the current activity, passing the flag as the
		// "showPassword" boolean extra.
		intent.putExtra("showPassword", showPassword);
		startActivity(intent);
	}
}
