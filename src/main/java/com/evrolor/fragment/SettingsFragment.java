/*
 * Shows a settings screen with a logout button, two language toggles, the current user id and an
 * optional back button. onActivityCreated creates the request executor, looks up the views, wires
 * them to one listener class keyed by an int per control, and builds the progress dialog. onResume
 * then fills the toggles and user id from Shared, so they are refreshed each time the fragment
 * comes back. Logout is confirmed in a dialog and submitted through the executor, with this
 * fragment as the ResponseHandler. receiveResponse handles the LogoutResponse on the UI thread,
 * clears the session fields and opens LoginActivity.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.LoginActivity;
import com.evrolor.futtrader.R;
import com.evrolor.network.request.LogoutRequest;
import com.evrolor.network.response.LogoutResponse;
import com.evrolor.util.Shared;

@SuppressLint("ValidFragment")
public class SettingsFragment extends FragmentBase implements
		ResponseHandler {
	/**
	 * Ids that tell the one shared listener class which control was clicked; they only need to be
	 * distinct and match the cases in onClick.
	 */
	private class KeyID {
		public static final int KEY_LOGOUT = 0;
		public static final int KEY_TRAD = 1;
		public static final int KEY_SIMP = 2;
		public static final int KEY_BACK = 3;
	}
	
	
	private ScheduledRequestExecutor _executor;
	
	private ImageButton btnLogout;
	
	private ToggleButton btnTrad;
	
	private ToggleButton btnSimp;
	
	private TextView tvUserIdValue;
	
	private ImageButton btnBack;
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it false, which
	 * hides the back button.
	 */
	private boolean isShowBack;
	
	private ProgressDialog processDialog;
	
	
	public SettingsFragment() {
		
	}
	
	
	public SettingsFragment(boolean isShowBack) {
		
		this.isShowBack = isShowBack;
	}
	
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
	        Bundle savedInstanceState) {
		
		return inflater.inflate(
				R.layout.settings, 
				container, 
				false);
	}
	
	
	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		
		super.onActivityCreated(
				savedInstanceState);
		
		// The fragment is passed as the handler, so responses to requests submitted here come back
		// through receiveResponse.
		this._executor =
				new ScheduledRequestExecutor(this);
		
		// Init view
		this.initView();
		
		// Init event listener
		this.bindOnClickListener();
		
		// Built once and reused: it is shown when logout is confirmed and dismissed when a
		// LogoutResponse arrives.
		this.processDialog = Shared.progressDialog(
				getActivity(),
				this.getResources().getString(R.string.message_logout_process));
	}
	
	
	/**
	 * 
	 * init view
	 *
	 * @return void
	 */
	private void initView() {
		
		// logout
		this.btnLogout = (ImageButton) this.getView().findViewById(R.id.btnLogout);
		
		// lang - trad
		this.btnTrad = (ToggleButton) this.getView().findViewById(R.id.btnTrad);
		
		// lang - simp
		this.btnSimp = (ToggleButton) this.getView().findViewById(R.id.btnSimp);
		
		// userId
		this.tvUserIdValue = (TextView) this.getView().findViewById(R.id.tvUserIdValue);
		
		// back
		this.btnBack = (ImageButton) this.getView().findViewById(R.id.btnBack);
		// VISIBLE or GONE; with GONE the button also takes no layout space.
		if( this.isShowBack ) {
			
			this.btnBack.setVisibility(View.VISIBLE);
		} 
		else {
			
			this.btnBack.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 
	 * init data
	 *
	 * @return void
	 */
	private void initData() {
		
		// lang
		this.btnTrad.setChecked(
				Shared.currentLanguage.equals("TW"));
		// Language codes "TW" and "CN" pick the toggle, and any other value leaves both unchecked;
		// Shared.currentLanguage must not be null, or equals throws.
		this.btnSimp.setChecked(
				Shared.currentLanguage.equals("CN"));
		
		// userId
		this.tvUserIdValue.setText(Shared.userId);
	}
	
	
	/**
	 * 
	 * bind all onclick listener
	 *
	 * @return void
	 */
	private void bindOnClickListener() {
		
		// logout
		this.btnLogout.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_LOGOUT));
		
		// trad
		this.btnTrad.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_TRAD));
		
		// simp
		this.btnSimp.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_SIMP));
		
		// back
		this.btnBack.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_BACK));
	}
	
	
	/**
	 * One instance per control, each holding its KeyID, so a single switch handles every click on
	 * this screen.
	 */
	private class orderOnClickListener implements View.OnClickListener {
		
		int keyId;
		
		public orderOnClickListener(int keyId) {
			
			this.keyId = keyId;
		}
		
		
		@Override
		public void onClick(View v) {

			switch (this.keyId) {
			
				case KeyID.KEY_LOGOUT:
				{
					TextView tvMessage = new TextView( getActivity() );
					tvMessage.setText(R.string.msg_confirm_logout);
					tvMessage.setBackgroundColor( Color.WHITE );
					tvMessage.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, 
							20);

					final AlertDialog dialog = new AlertDialog.Builder( getActivity() )
							.setCustomTitle( Shared.getTitleView(getActivity(),R.string.cfsg) )
							.setView(tvMessage)
							.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
		
								// Runs on confirm: shows the progress dialog unless it is already
								// up, then submits the logout with the current user id and session
								// key; the dialog stays up until receiveResponse dismisses it.
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									// show process dialog
									if ( !processDialog.isShowing() ) {
										
										processDialog.show();			
									}
									
									_executor.submit(
											new LogoutRequest(Shared.userId,
															  Shared.sessionKey));
								}
							})
							.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
		
								@Override
								public void onClick(DialogInterface dialog, int which) {
		
									dialog.dismiss();
								}
							})
							.create();
		          
			        // The custom panel is looked up in onShow because the dialog's layout is
			        // installed when it is shown, not when it is created.
			        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			            
			        	@Override
			            public void onShow(DialogInterface dialogInterface) {
			                
			                View customPanel = dialog.findViewById(android.R.id.custom);
			                customPanel.setBackgroundColor( Color.WHITE );
			            }
			        });

			        dialog.show();
				}
				break;
				
				// The two toggles are kept as an exclusive pair by hand; a ToggleButton flips
				// itself on click, so forcing true here keeps it checked even when it was tapped
				// while already on.
				case KeyID.KEY_TRAD:
				{	
					// lang - trad
					btnTrad.setChecked( true );
					
					// lang - simp
					btnSimp.setChecked( false );
					
					// update lang
					Shared.setLanguage(
							getActivity(), 
							"TW");
					
					Shared.showMessage(
							getActivity(),
							R.string.msg_lang_changed);
				}
				break;
				
				case KeyID.KEY_SIMP:
				{
					// lang - trad
					btnTrad.setChecked( false );
					
					// lang - simp
					btnSimp.setChecked( true );
					
					// update lang
					Shared.setLanguage(
							getActivity(), 
							"CN");
					
					Shared.showMessage(
							getActivity(),
							R.string.msg_lang_changed);
				}
				break;
				
				// Leaves through the activity's normal back handling, the same as the hardware
				// back key.
				case KeyID.KEY_BACK:
				{
					getActivity().onBackPressed();
				}
				break;
				
				default:
				{
					
				}
				break;			
			}
		}
	}
	
	
	@Override
	public void onPause() {
		
		super.onPause();
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}


	@Override
	public void onResume() {
		
		super.onResume();
		
		// Called on every resume, so a language or user change made elsewhere shows up when the
		// screen returns.
		this.initData();
	}


	@Override
	public void receiveResponse(
			BaseResponse _response) {
		
		// Only a LogoutResponse is acted on; any other response type is ignored.
		if( _response instanceof LogoutResponse ) {
			

			// If the fragment is no longer attached, nothing runs, including dismissing the
			// progress dialog and navigating.
			if ( getActivity() != null ) {

				getActivity().runOnUiThread(
						new Runnable() {

							@Override
							public void run() {
								
								// close progress dialog
								if ( processDialog.isShowing() ) {
									
									processDialog.dismiss();	
								}
								
								Shared.showMessage(
										getActivity().getApplicationContext(),
										R.string.message_logou_success);
								
								// Clears the session so later requests built from Shared carry no
								// user id or session key.
								Shared.userId = null;
								Shared.sessionKey = null;
								
								// jump to login activity
								Intent intent = new Intent();
								// LoginActivity receives showPassword=true with this intent.
								intent.putExtra(
										"showPassword", 
										true);
								intent.setClass(
										getActivity(), 
										LoginActivity.class );
								getActivity().startActivity( intent );	
							}
						});
			}
		}
	}
	
}
