/*
 * Runs the login screen. It fills in stored credentials, refreshes the order status and order code
 * definitions unless they were downloaded today, and makes the user accept a disclaimer before it
 * submits a login request through a ScheduledRequestExecutor. Responses come back in
 * receiveResponse, which moves its work to the UI thread and, on status "A", fills the session
 * fields in Shared. A Handler started in onResume and dropped in onPause watches Shared.isLogin
 * and closes the screen once login and both definitions are present. The static fields of Shared
 * are the state that links these steps.
 */
package com.evrolor.futtrader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.network.request.LoginRequest;
import com.evrolor.network.request.OrderCodeDefinitionRequest;
import com.evrolor.network.request.OrderStatusDefinitionRequest;
import com.evrolor.common.network.ErrorResponse;
import com.evrolor.network.response.LoginResponse;
import com.evrolor.util.Shared;

/**
 * The activity is passed to its own executor as the handler, so responses to requests submitted
 * through it come back to receiveResponse.
 */
public class LoginActivity extends ActivityBase implements ResponseHandler{

	private TextView _btnLogin;

	private EditText _etUserName;

	private EditText _etPassword;

	private Handler _handler;

	private Button _btnForgotPassword;
	
	private Button _btnOpenAccount;
	
	/**
	 * Built once in onCreate and reused for every attempt. Whether it is showing is also what lets
	 * the polling handler act only once per login.
	 */
	private ProgressDialog LoginProcessDialog;
	
	private Resources res;
	
	private ScheduledRequestExecutor _executor;
	
	/**
	 * Read from the launching intent. When it is false, the stored password is never put into the
	 * field.
	 */
	private boolean isShowPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		res = this.getResources();
		LoginProcessDialog = Shared.progressDialog(this, res.getString(R.string.message_login_process));

		_executor = new ScheduledRequestExecutor(this);

		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The result is set to RESULT_OK at the start, so every way this screen finishes reports
		// OK to its caller.
		setResult(RESULT_OK, intent);
		// A missing "showPassword" key reads as false.
		isShowPassword = intent.getExtras().getBoolean("showPassword");
		_btnLogin = (Button) findViewById(R.id.btnLogin);
		_btnLogin.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Each definition is fetched again unless its recorded download date equals
				// Shared.getDate(). A date from an earlier day, or no date at all, submits a
				// request, while a match rebuilds the definition locally. This runs on every
				// press, before the input is checked.
				if(Shared.orderStatusDownloadDate != null){
					if(!Shared.orderStatusDownloadDate.equals(Shared.getDate())){
						_executor.submit(new OrderStatusDefinitionRequest(LoginActivity.this));
					} else {
						Shared.initOrderStatusDefinition(LoginActivity.this);
					}
				}else{
					_executor.submit(new OrderStatusDefinitionRequest(LoginActivity.this));
				}
				
				if(Shared.orderCodeDownloadDate != null){
					if(!Shared.orderCodeDownloadDate.equals(Shared.getDate())){
						_executor.submit(new OrderCodeDefinitionRequest(LoginActivity.this));
					} else {
						Shared.initOrderCodeDefinition(LoginActivity.this);
					}
				}else{
					_executor.submit(new OrderCodeDefinitionRequest(LoginActivity.this));
				}
				
				// Both fields must be non-blank after trimming. A password of only spaces counts
				// as empty and shows the message_login box instead.
				if(!_etUserName.getText().toString().trim().equals("") && !_etPassword.getText().toString().trim().equals("")){
					View vDisclaimer = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_disclaimer, null);
					TextView tvDisclaimer = (TextView)vDisclaimer.findViewById(R.id.tvDisclaimer);
					tvDisclaimer.setText(getDisclaimerText());
					// The dialog cannot be cancelled, so the user must choose. Agree starts
					// doLogin. Disagree re-arms isShowDialog so the next press can show the
					// disclaimer again.
					final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
											.setCustomTitle(Shared.getTitleView(LoginActivity.this, R.string.login_disclaimer))
											.setView(vDisclaimer)
											.setCancelable(false)
											.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
												
												public void onClick(DialogInterface dialog, int which) {
													doLogin();
												}
											})
											.setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
												
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													isShowDialog = true;
												}
											})
										.create();
					// The white background is set in onShow because the dialog's custom container
					// is looked up only after the dialog has built its views.
					dialog.setOnShowListener(new OnShowListener() {

            			@Override
        				public void onShow(DialogInterface arg0) {
            				dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
            			}
					});
					// isShowDialog is cleared here and set again only by Disagree or by a login
					// response or error. Repeated presses while a disclaimer or login is pending
					// therefore do not open a second disclaimer.
					if(isShowDialog){
						isShowDialog = false;
						dialog.show();
					}
				}else {
					AlertDialog dialog = Shared.showMessageBox(LoginActivity.this, R.string.message_login);
					dialog.show();
				}
			}
		});

		_btnForgotPassword = (Button)findViewById(R.id.btnForgetPassword);
		_btnForgotPassword.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});
		
		_btnOpenAccount = (Button)findViewById(R.id.btnOpenAccount);
		_btnOpenAccount.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					
					public void run() {
						final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
													.setCustomTitle(Shared.getTitleView(LoginActivity.this, R.string.open_account))
													.setView(LayoutInflater.from(LoginActivity.this).inflate(R.layout.open_account, null))
													.setNegativeButton(R.string.button_cancel, null)
												.create();
						dialog.setOnShowListener(new OnShowListener() {
	
		                	@Override
		    				public void onShow(DialogInterface arg0) {
		                		dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
		            		}
						});
						dialog.show();
					}
				});
			}
		});
		
		_etUserName = (EditText) findViewById(R.id.etAccountNo);
		_etPassword = (EditText) findViewById(R.id.etPassword);
		// This call must come after both fields are assigned, because loadUserPassword writes into
		// them.
		loadUserPassword();
	}
	
	/**
	 * The user id is always filled in, but the password only when isShowPassword is set. Focus
	 * goes to the first empty field. For example, a stored id with no password puts focus on the
	 * password field.
	 */
	private void loadUserPassword(){
		_etUserName.setText(Shared.loadUserId(this));
		if(isShowPassword){
			_etPassword.setText(Shared.loadPassword(this));
		}
		if(_etUserName.getText().toString().equals("")){
			_etUserName.requestFocus();
			_etUserName.requestFocusFromTouch();
		} else if(_etPassword.getText().toString().equals("")){
			_etPassword.requestFocus();
			_etPassword.requestFocusFromTouch();
		}
	}
	
	/**
	 * This saves Shared.userId, which receiveResponse sets from the field just before calling
	 * here.
	 */
	private void saveUserPassword(){
		Shared.saveUserId(this, Shared.userId);
		Shared.savePassword(this, _etPassword.getText().toString());
	}
	
	String getDisclaimerText(){
		return getResources().getString(R.string.disclaimer_login);
	}
	
	private void doLogin() {
		String UserName = _etUserName.getText().toString();
        String Password = _etPassword.getText().toString();
        // The progress dialog stays up until receiveResponse or the polling handler dismisses it.
        LoginProcessDialog.show();
		String packageName = getApplicationInfo().packageName;
		// The device string joins model, SDK level and release with commas.
		String device = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
		_executor.submit(new LoginRequest(UserName, Password, packageName, device));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * Both branches do their work through runOnUiThread, since they touch views and dialogs.
	 * Response types other than LoginResponse and ErrorResponse are ignored here.
	 */
	public void receiveResponse(BaseResponse _response) {
		if (_response instanceof LoginResponse) {
			final LoginResponse response = (LoginResponse)_response;
			runOnUiThread(new Runnable() {

				public void run() {
					// Every outcome re-arms the disclaimer for the next press.
					isShowDialog = true;
					String statusCode = response.getStatusCode();
					// Only "A" is compared ignoring case. On success the progress dialog is left
					// open on purpose, so the polling handler can see it showing, dismiss it and
					// finish.
					if (statusCode.equalsIgnoreCase("A")) {
						Shared.userId=_etUserName.getText().toString();
						Shared.sessionKey=response.getSessionKey(); 
						Shared.isLogin = true;
						saveUserPassword();
					}
					else if(statusCode.equals("E")){
						Shared.showMessage(getApplicationContext(), R.string.msg_session_expired);
						Shared.sessionKey = null;
						if (LoginProcessDialog.isShowing()) {
							LoginProcessDialog.dismiss();
						}
					} else if(statusCode.equals("M")){
						Shared.showMessage(getApplicationContext(), R.string.message_login_unsuccessful);
						Shared.sessionKey = null;
						if (LoginProcessDialog.isShowing()) {
							LoginProcessDialog.dismiss();
						}
					} else {
						Shared.showMessage(getApplicationContext(), R.string.message_login_unsuccessful);
						if (LoginProcessDialog.isShowing()) {
							LoginProcessDialog.dismiss();
						}
					}
				}
			});
		} else if (_response instanceof ErrorResponse) {
			// A transport or server error is treated like a failed login: the disclaimer is
			// re-armed and the progress dialog closed.
			runOnUiThread(new Runnable() {				
				
				public void run() {
					isShowDialog = true;
					Shared.showMessage(getApplicationContext(),R.string.message_login_unsuccessful);
					if (LoginProcessDialog.isShowing()) {
						LoginProcessDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Each message schedules the next one, and the null check ends the loop once onPause has
	 * dropped the handler.
	 */
	private void initHandler(){
		// Polls every 200 ms for a completed login to close this screen
		_handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// This acts only while the progress dialog is showing, so it runs once per
				// successful login. If either definition is still null, a timeout is shown and the
				// screen stays, and the user must press login again.
				if (Shared.isLogin) {
					if (LoginProcessDialog.isShowing()) {
						LoginProcessDialog.dismiss();
						if(Shared.orderCodeDefinition == null || Shared.orderStatusDefinition == null){
							Shared.showMessage(getApplicationContext(), R.string.network_timeout);
						} else {
							LoginActivity.this.finish();
						}
					}
				}
				if(_handler != null)
					_handler.sendEmptyMessageDelayed(0, Constants.ACTIVITY_CHECK_UPDATE_INTERVAL);
			}
		};
		_handler.sendEmptyMessageDelayed(0,Constants.ACTIVITY_CHECK_UPDATE_INTERVAL);
	}
	
	@Override
	public void onBackPressed(){
		TextView tvMessage = new TextView(this);
		tvMessage.setText(R.string.msg_confirm_quit);
		tvMessage.setBackgroundColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// Confirming quits: MainActivity is told to finish, the shared session is cleared and the
		// stored password is overwritten with an empty string. The stored user id is kept.
		final AlertDialog dialog = new AlertDialog.Builder(this)
									.setCustomTitle(Shared.getTitleView(this, R.string.cfsg))
									.setView(tvMessage)
									.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											MainActivity.SetIsFinish(true);
											LoginActivity.this.finish();
											MainActivity.isShowLogo = true;
											Shared.userId = null;
											Shared.sessionKey = null;
											Shared.isLogin = false;
											Shared.savePassword(LoginActivity.this, "");
										}
									})
									.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
								.create();
		dialog.setOnShowListener(new OnShowListener() {

        	@Override
			public void onShow(DialogInterface arg0) {
        		dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
    		}
		});
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new handler and polling loop is created on every resume.
		initHandler();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops while the screen is away; onResume starts it again.
		_handler.removeMessages(0);
		// Setting it to null stops a message that is already being handled from scheduling another
		// one.
		_handler = null;
	}

}
