/*
 * Runs an order-entry screen for a single futures contract, where the user picks buy or sell, one
 * of four price types (market, limit, stop-loss, gain) and the quantities, then submits a new,
 * changed or cancelled order. onActivityCreated looks up the widgets, routes every click through
 * one orderOnClickListener keyed by KeyID, restores remembered values with loadData and sets up
 * the mode with initData. onResume calls refresh, which schedules a repeating quote request and,
 * for new orders, a one-off position request on a ScheduledRequestExecutor. receiveResponse moves
 * every reply onto the UI thread: quotes fill the prices and enable confirming, positions unlock
 * stop-loss and gain, and order replies show a result message. The confirm click writes the form
 * into the shared newOrderVO and submits it only after a dialog is accepted.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.FutureOrderResult;
import com.evrolor.network.entity.Position;
import com.evrolor.network.request.ChangeAndCancelOrderRequest;
import com.evrolor.network.request.FutureQuoteRequest;
import com.evrolor.network.request.NewOrderRequest;
import com.evrolor.network.request.PositionRequest;
import com.evrolor.network.response.ChangeAndCancelOrderResponse;
import com.evrolor.network.response.FutureQuoteResponse;
import com.evrolor.network.response.NewOrderResponse;
import com.evrolor.network.response.PositionResponse;
import com.evrolor.util.Shared;
import com.evrolor.common.view.AnimationTextView;
import com.evrolor.common.view.AutoColorTextView;
import com.evrolor.vo.ChangeOrderVO;
import com.evrolor.vo.NewOrderVO;

import java.util.ArrayList;

/**
 * The lint check is suppressed because this fragment takes its state through constructor arguments
 * rather than through an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class FutureOrderFragment extends FragmentBase implements ResponseHandler{
	
	/**
	 * Bid price text from the latest quote, used to prefill the limit price when buying; in change
	 * or cancel mode initData seeds it from the existing order price instead.
	 */
	private String sBid;
	/**
	 * Ask price text from the latest quote, used to prefill the limit price when selling; in
	 * change or cancel mode it is seeded from the existing order price.
	 */
	private String sAsk;
	/**
	 * Gates the confirm click: refresh sets it false and the first quote reply handled on the UI
	 * thread sets it true, so an order cannot be built before prices arrive.
	 */
	private boolean isConfirm = false;
	/**
	 * Numeric best ask from the last quote; tvPrice shows it while buying.
	 */
	private double valPriceAsk;
	/**
	 * Numeric best bid from the last quote; tvPrice shows it while selling.
	 */
	private double valPriceBid;
	
	private ImageButton btnBack;
	private ImageButton btnSetting;
	private TextView tvFutureNameLabel;
	private AnimationTextView tvLast;
	private AutoColorTextView tvChange;
	private AnimationTextView tvBid;
	private AnimationTextView tvAsk;
	private ToggleButton btnBuy;
	private ToggleButton btnSell;
	private ToggleButton btnMarketPrice;
	private ToggleButton btnPrice;
	private ToggleButton btnStopLoss;
	private ToggleButton btnEarn;
	private Button btnTurnoverMinus;
	private EditText etTurnover;
	private Button btnTurnoverPlus;
	private CheckBox cbTurnover;
	private LinearLayout llPoints;
	private Button btnPointsMinus;
	private EditText etPoints;
	private Button btnPointsPlus;
	private CheckBox cbPoints;
	private LinearLayout llLimitPrice;
	private Button btnLimitPriceMinus;
	private EditText etLimitPrice;
	private Button btnLimitPricePlus;
	private LinearLayout llLossPrice;
	private Button btnLossPriceMinus;
	private EditText etLossPrice;
	private Button btnLossPricePlus;
	private LinearLayout llGainPrice;
	private Button btnGainPriceMinus;
	private EditText etGainPrice;
	private Button btnGainPricePlus;
	private LinearLayout llWatchPrice;
	private Button btnWatchPriceMinus;
	private EditText etWatchPrice;
	private Button btnWatchPricePlus;
	private LinearLayout llPrice;
	private AnimationTextView tvPrice;
	private LinearLayout llNull;
	private EditText etTradePassword;
	private CheckBox cbTradePassword;
	private LinearLayout llT1;
	private CheckBox cbT1;
	private TextView tvRemeberTurnoverLabel;
	private TextView tvRemeberPointsLabel;
	private Button btnConfirm;
	/**
	 * Built once in onActivityCreated, shown when the user accepts the confirm dialog and
	 * dismissed when a new-order or change/cancel reply arrives.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Holds Constants.FUTURE_ORDER_BSTYPE_BUY or _SELL and decides which quote side feeds tvPrice
	 * and the limit-price prefill.
	 */
	private int iBSType;
	/**
	 * Selects the mode letter written into the order on confirm; initData starts it at N and
	 * switches to K when an order object is passed in for a new or close-out order.
	 */
	private int iModeType;
	/**
	 * Tracks which price panel is active; the confirm click reads it to decide which fields go
	 * into newOrderVO and which are checked for being empty.
	 */
	private int iPriceType;
	
	/**
	 * Scratch values for the plus/minus steppers; iTurnover and iPoints also carry the loaded or
	 * default values that initData writes into their fields.
	 */
	private int iTurnover;
	private int iPoints;
	private int iLimitPrice;
	private int iLossPrice;
	private int iGainPrice;
	private int iWatchPrice;
	
	/**
	 * The one order object used for the fragment's life; initData creates it when none was passed
	 * in, and it must exist before onClickBuy and the other handlers run, since they write into
	 * it.
	 */
	private NewOrderVO newOrderVO;
	
	/**
	 * Created on the first refresh and reused on later resumes.
	 */
	private FutureQuoteRequest futureRequest;
	/**
	 * Rebuilt on every refresh so it always carries the current session key.
	 */
	private PositionRequest positionRequest;
	/**
	 * Created last in onActivityCreated; every lifecycle exit cancels all of its work.
	 */
	private ScheduledRequestExecutor _executor;
	
	/**
	 * True for new orders; false in change and cancel mode, which stops the position request,
	 * stops live prices from updating tvPrice and the limit field, and keeps stop-loss and gain
	 * locked.
	 */
	private boolean isChangePrice = true;
	
	/**
	 * Product code used for the quote request, the title label and the match against held
	 * positions.
	 */
	private String _futureMonthStr;
	
	/*
	 * OrderMode = 0 : 輸入
	 * OrderMode = 1 : 改單
	 * OrderMode = 2 : 撤單
	 */
	private int iOrderMode;
	
	/**
	 * Wraps an existing order; initData reads the mode, product and side from it and calls equals
	 * on getBuySell(), so that must be set, as must the quantity, order function and price in
	 * change or cancel mode.
	 */
	public FutureOrderFragment(NewOrderVO orderVO){
		newOrderVO = orderVO;
	}
	
	/**
	 * Starts a fresh new order for one contract and side; newOrderVO stays null until initData
	 * creates it.
	 */
	public FutureOrderFragment(String futureMonthStr, int BSType){
		_futureMonthStr = futureMonthStr;
		iBSType = BSType;
		iOrderMode = Constants.FUTURE_ORDER_MODE_NEW;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.future_order, container, false);
	}
	
	/**
	 * The order of calls matters: the widgets must be looked up before listeners are bound and
	 * loadData sets checkboxes, and loadData must run before initData because initData writes
	 * iTurnover and iPoints into their fields, with change mode overriding the quantity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// One progress dialog is made here and reused for every submission.
		progressDialog = Shared.progressDialog(getActivity(), getResources().getString(R.string.message_future_order_confirm_process));
		initView();
		bindOnClickListener();
		loadData();
		initData();
		// The executor must exist before onResume calls refresh, which submits to it.
		_executor = new ScheduledRequestExecutor(this);
		
	}
	
	/**
	 * Caches every widget from the inflated layout; later methods assume all of these lookups
	 * succeeded.
	 */
	private void initView(){
		btnBack = (ImageButton) getView().findViewById(R.id.btnBack);
		btnSetting =  (ImageButton) getView().findViewById(R.id.btnSetting);
		tvFutureNameLabel = (TextView) getView().findViewById(R.id.tvFutureNameLabel); 
		tvLast = (AnimationTextView) getView().findViewById(R.id.tvLast);
		tvChange = (AutoColorTextView) getView().findViewById(R.id.tvChange);
		tvBid = (AnimationTextView) getView().findViewById(R.id.tvBid);
		tvAsk = (AnimationTextView) getView().findViewById(R.id.tvAsk);
		btnBuy = (ToggleButton) getView().findViewById(R.id.btnBuy);
		btnSell = (ToggleButton) getView().findViewById(R.id.btnSell);
		btnMarketPrice = (ToggleButton) getView().findViewById(R.id.btnMarketPrice);
		btnPrice = (ToggleButton) getView().findViewById(R.id.btnPrice);
		btnStopLoss = (ToggleButton) getView().findViewById(R.id.btnStopLoss);
		btnEarn = (ToggleButton) getView().findViewById(R.id.btnEarn);
		btnTurnoverMinus = (Button) getView().findViewById(R.id.btnTurnoverMinus);
		etTurnover = (EditText) getView().findViewById(R.id.etTurnover);
		btnTurnoverPlus = (Button) getView().findViewById(R.id.btnTurnoverPlus);
		cbTurnover = (CheckBox) getView().findViewById(R.id.cbTurnover);
		llPoints = (LinearLayout) getView().findViewById(R.id.llPoints);
		btnPointsMinus = (Button) getView().findViewById(R.id.btnPointsMinus);
		etPoints = (EditText) getView().findViewById(R.id.etPoints);
		btnPointsPlus = (Button) getView().findViewById(R.id.btnPointsPlus);
		cbPoints = (CheckBox) getView().findViewById(R.id.cbPoints);
		llLimitPrice = (LinearLayout) getView().findViewById(R.id.llLimitPrice);
		btnLimitPriceMinus = (Button) getView().findViewById(R.id.btnLimitPriceMinus);
		etLimitPrice = (EditText) getView().findViewById(R.id.etLimitPrice);
		btnLimitPricePlus = (Button) getView().findViewById(R.id.btnLimitPricePlus);
		llLossPrice = (LinearLayout) getView().findViewById(R.id.llLossPrice);
		btnLossPriceMinus = (Button) getView().findViewById(R.id.btnLossPriceMinus);
		etLossPrice = (EditText) getView().findViewById(R.id.etLossPrice);
		btnLossPricePlus = (Button) getView().findViewById(R.id.btnLossPricePlus);
		llGainPrice = (LinearLayout) getView().findViewById(R.id.llGainPrice);
		btnGainPriceMinus = (Button) getView().findViewById(R.id.btnGainPriceMinus);
		etGainPrice = (EditText) getView().findViewById(R.id.etGainPrice);
		btnGainPricePlus = (Button) getView().findViewById(R.id.btnGainPricePlus);
		llWatchPrice = (LinearLayout) getView().findViewById(R.id.llWatchPrice);
		btnWatchPriceMinus = (Button) getView().findViewById(R.id.btnWatchPriceMinus);
		etWatchPrice = (EditText) getView().findViewById(R.id.etWatchPrice);
		btnWatchPricePlus = (Button) getView().findViewById(R.id.btnWatchPricePlus);
		llPrice = (LinearLayout) getView().findViewById(R.id.llPrice);
		tvPrice = (AnimationTextView) getView().findViewById(R.id.tvPrice);
		llNull = (LinearLayout) getView().findViewById(R.id.llNull);
		etTradePassword = (EditText) getView().findViewById(R.id.etTradePassword);
		cbTradePassword = (CheckBox) getView().findViewById(R.id.cbTradePassword);
		llT1 = (LinearLayout) getView().findViewById(R.id.llT1);
		cbT1 = (CheckBox) getView().findViewById(R.id.cbT1);
		tvRemeberTurnoverLabel = (TextView) getView().findViewById(R.id.tvRemeberTurnoverLabel);
		tvRemeberPointsLabel = (TextView) getView().findViewById(R.id.tvRemeberPointsLabel);
		btnConfirm = (Button) getView().findViewById(R.id.btnConfirm);
		
		// The formatters control how setValue renders the doubles given to these views by the
		// quote replies.
		tvLast.setFormatter(Constants.futureValueFormat);
		tvChange.setFormatter(Constants.futureChangeFormat);
		
		tvBid.setFormatter(Constants.futureValueFormat);
		tvAsk.setFormatter(Constants.futureValueFormat);
		tvPrice.setFormatter(Constants.futureValueFormat);
		
		tvLast.setTextColor(getResources().getColor(R.color.future_order_last));
		tvBid.setTextColor(getResources().getColor(R.color.future_order_last));
		tvAsk.setTextColor(getResources().getColor(R.color.future_order_last));
	}
	
	/**
	 * Each view gets its own listener instance carrying a KeyID, so one switch in onClick handles
	 * every control.
	 */
	private void bindOnClickListener(){
		btnBack.setOnClickListener(new orderOnClickListener(KeyID.KEY_BACK));
		btnSetting.setOnClickListener(new orderOnClickListener(KeyID.KEY_SETTING));
		btnBuy.setOnClickListener(new orderOnClickListener(KeyID.KEY_BUY));
		btnSell.setOnClickListener(new orderOnClickListener(KeyID.KEY_SELL));
		btnMarketPrice.setOnClickListener(new orderOnClickListener(KeyID.KEY_MARKET_PRICE));
		btnPrice.setOnClickListener(new orderOnClickListener(KeyID.KEY_PRICE));
		btnStopLoss.setOnClickListener(new orderOnClickListener(KeyID.KEY_STOP_LOSS));
		btnEarn.setOnClickListener(new orderOnClickListener(KeyID.KEY_EARN));
		btnTurnoverMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_TURNOVER_MINUS));
		btnTurnoverPlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_TURNOVER_PLUS));
		cbTurnover.setOnClickListener(new orderOnClickListener(KeyID.KEY_TURNOVER_CB));
		btnPointsMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_POINTS_MINUS));
		btnPointsPlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_POINTS_PLUS));
		cbPoints.setOnClickListener(new orderOnClickListener(KeyID.KEY_POINTS_CB));
		btnLimitPriceMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_LIMIT_PRICE_MINUS));
		btnLimitPricePlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_LIMIT_PRICE_PLUS));
		btnLossPriceMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_LOSS_PRICE_MINUS));
		btnLossPricePlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_LOSS_PRICE_PLUS));
		btnGainPriceMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_GAIN_PRICE_MINUS));
		btnGainPricePlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_GAIN_PRICE_PLUS));
		btnWatchPriceMinus.setOnClickListener(new orderOnClickListener(KeyID.KEY_WATCH_PRICE_MINUS));
		btnWatchPricePlus.setOnClickListener(new orderOnClickListener(KeyID.KEY_WATCH_PRICE_PLUS));
		cbTradePassword.setOnClickListener(new orderOnClickListener(KeyID.KEY_TRADE_PASSWORD_CB));
		cbT1.setOnClickListener(new orderOnClickListener(KeyID.KEY_T1_CB));
		btnConfirm.setOnClickListener(new orderOnClickListener(KeyID.KEY_CONFIRM));
		
	}
	
	/**
	 * Dispatches clicks by the key fixed at construction; steppers parse their field on every
	 * click, so text the user typed directly is honoured.
	 */
	private class orderOnClickListener implements View.OnClickListener{
		int keyId;
		
		public orderOnClickListener(int id) {
			keyId = id;
		}
		
		@Override
		public void onClick(View v) {
			switch(keyId){
				case KeyID.KEY_BACK:
					getActivity().onBackPressed();
					break;
				case KeyID.KEY_SETTING:
					// A known but logged-out user is asked to log in, but the settings screen is
					// pushed either way.
					if (!Shared.isLogin && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle myArgs = new Bundle();
					TradeSettingFragment tradeSettingFragment = new TradeSettingFragment(true);
					tradeSettingFragment.setArguments(myArgs);
					pushFragment(R.id.flContainer, tradeSettingFragment);
					break;
				// After switching side, tvPrice shows the ask and the limit field is overwritten
				// with the bid text from the last quote, or with the existing order price in
				// change or cancel mode.
				case KeyID.KEY_BUY:
					onClickBuy();
                    tvPrice.setValue(valPriceAsk);
                    etLimitPrice.setText(sBid);
					break;
				// Mirror of the buy case: tvPrice shows the bid and the limit field gets the ask
				// text.
				case KeyID.KEY_SELL:
					onClickSell();
					tvPrice.setValue(valPriceBid);
					etLimitPrice.setText(sAsk);
					break;
				case KeyID.KEY_MARKET_PRICE:
					onClickMarketPrice();
					break;
				case KeyID.KEY_PRICE:
					onClickPrice();
					break;
				case KeyID.KEY_STOP_LOSS:
					onClickStopLoss();
					break;
				case KeyID.KEY_EARN:
					onClickEarn();
					break;
				case KeyID.KEY_TURNOVER_MINUS:
					// An empty field counts as 0, and Integer.valueOf throws on any other
					// non-numeric text. The minus step never goes below 1: "3" becomes 2, "1"
					// stays 1, and an empty field stays unchanged.
					iTurnover = etTurnover.getText().toString().equals("") ? 0 : Integer.valueOf(etTurnover.getText().toString());
					if(iTurnover > 1){
						iTurnover -- ;
						etTurnover.setText(String.valueOf(iTurnover));
					}
					break;
				case KeyID.KEY_TURNOVER_PLUS:
					// Plus always adds one, so an empty field becomes "1".
					iTurnover = etTurnover.getText().toString().equals("") ? 0 : Integer.valueOf(etTurnover.getText().toString());
					iTurnover ++ ;
					etTurnover.setText(String.valueOf(iTurnover));
					break;
				// Ticking stores the current quantity text under "qty" for loadData to restore
				// next time; unticking stores an empty string, which loadData treats as no saved
				// value.
				case KeyID.KEY_TURNOVER_CB:
					if(cbTurnover.isChecked()){
						Shared.saveData(getActivity(), "qty", etTurnover.getText().toString());
					}else{
						Shared.saveData(getActivity(), "qty", "");
					}
					break;
				case KeyID.KEY_POINTS_MINUS:
					// Same stepper rule as the quantity: empty counts as 0 and the minus step
					// stops at 1.
					iPoints = etPoints.getText().toString().equals("") ? 0 : Integer.valueOf(etPoints.getText().toString());
					if(iPoints > 1){
						iPoints -- ;
						etPoints.setText(String.valueOf(iPoints));
					}
					break;
				case KeyID.KEY_POINTS_PLUS:
					iPoints = etPoints.getText().toString().equals("") ? 0 : Integer.valueOf(etPoints.getText().toString());
					iPoints ++ ;
					etPoints.setText(String.valueOf(iPoints));
					break;
				// Remembers or clears the points value under "fkLmt", in the same way as the
				// quantity checkbox.
				case KeyID.KEY_POINTS_CB:
					if(cbPoints.isChecked()){
						Shared.saveData(getActivity(), "fkLmt", etPoints.getText().toString());
					}else{
						Shared.saveData(getActivity(), "fkLmt", "");
					}
					break;
				// Limit price stepper; whole numbers only, since the text is parsed with
				// Integer.valueOf, and the minus step stops at 1.
				case KeyID.KEY_LIMIT_PRICE_MINUS:
					if(etLimitPrice.getText().toString().equals("")){
						iLimitPrice = 0;
					}else{
						iLimitPrice = Integer.valueOf(etLimitPrice.getText().toString());
					}
                    if(iLimitPrice > 1){
						iLimitPrice -- ;
						etLimitPrice.setText(String.valueOf(iLimitPrice));
					}
					break;
				case KeyID.KEY_LIMIT_PRICE_PLUS:
					if(etLimitPrice.getText().toString().equals("")){
						iLimitPrice = 0;
					}else{
						iLimitPrice = Integer.valueOf(etLimitPrice.getText().toString());
					}
					iLimitPrice ++ ;
					etLimitPrice.setText(String.valueOf(iLimitPrice));
					break;
				// Stop-loss price stepper, with the same empty-as-0 and minimum-of-1 rules.
				case KeyID.KEY_LOSS_PRICE_MINUS:
					String sLossPrice = etLossPrice.getText().toString();
					if(sLossPrice.equals("")){
						iLossPrice = 0;
					}else{
						iLossPrice = Integer.valueOf(sLossPrice);
					}
					
					if(iLossPrice > 1){
						iLossPrice -- ;
						etLossPrice.setText(String.valueOf(iLossPrice));
					}
					break;
				case KeyID.KEY_LOSS_PRICE_PLUS:
					if(etLossPrice.getText().toString().equals("")){
						iLossPrice = 0;
					}else{
						iLossPrice = Integer.valueOf(etLossPrice.getText().toString());
					}
					
					iLossPrice ++ ;
					etLossPrice.setText(String.valueOf(iLossPrice));
					break;
				// Gain price stepper, with the same rules.
				case KeyID.KEY_GAIN_PRICE_MINUS:
					String sGainPrice = etGainPrice.getText().toString();
					if(sGainPrice.equals("")){
						iGainPrice = 0;
					}else{
						iGainPrice = Integer.valueOf(sGainPrice);
					}
					
					if(iGainPrice > 1){
						iGainPrice -- ;
						etGainPrice.setText(String.valueOf(iGainPrice));
					}
					break;
				case KeyID.KEY_GAIN_PRICE_PLUS:
					if(etGainPrice.getText().toString().equals("")){
						iGainPrice = 0;
					}else{
						iGainPrice = Integer.valueOf(etGainPrice.getText().toString());
					}
					
					iGainPrice ++ ;
					etGainPrice.setText(String.valueOf(iGainPrice));
					break;
				// Watch price stepper, shared by the stop-loss and gain panels.
				case KeyID.KEY_WATCH_PRICE_MINUS:
					String sWatchPrice = etWatchPrice.getText().toString();
					if(sWatchPrice.equals("")){
						iWatchPrice = 0;
					}else{
						iWatchPrice = Integer.valueOf(sWatchPrice);
					}
					
					if(iWatchPrice > 1){
						iWatchPrice -- ;
						etWatchPrice.setText(String.valueOf(iWatchPrice));
					}
					break;
				case KeyID.KEY_WATCH_PRICE_PLUS:
					if(etWatchPrice.getText().toString().equals("")){
						iWatchPrice = 0;
					}else{
						iWatchPrice = Integer.valueOf(etWatchPrice.getText().toString());
					}
					iWatchPrice ++ ;
					etWatchPrice.setText(String.valueOf(iWatchPrice));
					break;
				// The user id is stored either way so that loadData's user match still holds; the
				// password is stored only while the box is ticked.
				case KeyID.KEY_TRADE_PASSWORD_CB:
					if(cbTradePassword.isChecked()){
						Shared.saveData(getActivity(), "tradeUserId", Shared.userId);
						Shared.saveData(getActivity(), "tradePassword", etTradePassword.getText().toString());
					}else{
						Shared.saveData(getActivity(), "tradeUserId", Shared.userId);
						Shared.saveData(getActivity(), "tradePassword", "");
					}
					break;
				// Builds and submits the order. Nothing happens unless the user is logged in, a
				// trade password is entered and isConfirm shows a quote has arrived since the last
				// refresh.
				case KeyID.KEY_CONFIRM:
					if (!Shared.isLogin && Shared.userId != null) {
						showLogin(true);
					}
					if (Shared.isLogin) {
						if (!etTradePassword.getText().toString()
								.equals("")) {
							if (isConfirm) {
								// Remembered values are saved before any check below, so they are
								// kept even when the order is then rejected.
								saveData();

								// The quantity limit applies only when the stored settings belong
								// to the current user and their checkbox was saved as on. For
								// example, with "limit" at 5, a quantity of 6 shows the limit
								// message and stops, while 5 goes through.
								String TradeSettingUserId = Shared
										.loadData(getActivity(),
												"tradeSettingUserID", "");
								boolean limitCB = Shared.loadData(getActivity(),
												"limitCB", false);
								int TradeSettingLimit = Integer.valueOf(Shared
										.loadData(getActivity(), "limit", "0"));
								if (TradeSettingUserId.equals(Shared.userId) && limitCB) {
									int orderQty = etTurnover.getText().toString().equals("") ? 0 : Integer
											.valueOf(etTurnover.getText()
													.toString());
									if (orderQty > TradeSettingLimit) {
										Shared.showMessageBox(getActivity(),
												R.string.trade_setting_msg_limit).show();
										return;
									}
								}
								
								// Market orders send the points field as FKLimit and "0" for price
								// and premium. Limit orders send the limit text as both price and
								// premium. Stop-loss and gain require both their price and the
								// watch price, then set order function L or G.
								switch(iPriceType){
								case Constants.FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE:
									newOrderVO.setFKLimit(etPoints.getText().toString());
									newOrderVO.setPremium("0");
									newOrderVO.setOrderPrice("0");
									break;
								case Constants.FUTURE_ORDER_PRICE_TYPE_LIMIT_PRICE:
									newOrderVO.setFKLimit("0");
									newOrderVO.setOrderPrice(etLimitPrice.getText().toString());
									newOrderVO.setPremium(etLimitPrice.getText().toString());
									break;
								case Constants.FUTURE_ORDER_PRICE_TYPE_STOP_LOSS:
									if(etLossPrice.getText().toString().equals("")){
										Shared.showMessageBox(getActivity(), R.string.future_order_msg_loss_null).show();
										return;
									}
									if(etWatchPrice.getText().toString().equals("")){
										Shared.showMessageBox(getActivity(), R.string.future_order_msg_watch_null).show();
										return;
									}
									newOrderVO.setFKLimit("0");
									newOrderVO.setOrderPrice(etLossPrice.getText().toString());
									newOrderVO.setPremium(etLossPrice.getText().toString());
									newOrderVO.setWatchprice(etWatchPrice.getText().toString());
									newOrderVO.setOrderFunction("L");
									break;
								case Constants.FUTURE_ORDER_PRICE_TYPE_EARN:
									if(etGainPrice.getText().toString().equals("")){
										Shared.showMessageBox(getActivity(), R.string.future_order_msg_gain_null).show();
										return;
									}
									if(etWatchPrice.getText().toString().equals("")){
										Shared.showMessageBox(getActivity(), R.string.future_order_msg_watch_null).show();
										return;
									}
									newOrderVO.setFKLimit("0");
									newOrderVO.setOrderPrice(etGainPrice.getText().toString());
									newOrderVO.setPremium(etGainPrice.getText().toString());
									newOrderVO.setWatchprice(etWatchPrice.getText().toString());
									newOrderVO.setOrderFunction("G");
									break;
								default:
									break;
								}
								
								// Modes N and L force the specific price to "0"; K leaves whatever
								// value the order object already held.
								switch(iModeType){
								case Constants.FUTURE_ORDER_MODE_TYPE_N:
									newOrderVO.setMode("N");
									newOrderVO.setSpecificPrice("0");
									break;
								case Constants.FUTURE_ORDER_MODE_TYPE_L:
									newOrderVO.setMode("L");
									newOrderVO.setSpecificPrice("0");
									break;
								case Constants.FUTURE_ORDER_MODE_TYPE_K:
									newOrderVO.setMode("K");
									break;
								default:
									break;
								}
								
								// The T1 flag follows the checkbox, which bindFutureQuoteResponse
								// may have forced on and locked.
								if(cbT1.isChecked()){
									newOrderVO.setT1("Y");
								}else{
									newOrderVO.setT1("N");
								}
								
								// The fixed market code, the login and session key from Shared,
								// the raw quantity text and the trimmed password complete the
								// order before confirmation.
								newOrderVO.setMarket("101");
								newOrderVO.setLoginId(Shared.userId);
								newOrderVO.setsKey(Shared.sessionKey);
								newOrderVO.setQty(etTurnover.getText().toString());
								newOrderVO.setTradePassword(etTradePassword.getText().toString().trim());
								
								// Only shows the dialog; the request is sent from its OK button.
								confirm();
							}
						} else {
							Shared.showMessageBox(getActivity(), R.string.future_order_msg_tradepassword_null).show();
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Sets the starting mode, side and price type from either the passed order or the constructor
	 * arguments, then applies them through the same handlers the buttons use. Stop-loss and gain
	 * stay disabled until a position reply shows this contract is held.
	 */
	private void initData(){
		iModeType = Constants.FUTURE_ORDER_MODE_TYPE_N;
		btnStopLoss.setEnabled(false);
		btnEarn.setEnabled(false);
		if(newOrderVO != null){
			iOrderMode = newOrderVO.getOrderMode();
			_futureMonthStr = newOrderVO.getProductCode();
			// A passed order fixes the side, so both side buttons are locked.
			if(newOrderVO.getBuySell().equals("B")){
				iBSType = Constants.FUTURE_ORDER_BSTYPE_BUY;
				btnBuy.setEnabled(false);
				btnSell.setEnabled(false);
			}else if(newOrderVO.getBuySell().equals("S")){
				iBSType = Constants.FUTURE_ORDER_BSTYPE_SELL;
				btnBuy.setEnabled(false);
				btnSell.setEnabled(false);
			}
			// Change and cancel keep the existing price type: the selector buttons are locked and
			// the quantity comes from the order, which must be integer text for Integer.valueOf.
			if(iOrderMode == Constants.FUTURE_ORDER_MODE_UPDATE || iOrderMode == Constants.FUTURE_ORDER_MODE_CANCEL){//改單 撤單
				btnMarketPrice.setEnabled(false);
				btnPrice.setEnabled(false);
				btnStopLoss.setEnabled(false);
				btnEarn.setEnabled(false);
				isChangePrice = false;
				iTurnover = Integer.valueOf(newOrderVO.getQty());
				
				// Prices are truncated to whole numbers through Double: "123.7" becomes 123.7,
				// then 123, then "123".
				if(newOrderVO.getOrderFunction().equals("L")){
					etLossPrice.setText(String.valueOf(Double.valueOf(newOrderVO.getOrderPrice()).intValue()));
					etWatchPrice.setText(String.valueOf(Double.valueOf(newOrderVO.getWatchprice()).intValue()));
					iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_STOP_LOSS;
				}else if(newOrderVO.getOrderFunction().equals("G")){
					etGainPrice.setText(String.valueOf(Double.valueOf(newOrderVO.getOrderPrice()).intValue()));
					etWatchPrice.setText(String.valueOf(Double.valueOf(newOrderVO.getWatchprice()).intValue()));
					iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_EARN;
				}else{	
					btnMarketPrice.setEnabled(false);
					iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_LIMIT_PRICE;
					sBid = String.valueOf(Double.valueOf(newOrderVO.getOrderPrice()).intValue());
					sAsk = String.valueOf(Double.valueOf(newOrderVO.getOrderPrice()).intValue());
				}
				
				// Update only restyles the confirm button. Cancel shows a quantity of 1, hides
				// every stepper and remember checkbox, and makes the price and quantity fields
				// non-editable; confirm sends quantity "0" for a cancel anyway.
				switch(iOrderMode){
				case Constants.FUTURE_ORDER_MODE_UPDATE:
					btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_confirm_change_bak));
					break;
				case Constants.FUTURE_ORDER_MODE_CANCEL:
					iTurnover = 1;
					btnTurnoverMinus.setVisibility(View.INVISIBLE);
					btnTurnoverPlus.setVisibility(View.INVISIBLE);
					cbTurnover.setVisibility(View.INVISIBLE);
					tvRemeberTurnoverLabel.setVisibility(View.INVISIBLE);
					
					btnPointsMinus.setVisibility(View.INVISIBLE);
					btnPointsPlus.setVisibility(View.INVISIBLE);
					cbPoints.setVisibility(View.INVISIBLE);
					tvRemeberPointsLabel.setVisibility(View.INVISIBLE);
					
					btnLimitPriceMinus.setVisibility(View.INVISIBLE);
					btnLimitPricePlus.setVisibility(View.INVISIBLE);
					
					btnLossPriceMinus.setVisibility(View.INVISIBLE);
					btnLossPricePlus.setVisibility(View.INVISIBLE);
					
					btnGainPriceMinus.setVisibility(View.INVISIBLE);
					btnGainPricePlus.setVisibility(View.INVISIBLE);
					
					btnWatchPriceMinus.setVisibility(View.INVISIBLE);
					btnWatchPricePlus.setVisibility(View.INVISIBLE);
					etLimitPrice.setCursorVisible(false);
					etLimitPrice.setFocusable(false);
					etLimitPrice.setFocusableInTouchMode(false);
					
					etLossPrice.setCursorVisible(false);
					etLossPrice.setFocusable(false);
					etLossPrice.setFocusableInTouchMode(false);
					
					etGainPrice.setCursorVisible(false);
					etGainPrice.setFocusable(false);
					etGainPrice.setFocusableInTouchMode(false);
					
					etWatchPrice.setCursorVisible(false);
					etWatchPrice.setFocusable(false);
					etWatchPrice.setFocusableInTouchMode(false);
					
					etTurnover.setCursorVisible(false);
					etTurnover.setFocusable(false);
					etTurnover.setFocusableInTouchMode(false);
					
					etPoints.setCursorVisible(false);
					etPoints.setFocusable(false);
					etPoints.setFocusableInTouchMode(false);
					
					btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_confirm_cancel_bak));
					break;
				}
			}else{
				// A passed order that is neither a change nor a cancel starts in mode K at market
				// price.
				iModeType = Constants.FUTURE_ORDER_MODE_TYPE_K;
				iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE;
			}
		}else{
			// Fresh order: the object is created here, before the handlers below write into it,
			// and the mode stays N.
			newOrderVO = new NewOrderVO();
			newOrderVO.setProductCode(_futureMonthStr);
			
			iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE;
		}
		
		// Running the real click handlers keeps the toggles, visible panels and newOrderVO fields
		// consistent; if iBSType matches neither constant, no side is applied.
		switch(iBSType){
		case Constants.FUTURE_ORDER_BSTYPE_BUY:
			onClickBuy();
			break;
		case Constants.FUTURE_ORDER_BSTYPE_SELL:
			onClickSell();
			break;
		}
		
		switch(iPriceType){
		case Constants.FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE:
			onClickMarketPrice();
			break;
		case Constants.FUTURE_ORDER_PRICE_TYPE_LIMIT_PRICE:
			onClickPrice();
			break;
		case Constants.FUTURE_ORDER_PRICE_TYPE_STOP_LOSS:
			onClickStopLoss();
			break;
		case Constants.FUTURE_ORDER_PRICE_TYPE_EARN:
			onClickEarn();
			break;
		}
		
		// The title comes from the product code, and the stepper fields show what loadData or the
		// change branch left in iTurnover and iPoints.
		tvFutureNameLabel.setText(Shared.transformContractYearMonthForChiName(_futureMonthStr, getResources()));
		etTurnover.setText(String.valueOf(iTurnover));
		etPoints.setText(String.valueOf(iPoints));
		
		// T1 stays locked until a quote says whether it applies, and confirm stays disabled until
		// the first quote is bound.
		cbT1.setEnabled(false);
		
		btnConfirm.setEnabled(false);
	}
	
	/**
	 * Without a session key nothing is requested and isConfirm keeps its value. Otherwise
	 * isConfirm is reset and cancelAll runs first, so repeated resumes never stack schedules. The
	 * position request runs once and only for new orders, and the quote request repeats every
	 * Constants.PERIOD.
	 */
	private void refresh(){
		if (Shared.sessionKey != null) {
			isConfirm = false;
			if(futureRequest == null ){
				futureRequest = new FutureQuoteRequest(_futureMonthStr);
			}
			positionRequest = new PositionRequest(Shared.userId, Shared.sessionKey);
			
			_executor.cancelAll();
			if(isChangePrice){
				_executor.submit(positionRequest);
			}
			_executor.schedule(futureRequest, Constants.PERIOD);
			
			// The loading indicator is stopped by the first quote reply on the UI thread.
			startLoading();
		}
	}
	
	/**
	 * Polling stops while the screen is hidden; onResume restarts it through refresh.
	 */
	@Override
	public void onPause() {
		super.onPause();
		_executor.cancelAll();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_executor.cancelAll();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		_executor.cancelAll();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		_imgHeaderLoading = null;
		
		refresh();
	}

	/**
	 * Replies may arrive off the main thread, so every branch posts its UI work with
	 * runOnUiThread, and skips it entirely when the fragment has no activity.
	 */
	@Override
	public void receiveResponse(BaseResponse _response) {
		if (_response instanceof FutureQuoteResponse) {
			final FutureQuoteResponse response = (FutureQuoteResponse) _response;
			
			if (response.getFutureOptionDetailArray() != null) {
				// Formatting is done on the calling thread before the UI work is posted.
				Shared.formatFutureOptionDetails(response.getFutureOptionDetailArray());
			}
			
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (response.getFutureOptionDetailArray() != null) {
							bindFutureQuoteResponse(response.getFutureOptionDetailArray());
						}
						
						stopLoading();
						// Set even when the reply had no details, so confirming is allowed after
						// any quote reply.
						isConfirm = true;
					}
				});
			}
		}else if (_response instanceof NewOrderResponse) {
			final NewOrderResponse response = (NewOrderResponse) _response;
			
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Re-arms the inherited isShowDialog flag that confirm cleared, then
						// removes the progress dialog before any message appears.
						isShowDialog = true;
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						final String statusCode = response.getStatusCode();
						final String lang = Shared.getLanguage(getActivity());
						// Status "E" marks the user logged out and shows the session-expired
						// message.
						if (response.getStatusCode().equals("E")) {
							Shared.isLogin = false;
							if(isShowDialog){
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						} else if (!statusCode.equals("")){
							// Other codes are looked up in orderCodeDefinition. A code containing
							// "88888" also navigates back, the message uses ZHHK when the language
							// is "TW" and ZHCN otherwise, and both unknown and empty codes fall
							// back to the "88889" entry.
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get(statusCode);
							if(statusCode.contains("88888")){
								getActivity().onBackPressed();
							}
							if(OrderResult != null){
								Shared.showMessageBox(getActivity(), (lang.equals("TW") ? OrderResult.getZHHK() : OrderResult.getZHCN()));
							}else{
								FutureOrderResult orderResult = Shared.orderCodeDefinition.get("88889");
								Shared.showMessageBox(getActivity(), (lang.equals("TW") ? orderResult.getZHHK() : orderResult.getZHCN()));
							}
						}else{
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get("88889");
							Shared.showMessageBox(getActivity(), (lang.equals("TW") ? OrderResult.getZHHK() : OrderResult.getZHCN()));
						}
					}
				});
			}
		}else if (_response instanceof ChangeAndCancelOrderResponse) {
			// Change and cancel replies follow the same status rules as new-order replies.
			final ChangeAndCancelOrderResponse response = (ChangeAndCancelOrderResponse) _response;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						isShowDialog = true;
						
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						
						final String statusCode = response.getStatusCode();
						final String lang = Shared.getLanguage(getActivity());
						if (response.getStatusCode().equals("E")) {//Session Key Expired
							Shared.isLogin = false;
							if(isShowDialog){
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						} else if (!statusCode.equals("")){
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get(statusCode);
							if(statusCode.contains("88888")){
								getActivity().onBackPressed();
							}
							if(OrderResult != null){
								Shared.showMessageBox(getActivity(), (lang.equals("TW") ? OrderResult.getZHHK() : OrderResult.getZHCN()));
							}else{
								FutureOrderResult orderResult = Shared.orderCodeDefinition.get("88889");
								Shared.showMessageBox(getActivity(), (lang.equals("TW") ? orderResult.getZHHK() : orderResult.getZHCN()));
							}
						}else{
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get("88889");
							Shared.showMessageBox(getActivity(), (lang.equals("TW") ? OrderResult.getZHHK() : OrderResult.getZHCN()));
						}
					}
				});
			}
		}else if (_response instanceof PositionResponse) {
			// Position replies show the session-expired message only while isShowDialog is set,
			// ignore any other non-empty status, and on success unlock stop-loss and gain when any
			// held position has this product code and the order is new.
			final PositionResponse reponse = (PositionResponse) _response;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						String statusCode = reponse.getStatusCode();
						if (statusCode.equals("E")) {
							Shared.isLogin = false;
							if(isShowDialog){
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						}else if (statusCode.equals("")) {
							for (Position position : reponse.getListPosition()) {
								if (position.getProductCode().equals(_futureMonthStr)) {
									if (isChangePrice) {
										btnStopLoss.setEnabled(true);
										btnEarn.setEnabled(true);
									}
								}
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Each item overwrites the same views, so with several items the last one wins. An empty list
	 * leaves confirm disabled.
	 */
	private void bindFutureQuoteResponse(ArrayList<FutureOptionDetail> array){
		for(FutureOptionDetail item : array){
			tvLast.setValue(item.valLast);
			tvChange.setValue(item.valChangeValue);
			tvBid.setValue(item.valPriceBid1);
			tvAsk.setValue(item.valPriceAsk1);
			
			valPriceAsk =item.valPriceAsk1;
			valPriceBid = item.valPriceBid1;
			
			sBid = item.pricebid1;
			sAsk = item.priceask1;
			
			
			// Live prices drive tvPrice only for new orders; the limit field is filled only while
			// empty, so a price the user typed survives later ticks.
			if(isChangePrice){
				switch(iBSType){
				case Constants.FUTURE_ORDER_BSTYPE_BUY:
					tvPrice.setValue(valPriceAsk);
					if(etLimitPrice.getText().toString().trim().equals(""))
						etLimitPrice.setText(sBid);
					break;
				case Constants.FUTURE_ORDER_BSTYPE_SELL:
					tvPrice.setValue(valPriceBid);
					if(etLimitPrice.getText().toString().trim().equals(""))
						etLimitPrice.setText(sAsk);
					break;
				}
			}
				
			// A non-empty ahft forces T1 on and locks it, an empty one lets the user choose, and a
			// null one keeps the box locked.
			if(item.ahft != null){
				if(!item.ahft.equals("")){
					cbT1.setEnabled(false);
					cbT1.setChecked(true);
				}
				else{
					cbT1.setEnabled(true);
				}
			}else{
					cbT1.setEnabled(false);
			}
			
			if(!btnConfirm.isEnabled())
				btnConfirm.setEnabled(true);
			
		}
	}
	
	/**
	 * Click keys for orderOnClickListener; each value must stay unique for the switch to work.
	 * KEY_T1_CB has no case in onClick, so that checkbox only toggles its own state, which is read
	 * on confirm.
	 */
	private class KeyID {
		public final static int KEY_BACK = 0;
		public final static int KEY_SETTING = 1;
		
		public final static int KEY_BUY = 2;
		public final static int KEY_SELL = 3;
		
		public final static int KEY_MARKET_PRICE = 4;
		public final static int KEY_PRICE = 5;
		public final static int KEY_STOP_LOSS = 6;
		public final static int KEY_EARN = 7;
		
		public final static int KEY_TURNOVER_MINUS = 8;
		public final static int KEY_TURNOVER_PLUS = 9;
		public final static int KEY_TURNOVER_CB = 10;
		
		public final static int KEY_POINTS_MINUS = 11;
		public final static int KEY_POINTS_PLUS = 12;
		public final static int KEY_POINTS_CB = 13;
		
		public final static int KEY_LIMIT_PRICE_MINUS = 14;
		public final static int KEY_LIMIT_PRICE_PLUS = 15;
		
		public final static int KEY_TRADE_PASSWORD_CB = 16;
		
		public final static int KEY_T1_CB = 17;
		
		public final static int KEY_CONFIRM = 18;
		
		public final static int KEY_LOSS_PRICE_MINUS = 19;
		public final static int KEY_LOSS_PRICE_PLUS = 20;
		
		public final static int KEY_GAIN_PRICE_MINUS = 21;
		public final static int KEY_GAIN_PRICE_PLUS = 22;
		
		public final static int KEY_WATCH_PRICE_MINUS = 23;
		public final static int KEY_WATCH_PRICE_PLUS = 24;
	}
	
	/**
	 * Called by every side and price handler so no field keeps focus when panels are shown or
	 * hidden.
	 */
	private void clearFocuc(){
		etLimitPrice.clearFocus();
		etPoints.clearFocus();
		etTradePassword.clearFocus();
		etTurnover.clearFocus();
		
		etLossPrice.clearFocus();
		etGainPrice.clearFocus();
		etWatchPrice.clearFocus();
	}
	
	/**
	 * Shows a non-cancelable dialog with a white message. Cancel re-arms isShowDialog, while OK
	 * shows progress and submits by iOrderMode: new and close-out orders send the whole
	 * newOrderVO, and change and cancel copy login, market, price, run number, session key and
	 * password into a ChangeOrderVO.
	 */
	public void confirm(){
		TextView tvMessage = new TextView(getActivity());
		tvMessage.setText(R.string.future_order_msg_confirm);
		tvMessage.setBackgroundColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		final Dialog dialog = new AlertDialog.Builder(getActivity())
		.setCustomTitle(Shared.getTitleView(getActivity(), R.string.cfsg))
				.setView(tvMessage)
				.setCancelable(false)
				.setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isShowDialog = true;
							}
						})
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(!progressDialog.isShowing())
								progressDialog.show();
								switch(iOrderMode){
								case Constants.FUTURE_ORDER_MODE_NEW:
									_executor.submit(new NewOrderRequest(newOrderVO));
									break;
								case Constants.FUTURE_ORDER_MODE_UPDATE:
									ChangeOrderVO changeOrderVO = new ChangeOrderVO();
									changeOrderVO.setLoginId(newOrderVO.getLoginId());
									changeOrderVO.setMarket(newOrderVO.getMarket());
									changeOrderVO.setOrderPrice(newOrderVO.getOrderPrice());
									changeOrderVO.setQty(newOrderVO.getQty());
									changeOrderVO.setRunNum(newOrderVO.getRunNum());
									changeOrderVO.setsKey(newOrderVO.getsKey());
									changeOrderVO.setTradePassword(newOrderVO.getTradePassword());
									_executor.submit(new ChangeAndCancelOrderRequest(changeOrderVO));
									break;
								case Constants.FUTURE_ORDER_MODE_CANCEL:
									ChangeOrderVO cancelOrderVO = new ChangeOrderVO();
									cancelOrderVO.setLoginId(newOrderVO.getLoginId());
									cancelOrderVO.setMarket(newOrderVO.getMarket());
									cancelOrderVO.setOrderPrice(newOrderVO.getOrderPrice());
									// A cancel always sends quantity "0", whatever the screen
									// shows.
									cancelOrderVO.setQty("0");
									cancelOrderVO.setRunNum(newOrderVO.getRunNum());
									cancelOrderVO.setsKey(newOrderVO.getsKey());
									cancelOrderVO.setTradePassword(newOrderVO.getTradePassword());
									_executor.submit(new ChangeAndCancelOrderRequest(cancelOrderVO));
									break;
								case Constants.FUTURE_ORDER_MODE_CLOSE_OUT:
									_executor.submit(new NewOrderRequest(newOrderVO));
									break;
								}
								dialog.dismiss();
							}
						}).create();
		// The custom panel's background is only reachable once the dialog is shown, so it is set
		// to white in onShow.
		dialog.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				((View)dialog.findViewById(android.R.id.custom)).setBackgroundColor(Color.WHITE);
			}
		});
		// The flag is cleared when the dialog is shown, so repeated taps cannot stack dialogs; it
		// is set again on Cancel or when an order reply arrives.
		if(isShowDialog){
			isShowDialog = false;
			dialog.show();
		}
	}
	
	/**
	 * Mirrors the three remember-checkbox handlers, but runs at confirm time so the latest text is
	 * stored even if it was edited after the box was ticked.
	 */
	private void saveData(){
		if(cbTurnover.isChecked()){
			Shared.saveData(getActivity(), "qty", etTurnover.getText().toString());
		}else{
			Shared.saveData(getActivity(), "qty", "");
		}
		
		if(cbPoints.isChecked()){
			Shared.saveData(getActivity(), "fkLmt", etPoints.getText().toString());
		}else{
			Shared.saveData(getActivity(), "fkLmt", "");
		}
		
		if(cbTradePassword.isChecked()){
			Shared.saveData(getActivity(), "tradeUserId", Shared.userId);
			Shared.saveData(getActivity(), "tradePassword", etTradePassword.getText().toString());
		}else{
			Shared.saveData(getActivity(), "tradeUserId", Shared.userId);
			Shared.saveData(getActivity(), "tradePassword", "");
		}
	}

	/**
	 * Saved values are restored only when the stored tradeUserId equals the current user;
	 * otherwise the constants' defaults are used and every remember box is cleared. A stored
	 * quantity or points value must be integer text for Integer.valueOf.
	 */
	private void loadData(){
		String tradeUserId = Shared.loadData(getActivity(), "tradeUserId", "");
		if(tradeUserId.equals(Shared.userId)){
			String qty = Shared.loadData(getActivity(), "qty", "");
			String fkLmt = Shared.loadData(getActivity(), "fkLmt", "");
			String tradePwd = Shared.loadData(getActivity(), "tradePassword", "");
			if(!qty.equals("")){
				iTurnover = Integer.valueOf(qty);
				cbTurnover.setChecked(true);
			}
			else{
				iTurnover = Constants.FUTURE_ORDER_QTY_DEFAULT;
				cbTurnover.setChecked(false);
			}
			if(!fkLmt.equals("")){
				iPoints = Integer.valueOf(fkLmt);
				cbPoints.setChecked(true);
			}
			else{
				iPoints = Constants.FUTURE_ORDER_FKLMT_DEFAULT;
				cbPoints.setChecked(false);
			}
			if(!tradePwd.equals("")){
				etTradePassword.setText(tradePwd);
				cbTradePassword.setChecked(true);
			}else{
				etTradePassword.setText("");
				cbTradePassword.setChecked(false);
			}
		}else{
			iTurnover = Constants.FUTURE_ORDER_QTY_DEFAULT;
			cbTurnover.setChecked(false);
			iPoints = Constants.FUTURE_ORDER_FKLMT_DEFAULT;
			cbPoints.setChecked(false);
			etTradePassword.setText("");
			cbTradePassword.setChecked(false);
		}
	}
	
	/**
	 * Sets the side in three places at once: the field, the toggles and the order object.
	 */
	private void onClickBuy(){
    	iBSType = Constants.FUTURE_ORDER_BSTYPE_BUY;
    	btnBuy.setChecked(true);
    	btnSell.setChecked(false);
    	newOrderVO.setBuySell("B");
    	clearFocuc();
    }
    
    private void onClickSell(){
    	iBSType = Constants.FUTURE_ORDER_BSTYPE_SELL;
    	btnBuy.setChecked(false);
    	btnSell.setChecked(true);
    	newOrderVO.setBuySell("S");
    	clearFocuc();
    }
    
    /**
     * Market orders show the points and live-price panels and use fill-kill "FAK"; the other three
     * price types clear fill-kill to an empty string.
     */
    private void onClickMarketPrice(){
    	btnMarketPrice.setChecked(true);
    	btnPrice.setChecked(false);
    	btnStopLoss.setChecked(false);
    	btnEarn.setChecked(false);
    	
    	llPoints.setVisibility(View.VISIBLE);
    	llPrice.setVisibility(View.VISIBLE);
    	llLimitPrice.setVisibility(View.GONE);
    	llNull.setVisibility(View.GONE);
    	llLossPrice.setVisibility(View.GONE);
    	llGainPrice.setVisibility(View.GONE);
    	llWatchPrice.setVisibility(View.GONE);
    	
    	iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_MARKET_PRICE;
		newOrderVO.setFillKill("FAK");
    	clearFocuc();
    }
    
    /**
     * Reselecting limit overwrites the limit field with the last bid (buy) or ask (sell) text,
     * discarding any value the user typed.
     */
    private void onClickPrice(){
    	btnMarketPrice.setChecked(false);
    	btnPrice.setChecked(true);
    	btnStopLoss.setChecked(false);
    	btnEarn.setChecked(false);
    	
    	llPoints.setVisibility(View.GONE);
    	llPrice.setVisibility(View.GONE);
    	llLimitPrice.setVisibility(View.VISIBLE);
    	llNull.setVisibility(View.VISIBLE);
    	llLossPrice.setVisibility(View.GONE);
    	llGainPrice.setVisibility(View.GONE);
    	llWatchPrice.setVisibility(View.GONE);
    	
    	switch(iBSType){
		case Constants.FUTURE_ORDER_BSTYPE_BUY:
			etLimitPrice.setText(sBid);
			break;
		case Constants.FUTURE_ORDER_BSTYPE_SELL:
			etLimitPrice.setText(sAsk);
			break;
		}
    	iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_LIMIT_PRICE;
		newOrderVO.setFillKill("");
    	clearFocuc();
    }
    
    /**
     * Stop-loss shows the loss and watch panels, the two fields the confirm click requires for
     * this type.
     */
    private void onClickStopLoss(){
    	btnMarketPrice.setChecked(false);
    	btnPrice.setChecked(false);
    	btnStopLoss.setChecked(true);
    	btnEarn.setChecked(false);
    	
    	llPoints.setVisibility(View.GONE);
    	llPrice.setVisibility(View.GONE);
    	llLimitPrice.setVisibility(View.GONE);
    	llNull.setVisibility(View.GONE);
    	llLossPrice.setVisibility(View.VISIBLE);
    	llGainPrice.setVisibility(View.GONE);
    	llWatchPrice.setVisibility(View.VISIBLE);
    	
    	iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_STOP_LOSS;
		newOrderVO.setFillKill("");
    	clearFocuc();
    }
    
    /**
     * Gain shows the gain and watch panels, the two fields the confirm click requires for this
     * type.
     */
    private void onClickEarn(){
    	btnMarketPrice.setChecked(false);
    	btnPrice.setChecked(false);
    	btnStopLoss.setChecked(false);
    	btnEarn.setChecked(true);
    	
    	llPoints.setVisibility(View.GONE);
    	llPrice.setVisibility(View.GONE);
    	llLimitPrice.setVisibility(View.GONE);
    	llNull.setVisibility(View.GONE);
    	llLossPrice.setVisibility(View.GONE);
    	llGainPrice.setVisibility(View.VISIBLE);
    	llWatchPrice.setVisibility(View.VISIBLE);
    	
    	iPriceType = Constants.FUTURE_ORDER_PRICE_TYPE_EARN;
		newOrderVO.setFillKill("");
    	clearFocuc();
    }
    
}
