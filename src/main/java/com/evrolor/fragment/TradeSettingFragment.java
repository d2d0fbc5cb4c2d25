/*
 * Edits a trade limit stored per user: a counter changed with minus and plus buttons and switched
 * on or off by a checkbox, plus an optional back button. onActivityCreated looks up the views,
 * binds the listener, loads the saved values and sets the back button's visibility, and onPause
 * saves them again. Saved values are stored under "tradeSettingUserID", "limit" and "limitCB".
 * They are applied only when the stored user id equals Shared.userId; otherwise the limit restarts
 * at 1 with its controls disabled.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evrolor.futtrader.R;
import com.evrolor.util.Shared;

@SuppressLint("ValidFragment")
public class TradeSettingFragment extends FragmentBase {
	
	/**
	 * Ids that tell the shared listener class which control was clicked; they need only be
	 * distinct.
	 */
	private class KeyID {
		
		public static final int KEY_BACK = 0;
		public static final int KEY_LIMIT_MINUS = 1;
		public static final int KEY_LIMIT_PLUS = 2;
		public static final int KEY_LIMIT_CB = 3;
	}
	
	
	private ImageButton btnBack;
	private Button btnLimitMinus;
	private Button btnLimitPlus;
	private EditText etLimit;
	private CheckBox cbLimit;
	
	private boolean isShowBack;
	/**
	 * Counter shown in etLimit; the minus button keeps it at 1 or more. Text typed straight into
	 * etLimit is not read back here, and saveData saves the text, not this field.
	 */
	private int iLimit;
	private String _futureMonthStr;
	
	
	/**
	 * The only constructor, so the back-button choice must always be given.
	 */
	public TradeSettingFragment(boolean isShowBack) {
		
		this.isShowBack = isShowBack;
	}
	
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
	        Bundle savedInstanceState) {
		
		return inflater.inflate(
				R.layout.trade_setting, 
				container, 
				false);
	}
	
	
	/**
	 * Order matters: loadData writes to the views found by initView, and initData needs btnBack to
	 * exist.
	 */
	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		
		super.onActivityCreated(
				savedInstanceState);
		
		// Init view
		this.initView();		
		
		// Init event listener
		this.bindOnClickListener();
		
		// Load data
		this.loadData();
		
		// Init data
		this.initData();
	}
	
	
	/**
	 * 
	 * init view
	 *
	 * @return void
	 */
	private void initView() {
		
		// back btn
		this.btnBack = (ImageButton) this.getView().findViewById(R.id.btnBack);
		
		// limit minus
		this.btnLimitMinus = (Button) this.getView().findViewById(R.id.btnLimitMinus);
		
		// limit edit text
		this.etLimit = (EditText) this.getView().findViewById(R.id.etLimit);
		
		// limit plus
		this.btnLimitPlus = (Button) this.getView().findViewById(R.id.btnLimitPlus);
		
		// limit checkbox
		this.cbLimit = ( (CheckBox) this.getView().findViewById(R.id.cbLimit) );
		
	}
	
	
	/**
	 * init data
	 */
	private void initData() {
		
		if( this.isShowBack ) {
			
			this.btnBack.setVisibility(View.VISIBLE);
		} 
		else {
			
			this.btnBack.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 
	 * bind all onclick listener
	 *
	 * @return void
	 */
	private void bindOnClickListener() {
		
		this.btnBack.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_BACK));
		
		this.btnLimitMinus.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_LIMIT_MINUS));
		
		this.btnLimitPlus.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_LIMIT_PLUS));
		
		this.cbLimit.setOnClickListener(
				new orderOnClickListener(KeyID.KEY_LIMIT_CB));
	}
	
	
	private class orderOnClickListener implements View.OnClickListener {
		
		int keyId;
		
		/**
		 * 
		 * order on click listener
		 *
		 *@param keyId - id of the control
		 */
		public orderOnClickListener(int keyId) {
			
			this.keyId = keyId;
		}
		
		
		/**
		 * 
		 * on control click event listener
		 * 
		 * @return void
		 */
		@Override
		public void onClick(View v) {

			switch (this.keyId) {
	
				case KeyID.KEY_BACK:
				{
					getActivity().onBackPressed();
				}
				break;
				
				case KeyID.KEY_LIMIT_MINUS:
				{
					// Floor of 1: at 2 a click gives 1, and at 1 the click does nothing.
					if (iLimit > 1) {
						
						iLimit--;
						
						etLimit.setText(String.valueOf(iLimit));
					}
				}
				break;
				
				case KeyID.KEY_LIMIT_PLUS:
				{
					// No upper limit is enforced here.
					iLimit++;
					
					etLimit.setText(String.valueOf(iLimit));
				}
				break;
				
				case KeyID.KEY_LIMIT_CB:
				{
					// Checked restores the text from iLimit and makes the field and buttons
					// usable; unchecked clears the text, disables both buttons and stops the field
					// from taking focus, while iLimit keeps its value for the next check.
					if (cbLimit.isChecked()) {
						
						etLimit.setText(String.valueOf(iLimit));
						btnLimitMinus.setEnabled(true);
						btnLimitPlus.setEnabled(true);
						
						etLimit.setCursorVisible(true);
						etLimit.setFocusable(true);
						etLimit.setFocusableInTouchMode(true);
					} 
					else {
						
						etLimit.setText("");
						btnLimitMinus.setEnabled(false);
						btnLimitPlus.setEnabled(false);
						
						etLimit.setCursorVisible(false);
						etLimit.setFocusable(false);
						etLimit.setFocusableInTouchMode(false);
					}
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
		
		// Saving on every pause keeps the stored values current when the user leaves the screen.
		this.saveData();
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
	}
	
	
	/**
	 * 
	 * Save data
	 *
	 * @return void
	 */
	private void saveData() {
		
		// The user id is saved either way; the limit text is saved only when checked, and null
		// otherwise. For example, checked with "3" stores "3", while unchecked stores null.
		if (cbLimit.isChecked()) {
		
			Shared.saveData(
					getActivity(), 
					"tradeSettingUserID", 
					Shared.userId);
			
			Shared.saveData(
					getActivity(), 
					"limit",
					etLimit.getText().toString().trim());
		}
		else {
			
			Shared.saveData(
					getActivity(), 
					"tradeSettingUserID", 
					Shared.userId);
			
			Shared.saveData(
					getActivity(), 
					"limit",
					null);
		}
		
		Shared.saveData(
				getActivity(), 
				"limitCB", 
				cbLimit.isChecked());		
	}
	
	
	/**
	 * 
	 * Load data
	 *
	 * @return void
	 */
	private void loadData() {
		
		String savedUserId = Shared.loadData(
								getActivity(), 
								"tradeSettingUserID", 
								"");
		
		boolean isCheckLimit = Shared.loadData(
				getActivity(), 
				"limitCB", 
				false);
		
		String limit = Shared.loadData(
				getActivity(), 
				"limit", 
				"");
		
		// Saved values belong to whoever saved them last; they are applied only for that same
		// user.
		if (savedUserId.equals(Shared.userId)) {
			
			if (limit.equals("")) {
				
				iLimit = 1;
				
			} 
			else {
				
				// An empty value is handled above; any other text that is not an integer makes
				// valueOf throw NumberFormatException. For example, "5" gives 5.
				iLimit = Integer.valueOf(limit);
			}
			
			if (isCheckLimit) {
		
				cbLimit.setChecked(true);
				etLimit.setText(String.valueOf(iLimit));
				etLimit.setEnabled(true);
				btnLimitMinus.setEnabled(true);
				btnLimitPlus.setEnabled(true);
			} 
			else {
				
				cbLimit.setChecked(false);
				etLimit.setText("");
				btnLimitMinus.setEnabled(false);
				btnLimitPlus.setEnabled(false);
				
				etLimit.setCursorVisible(false);
				etLimit.setFocusable(false);
				etLimit.setFocusableInTouchMode(false);	
			}
		} 
		else {
			
			// Another user's settings are ignored: the limit restarts at 1 with its controls
			// disabled, and the checkbox keeps its state from the layout.
			iLimit = 1;
			etLimit.setText("");
			btnLimitMinus.setEnabled(false);
			btnLimitPlus.setEnabled(false);
			
			etLimit.setCursorVisible(false);
			etLimit.setFocusable(false);
			etLimit.setFocusableInTouchMode(false);					
		}
	}
	
}
