/*
 * Shows a live quote screen for one futures contract: five price levels on each side, the user's
 * latest three orders, and their open positions with running profit or loss. A
 * ScheduledRequestExecutor, created in onActivityCreated, polls the quote, order-status and
 * position requests. Every answer comes back through receiveResponse, which moves to the UI thread
 * and passes the data to a bind method. The quote binder stores the last price in a field and
 * re-binds positions with it, so the position rows depend on both feeds. Cancelling an order goes
 * from the click handler to a confirm dialog, then an optional password dialog, then a submitted
 * request whose answer also returns through receiveResponse.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.FutureOrderResult;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.network.entity.PositionSummary;
import com.evrolor.network.request.ChangeAndCancelOrderRequest;
import com.evrolor.network.request.FutureQuoteRequest;
import com.evrolor.network.request.OrderStatusSummaryRequest;
import com.evrolor.network.request.PositionSummaryRequest;
import com.evrolor.network.response.ChangeAndCancelOrderResponse;
import com.evrolor.network.response.FutureQuoteResponse;
import com.evrolor.network.response.OrderStatusSummaryResponse;
import com.evrolor.network.response.PositionSummaryResponse;
import com.evrolor.util.Shared;
import com.evrolor.common.view.AnimationTextView;
import com.evrolor.vo.ChangeOrderVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check for fragments without a default constructor is silenced because the contract code
 * is passed through the constructor below.
 */
@SuppressLint("ValidFragment")
public class FutureQuoteDetailFragment extends FragmentBase implements ResponseHandler {

	/**
	 * Contract code. initPoint strips its last two characters to find the product, every request
	 * carries it, and it is passed on to the order screens.
	 */
	private String _futureMonthStr;
	private ImageButton _btnRefresh;
	private ImageButton _btnBack;
	private ImageButton _btnSetting;
	private Button _btnBuy;
	private Button _btnSell;
	
	private TextView _tvHeaderLabel;
	private AnimationTextView _tvLast;
	private TextView _tvUpdate;
	/**
	 * These AnimationTextView fields get the future value formatter in initView and are updated
	 * through setValue rather than setText.
	 */
	private AnimationTextView _tvBid1, _tvBid2, _tvBid3, _tvBid4, _tvBid5;
	private TextView _tvQtyBid1, _tvQtyBid2, _tvQtyBid3, _tvQtyBid4, _tvQtyBid5;
	private AnimationTextView _tvAsk1, _tvAsk2, _tvAsk3, _tvAsk4, _tvAsk5;
	private TextView _tvQtyAsk1, _tvQtyAsk2, _tvQtyAsk3, _tvQtyAsk4, _tvQtyAsk5;
	private TextView _tvPreClose;
	private TextView _tvMarginDownLabel;
	private TextView _tvMarginDown;
	private TextView _tvTurnover;
	private TextView _tvCurrentSpot;
	private TextView _tvDayHigh;
	private TextView _tvDayLow;
	
	/**
	 * Each order slot has a RelativeLayout and a LinearLayout, and bindStatusSummaryResponse shows
	 * exactly one of them per slot.
	 */
	private RelativeLayout _rlStatusSummary1;
	private LinearLayout _llStatusSummary1;
	private TextView _tvStatusTime1;
	private TextView _tvStatusQty1;
	private TextView _tvStatusPrice1;
	private TextView _tvStatus1;
	private TextView _tvStatusCancel1;
	
	private RelativeLayout _rlStatusSummary2;
	private LinearLayout _llStatusSummary2;
	private TextView _tvStatusTime2;
	private TextView _tvStatusQty2;
	private TextView _tvStatusPrice2;
	private TextView _tvStatus2;
	private TextView _tvStatusCancel2;
	
	private RelativeLayout _rlStatusSummary3;
	private LinearLayout _llStatusSummary3;
	private TextView _tvStatusTime3;
	private TextView _tvStatusQty3;
	private TextView _tvStatusPrice3;
	private TextView _tvStatus3;
	private TextView _tvStatusCancel3;
	
	/**
	 * Buy-side and sell-side position rows, shown or hidden by bindPositionSummaryResponse.
	 */
	private RelativeLayout rlAveragePriceBuy;
	private TextView tvAveragePriceBuy;
	private RelativeLayout rlAveragePriceSell;
	private TextView tvAveragePriceSell;
	private RelativeLayout rlOpenPositionsBuy;
	private TextView tvOpenPositionsBuy;
	private RelativeLayout rlOpenPositionsSell;
	private TextView tvOpenPositionsSell;
	
	/**
	 * Created in onActivityCreated, so refresh and the lifecycle callbacks that use it depend on
	 * that having run first. All polling and the cancel request go through it.
	 */
	private ScheduledRequestExecutor _executor;
	/**
	 * Both requests are built once with the session key of that moment; refreshSummary writes the
	 * current key into them before scheduling.
	 */
	private OrderStatusSummaryRequest orderStatusSummaryRequest;
	private PositionSummaryRequest positionSummaryRequest;
	
	/**
	 * The orders last placed in the three status slots. The cancel listeners read these fields at
	 * click time, so a click acts on whatever the latest status response put there.
	 */
	private OrderStatusSummary statusSummary1;
	private OrderStatusSummary statusSummary2;
	private OrderStatusSummary statusSummary3;
	/**
	 * Latest position list. It is null until the first position response and is re-bound on every
	 * quote.
	 */
	private List<PositionSummary> listPS;
	/**
	 * Last traded price from the most recent quote, used when a position response arrives between
	 * quotes. It stays 0 until a quote is bound, and while it is 0 the rows of a non-empty
	 * position list stay hidden.
	 */
	private double last;
	/**
	 * Set by the click handler just before cancel() opens its dialog, and read when OK is pressed
	 * to choose between sending the stored password and asking for one.
	 */
	private boolean isTradePassword = false;
	
	/**
	 * Money per point of price, set by initPoint: 50 for HSI or HHI and 10 for MHI or MCH. Any
	 * other product leaves it 0, which makes every profit or loss amount 0.
	 */
	private int point;
	
	/**
	 * Keys that tell the one shared listener class which button it serves.
	 */
	private class KeyID {
		public static final int KEY_BACK = 0;
		public static final int KEY_SETTING = 1;
		public static final int KEY_REFRESH = 2;
		public static final int KEY_BUY = 3;
		public static final int KEY_SELL = 4;
		public static final int KEY_STATUS_CANCEL_1 = 5;
		public static final int KEY_STATUS_CANCEL_2 = 6;
		public static final int KEY_STATUS_CANCEL_3 = 7;
	}

	/**
	 * One listener class serves every button; the key given at construction picks the branch in
	 * onClick. Branches that call showLogin when a user is known but not logged in still carry on
	 * with their action afterwards.
	 */
	private class detailOnClickListener implements View.OnClickListener {

		int keyId;

		public detailOnClickListener(int keyId) {
			this.keyId = keyId;
		}

		@Override
		public void onClick(View v) {
			// Read again on each click, so a trade user saved since the last click is taken into
			// account.
			String tradeUserId = Shared.loadData(getActivity(), "tradeUserId", "");
			switch (keyId) {
			case KeyID.KEY_REFRESH:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				// isLogin is read again after showLogin, so the refresh happens only if it is true
				// at that point.
				if (Shared.isLogin) {
					refresh();
				}
				break;
			case KeyID.KEY_STATUS_CANCEL_1:
				
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				// A stored trade password is reused only when it was saved for the current user
				// and is non-empty; otherwise the confirm dialog goes on to ask for one. For
				// example, a saved user that differs from Shared.userId leads to
				// cancel(statusSummary1, null) and then the password prompt.
				if (tradeUserId.equals(Shared.userId)) {
					String tradePassword = Shared.loadData(getActivity(), "tradePassword", "");
					if (!tradePassword.equals("")) {
						isTradePassword = true;
						cancel(statusSummary1, tradePassword);
					} else {
						isTradePassword = false;
						cancel(statusSummary1, null);
					}
				} else {
					isTradePassword = false;
					cancel(statusSummary1, null);
				}
				break;
			case KeyID.KEY_STATUS_CANCEL_2:
				
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				// Same password choice as the first slot, applied to the second order.
				if (tradeUserId.equals(Shared.userId)) {
					String tradePassword = Shared.loadData(getActivity(), "tradePassword", "");
					if (!tradePassword.equals("")) {
						isTradePassword = true;
						cancel(statusSummary2, tradePassword);
					} else {
						isTradePassword = false;
						cancel(statusSummary2, null);
					}
				} else {
					isTradePassword = false;
					cancel(statusSummary2, null);
				}
				break;
			case KeyID.KEY_STATUS_CANCEL_3:
				
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				// Same password choice as the first slot, applied to the third order.
				if (tradeUserId.equals(Shared.userId)) {
					String tradePassword = Shared.loadData(getActivity(), "tradePassword", "");
					if (!tradePassword.equals("")) {
						isTradePassword = true;
						cancel(statusSummary3, tradePassword);
					} else {
						isTradePassword = false;
						cancel(statusSummary3, null);
					}
				} else {
					isTradePassword = false;
					cancel(statusSummary3, null);
				}
				break;
			case KeyID.KEY_BACK:
				getActivity().onBackPressed();
				break;
			case KeyID.KEY_SETTING:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				Bundle args = new Bundle();
				// Pushed into the same container as the order screens, with an empty arguments
				// bundle.
				TradeSettingFragment tradeSettingFragment = new TradeSettingFragment(true);
				tradeSettingFragment.setArguments(args);
				pushFragment(R.id.flContainer, tradeSettingFragment);
				break;
			case KeyID.KEY_BUY:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				Bundle buyArgs = new Bundle();
				// The order screen gets the contract and the buy side through its constructor; the
				// bundle it receives is empty.
				FutureOrderFragment buyOrderFragment = new FutureOrderFragment(_futureMonthStr, Constants.FUTURE_ORDER_BSTYPE_BUY);
				buyOrderFragment.setArguments(buyArgs);
				pushFragment(R.id.flContainer, buyOrderFragment);
				break;
			case KeyID.KEY_SELL:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				Bundle sellArgs = new Bundle();
				FutureOrderFragment sellOrderFragment = new FutureOrderFragment(_futureMonthStr, Constants.FUTURE_ORDER_BSTYPE_SELL);
				sellOrderFragment.setArguments(sellArgs);
				pushFragment(R.id.flContainer, sellOrderFragment);
				break;
			}
		}

	}
	
	/**
	 * The point value is derived here, so a product initPoint does not know keeps point at 0 for
	 * the fragment's whole life.
	 */
	public FutureQuoteDetailFragment(String futureMonthStr) {
		this._futureMonthStr = futureMonthStr;
		initPoint(futureMonthStr);
	}
	
	/**
	 * Drops the last two characters to get the product; for example "MHI06" becomes "MHI" and sets
	 * point to 10. A string shorter than two characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public void initPoint(String futureMonthStr) {
		String future = futureMonthStr.substring(0, futureMonthStr.length() - 2);
		if (future.equals("HSI") || future.equals("HHI")) {
			point = 50;
		} else if (future.equals("MHI") || future.equals("MCH")) {
			point = 10;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.future_quote_detail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are bound here rather than in onCreateView because initView looks everything up
		// through getView(), which only returns the layout after onCreateView has returned.
		super.onActivityCreated(savedInstanceState);

		// Bind UI
		initView();

		// Bind Listener
		bindOnClickListener();

		// The executor receives this fragment as its ResponseHandler, so every result lands in
		// receiveResponse.
		_executor = new ScheduledRequestExecutor(this);
		
		// The literal arguments are passed through as given; only the session key is updated
		// later, by refreshSummary.
		orderStatusSummaryRequest = new OrderStatusSummaryRequest(Shared.userId, Shared.sessionKey, "3", _futureMonthStr, 1);
		positionSummaryRequest = new PositionSummaryRequest(Shared.userId, Shared.sessionKey, _futureMonthStr);
	}

	// Bind UI
	private void initView() {
		_tvHeaderLabel = (TextView) getView().findViewById(R.id.tvHeaderLabel);
		_tvHeaderLabel.setText(Shared.transformContractYearMonthForChiName(_futureMonthStr, getResources()));
		_btnRefresh = (ImageButton) getView().findViewById(R.id.btnRefresh);
		_btnBack = (ImageButton) getView().findViewById(R.id.btnBack);
		_btnSetting = (ImageButton) getView().findViewById(R.id.btnSetting);
		_btnBuy = (Button) getView().findViewById(R.id.btnBuy);
		_btnSell = (Button) getView().findViewById(R.id.btnSell);
		
		_tvLast = (AnimationTextView) getView().findViewById(R.id.tvLast);
		// The formatter is set before any value arrives, so setValue from the first quote already
		// uses it.
		_tvLast.setFormatter(Constants.futureValueFormat);
		_tvLast.setTextColor(getResources().getColor(R.color.future_order_last));
		_tvUpdate = (TextView) getView().findViewById(R.id.tvUpdate);
		_tvBid1 = (AnimationTextView) getView().findViewById(R.id.tvBid1);
		_tvBid2 = (AnimationTextView) getView().findViewById(R.id.tvBid2);
		_tvBid3 = (AnimationTextView) getView().findViewById(R.id.tvBid3);
		_tvBid4 = (AnimationTextView) getView().findViewById(R.id.tvBid4);
		_tvBid5 = (AnimationTextView) getView().findViewById(R.id.tvBid5);
		_tvBid1.setFormatter(Constants.futureValueFormat);
		_tvBid2.setFormatter(Constants.futureValueFormat);
		_tvBid3.setFormatter(Constants.futureValueFormat);
		_tvBid4.setFormatter(Constants.futureValueFormat);
		_tvBid5.setFormatter(Constants.futureValueFormat);
		_tvQtyBid1 = (TextView) getView().findViewById(R.id.tvQtyBid1);
		_tvQtyBid2 = (TextView) getView().findViewById(R.id.tvQtyBid2);
		_tvQtyBid3 = (TextView) getView().findViewById(R.id.tvQtyBid3);
		_tvQtyBid4 = (TextView) getView().findViewById(R.id.tvQtyBid4);
		_tvQtyBid5 = (TextView) getView().findViewById(R.id.tvQtyBid5);
		
		_tvAsk1 = (AnimationTextView) getView().findViewById(R.id.tvAsk1);
		_tvAsk2 = (AnimationTextView) getView().findViewById(R.id.tvAsk2);
		_tvAsk3 = (AnimationTextView) getView().findViewById(R.id.tvAsk3);
		_tvAsk4 = (AnimationTextView) getView().findViewById(R.id.tvAsk4);
		_tvAsk5 = (AnimationTextView) getView().findViewById(R.id.tvAsk5);
		_tvQtyAsk1 = (TextView) getView().findViewById(R.id.tvQtyAsk1);
		_tvQtyAsk2 = (TextView) getView().findViewById(R.id.tvQtyAsk2);
		_tvQtyAsk3 = (TextView) getView().findViewById(R.id.tvQtyAsk3);
		_tvQtyAsk4 = (TextView) getView().findViewById(R.id.tvQtyAsk4);
		_tvQtyAsk5 = (TextView) getView().findViewById(R.id.tvQtyAsk5);
		_tvAsk1.setFormatter(Constants.futureValueFormat);
		_tvAsk2.setFormatter(Constants.futureValueFormat);
		_tvAsk3.setFormatter(Constants.futureValueFormat);
		_tvAsk4.setFormatter(Constants.futureValueFormat);
		_tvAsk5.setFormatter(Constants.futureValueFormat);
		
		_tvPreClose = (TextView) getView().findViewById(R.id.tvPreClose);
		_tvMarginDownLabel = (TextView) getView().findViewById(R.id.tvMarginDownLabel);
		_tvMarginDown = (TextView) getView().findViewById(R.id.tvMarginDown);
		_tvTurnover = (TextView) getView().findViewById(R.id.tvTurnover);
		_tvCurrentSpot = (TextView) getView().findViewById(R.id.tvCurrentSpot);
		_tvDayHigh = (TextView) getView().findViewById(R.id.tvDayHigh);
		_tvDayLow = (TextView) getView().findViewById(R.id.tvDayLow);
		
		_rlStatusSummary1 = (RelativeLayout) getView().findViewById(R.id.rlStatusSummary1);
		_llStatusSummary1 = (LinearLayout) getView().findViewById(R.id.llStatusSummary1);
		_tvStatusTime1 = (TextView) getView().findViewById(R.id.tvStatusTime1);
		_tvStatusQty1 = (TextView) getView().findViewById(R.id.tvStatusQty1);
		_tvStatusPrice1 = (TextView) getView().findViewById(R.id.tvStatusPrice1);
		_tvStatus1 = (TextView) getView().findViewById(R.id.tvStatus1);
		_tvStatusCancel1 = (TextView) getView().findViewById(R.id.tvStatusCancel1);
		
		_rlStatusSummary2 = (RelativeLayout) getView().findViewById(R.id.rlStatusSummary2);
		_llStatusSummary2 = (LinearLayout) getView().findViewById(R.id.llStatusSummary2);
		_tvStatusTime2 = (TextView) getView().findViewById(R.id.tvStatusTime2);
		_tvStatusQty2 = (TextView) getView().findViewById(R.id.tvStatusQty2);
		_tvStatusPrice2 = (TextView) getView().findViewById(R.id.tvStatusPrice2);
		_tvStatus2 = (TextView) getView().findViewById(R.id.tvStatus2);
		_tvStatusCancel2 = (TextView) getView().findViewById(R.id.tvStatusCancel2);
		
		_rlStatusSummary3 = (RelativeLayout) getView().findViewById(R.id.rlStatusSummary3);
		_llStatusSummary3 = (LinearLayout) getView().findViewById(R.id.llStatusSummary3);
		_tvStatusTime3 = (TextView) getView().findViewById(R.id.tvStatusTime3);
		_tvStatusQty3 = (TextView) getView().findViewById(R.id.tvStatusQty3);
		_tvStatusPrice3 = (TextView) getView().findViewById(R.id.tvStatusPrice3);
		_tvStatus3 = (TextView) getView().findViewById(R.id.tvStatus3);
		_tvStatusCancel3 = (TextView) getView().findViewById(R.id.tvStatusCancel3);
		
		rlAveragePriceBuy = (RelativeLayout) getView().findViewById(R.id.rlAveragePriceBuy);
		tvAveragePriceBuy = (TextView) getView().findViewById(R.id.tvAveragePriceBuy);
		rlAveragePriceSell = (RelativeLayout) getView().findViewById(R.id.rlAveragePriceSell);
		tvAveragePriceSell = (TextView) getView().findViewById(R.id.tvAveragePriceSell);
		rlOpenPositionsBuy = (RelativeLayout) getView().findViewById(R.id.rlOpenPositionsBuy);
		tvOpenPositionsBuy = (TextView) getView().findViewById(R.id.tvOpenPositionsBuy);
		rlOpenPositionsSell = (RelativeLayout) getView().findViewById(R.id.rlOpenPositionsSell);
		tvOpenPositionsSell = (TextView) getView().findViewById(R.id.tvOpenPositionsSell);
	}

	// Bind Listener
	private void bindOnClickListener() {
		// Only these five buttons are bound here. The three cancel texts get their listeners when
		// a status response fills their slot.
		_btnRefresh.setOnClickListener(new detailOnClickListener(KeyID.KEY_REFRESH));
		_btnBack.setOnClickListener(new detailOnClickListener(KeyID.KEY_BACK));
		_btnSetting.setOnClickListener(new detailOnClickListener(KeyID.KEY_SETTING));
		_btnBuy.setOnClickListener(new detailOnClickListener(KeyID.KEY_BUY));
		_btnSell.setOnClickListener(new detailOnClickListener(KeyID.KEY_SELL));
	}
	
	/**
	 * Restarts the two account polls with the current session key. Its cancelAll also stops the
	 * quote poll, so a caller that wants quotes must schedule them after this call, as refresh
	 * does. With no session key nothing is cancelled or scheduled.
	 */
	protected void refreshSummary() {
		if (Shared.sessionKey == null)
			return;
		
		_executor.cancelAll();
		if (Shared.isLogin) {
			orderStatusSummaryRequest.setsKey(Shared.sessionKey);
			positionSummaryRequest.setsKey(Shared.sessionKey);
			_executor.schedule(orderStatusSummaryRequest, Constants.PERIOD);
			_executor.schedule(positionSummaryRequest, Constants.PERIOD);
		}
	}

	/**
	 * Restarts all polling, account summaries first and the quote last; the quote goes last
	 * because refreshSummary cancels everything already scheduled. Without a session key it
	 * returns before anything runs, so quotes are not polled either.
	 */
	protected void refresh() {
		if (Shared.sessionKey == null)
			return;

		FutureQuoteRequest futureRequest = new FutureQuoteRequest(_futureMonthStr);

		_executor.cancelAll();
		
		if (Shared.isLogin) {
			refreshSummary();
		}

		_executor.schedule(futureRequest, Constants.PERIOD);
		// The loading indicator started here is stopped by the next quote, status or position
		// response handled in receiveResponse.
		startLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops whenever the fragment leaves the foreground; onResume starts it again
		// through refresh.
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
		// cancelAll is repeated at each teardown step so that no poll outlives the views its
		// bindings write to.
		_executor.cancelAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the inherited header loading image reference before refresh() calls startLoading
		// again.
		_imgHeaderLoading = null;
		refresh();
	}
	
	@Override
	public void receiveResponse(BaseResponse _response) {
		if (_response instanceof FutureQuoteResponse) {
			final FutureQuoteResponse response = (FutureQuoteResponse) _response;

			if (response.getFutureOptionDetailArray() != null) {
				// Formatting runs before posting, on the calling thread, so the posted runnable
				// only binds views.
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
					}
				});
			}
		} else if (_response instanceof OrderStatusSummaryResponse) {
			final OrderStatusSummaryResponse response = (OrderStatusSummaryResponse) _response;

			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A status code of E stops only this poll and marks the user logged out.
						// Clearing isShowDialog here means the message appears once even if
						// several responses report the same state.
						if (response.getStatusCode().equals("E")) {
							// session expired
							_executor.cancel(orderStatusSummaryRequest);
							Shared.isLogin = false;
							
							if (isShowDialog) {
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						} else {
							// A null list leaves the slots as they were.
							if (response.getOss() != null) {
								bindStatusSummaryResponse(response.getOss());
							}
						}
						
						stopLoading();
					}
				});
			}
		} else if (_response instanceof PositionSummaryResponse) {
			final PositionSummaryResponse response = (PositionSummaryResponse) _response;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (response.getStatusCode().equals("E")) {
							// session expired
							_executor.cancel(positionSummaryRequest);
							Shared.isLogin = false;
							
							if (isShowDialog) {
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						} else {
							if (response.getListPS() != null) {
								// Stored so that later quotes can re-bind positions. It is priced
								// with the last quote's price, which is 0 before any quote
								// arrives.
								listPS = response.getListPS();
								bindPositionSummaryResponse(listPS, last);
							}
						}
						
						stopLoading();
					}
				});
			}
		} else if (_response instanceof ChangeAndCancelOrderResponse) {
			final ChangeAndCancelOrderResponse response = (ChangeAndCancelOrderResponse) _response;
			if (getActivity() != null){
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Codes map to localized messages through Shared.orderCodeDefinition: TW
						// selects the ZHHK text and any other language the ZHCN text. An empty
						// code and a code missing from the table both show the entry stored under
						// 88889.
						String statusCode = response.getStatusCode();
						String lang = Shared.getLanguage(getActivity());
						
						if(response.getStatusCode().equals("E")){
							Shared.isLogin = false;
							if (isShowDialog) {
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						}else if(!statusCode.equals("")){
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get(statusCode);
							// Code 88888 also restarts the order-status and position polls,
							// besides showing its message.
							if(statusCode.equals("88888")){
								refreshSummary();
							}
							if(OrderResult != null){
								Shared.showMessageBox(getActivity(),lang.equals("TW")?OrderResult.getZHHK():OrderResult.getZHCN());
							}else{
								FutureOrderResult otherResult = Shared.orderCodeDefinition.get("88889");
								Shared.showMessageBox(getActivity(),lang.equals("TW")?otherResult.getZHHK():otherResult.getZHCN());
							}
						}else{
							FutureOrderResult OrderResult = Shared.orderCodeDefinition.get("88889");
							Shared.showMessageBox(getActivity(),lang.equals("TW")?OrderResult.getZHHK():OrderResult.getZHCN());
						}
					}
				});
			}
		}
	}
	
	/**
	 * Null and empty lists show the buy rows with whatever text they last held. A non-empty list
	 * hides all four rows and then shows one pair for each side present. When valLast is not
	 * positive, the rows of a non-empty list stay hidden because no profit or loss can be priced.
	 */
	protected void bindPositionSummaryResponse(List<PositionSummary> listPS, double valLast) {
		if (listPS == null) {
			rlAveragePriceBuy.setVisibility(View.VISIBLE);
			rlOpenPositionsBuy.setVisibility(View.VISIBLE);
		} else if (listPS.size() == 0) {
			rlAveragePriceBuy.setVisibility(View.VISIBLE);
			rlOpenPositionsBuy.setVisibility(View.VISIBLE);
		} else {
			rlAveragePriceBuy.setVisibility(View.GONE);
			rlAveragePriceSell.setVisibility(View.GONE);
			rlOpenPositionsBuy.setVisibility(View.GONE);
			rlOpenPositionsSell.setVisibility(View.GONE);
			
			if (valLast <= 0) {
				return;
			}
			
			// Each entry overwrites its side's text, so with two entries on the same side the
			// later one is shown. Any value other than B is treated as a sell.
			for (PositionSummary ps : listPS) {
				if (ps.getBuySell().equals("B")) {
					rlAveragePriceBuy.setVisibility(View.VISIBLE);
					rlOpenPositionsBuy.setVisibility(View.VISIBLE);
					// Double.valueOf and Integer.valueOf throw NumberFormatException on
					// non-numeric text, which ends the loop part-way through.
					Double buyPrice = Double.valueOf(ps.getAveragePrice());
					int qty = Integer.valueOf(ps.getQty());
					tvAveragePriceBuy.setText("+" + qty + "@" + Constants.futureAveragePriceFormat.format(buyPrice));
					
					// Example: buy average 20000, last 20010, point 50, qty 2 gives |(-10)*50*2| =
					// 1000, shown with the $ prefix because last is above the buy price. The sign
					// lives only in the prefix; equal prices get -$ with an amount of 0.
					double amount = Math.abs((buyPrice - valLast) * point * qty);
					tvOpenPositionsBuy.setText((valLast > buyPrice ? "$" : "-$") + Constants.futureCurrentSpotFormat.format(amount));
				} else {
					rlAveragePriceSell.setVisibility(View.VISIBLE);
					rlOpenPositionsSell.setVisibility(View.VISIBLE);
					Double SellPrice = Double.valueOf(ps.getAveragePrice());
					int qty = Integer.valueOf(ps.getQty());
					tvAveragePriceSell.setText("-" + qty + "@" + Constants.futureAveragePriceFormat.format(SellPrice));
					
					// Mirror of the buy case: sell average 20000 with last 20010, point 50, qty 2
					// gives |10*50*2| = 1000, shown with -$ because the price rose above the sell
					// price.
					double amount = Math.abs((valLast - SellPrice) * point * qty);
					tvOpenPositionsSell.setText((SellPrice > valLast ? "$" : "-$") + Constants.futureCurrentSpotFormat.format(amount));
				}
			}
		}
	}
	
	/**
	 * Fills up to three order slots in list order and ignores any orders past the third. Every
	 * slot is first reset to show its RelativeLayout and hide its detail row, so slots without an
	 * order keep the RelativeLayout, and an empty list leaves all three that way.
	 */
	private void bindStatusSummaryResponse(ArrayList<OrderStatusSummary> ossList) {
		int i = 0;
		String status;
		
		String lang = Shared.getLanguage(getActivity());

		_rlStatusSummary1.setVisibility(View.VISIBLE);
		_rlStatusSummary2.setVisibility(View.VISIBLE);
		_rlStatusSummary3.setVisibility(View.VISIBLE);
		_llStatusSummary1.setVisibility(View.GONE);
		_llStatusSummary2.setVisibility(View.GONE);
		_llStatusSummary3.setVisibility(View.GONE);
		
		for (OrderStatusSummary oss : ossList) {
			// The status is trimmed both for the lookup and for display, so a code padded with
			// spaces still matches its definition.
			FutureOrderResult futureOrderResult = Shared.orderStatusDefinition.get(oss.getStatus().trim());
			
			// A status that the definitions lack shows as its code.
			status = futureOrderResult == null ? oss.getStatus().trim() : lang.equals("TW") ? futureOrderResult.getZHHK() : futureOrderResult.getZHCN();
			
			// The cancel listener is created again on every response for an occupied slot. It
			// reads statusSummary1 when clicked, not the order that was shown when the listener
			// was set.
			if (i == 0) {
				statusSummary1 = oss;
				_rlStatusSummary1.setVisibility(View.GONE);
				_llStatusSummary1.setVisibility(View.VISIBLE);
				_tvStatusTime1.setText(Shared.transformTimeFor24Hour(oss.getTime()));
				_tvStatusQty1.setText((oss.getBuySell().equals("B") ? "+" : "-") + oss.getQty());
				// The price text goes through Double.valueOf so futureValueFormat can apply;
				// non-numeric text throws NumberFormatException.
				_tvStatusPrice1.setText(Constants.futureValueFormat.format(Double.valueOf(oss.getPrice())));
				_tvStatus1.setText(status);
				_tvStatusCancel1.setOnClickListener(new detailOnClickListener(KeyID.KEY_STATUS_CANCEL_1));
			} else if (i == 1) {
				statusSummary2 = oss;
				_rlStatusSummary2.setVisibility(View.GONE);
				_llStatusSummary2.setVisibility(View.VISIBLE);
				_tvStatusTime2.setText(Shared.transformTimeFor24Hour(oss.getTime()));
				_tvStatusQty2.setText((oss.getBuySell().equals("B") ? "+" : "-") + oss.getQty());
				_tvStatusPrice2.setText(Constants.futureValueFormat.format(Double.valueOf(oss.getPrice())));
				_tvStatus2.setText(status);
				_tvStatusCancel2.setOnClickListener(new detailOnClickListener(KeyID.KEY_STATUS_CANCEL_2));
			} else if (i == 2) {
				statusSummary3 = oss;
				_rlStatusSummary3.setVisibility(View.GONE);
				_llStatusSummary3.setVisibility(View.VISIBLE);
				_tvStatusTime3.setText(Shared.transformTimeFor24Hour(oss.getTime()));
				_tvStatusQty3.setText((oss.getBuySell().equals("B") ? "+" : "-") + oss.getQty());
				_tvStatusPrice3.setText(Constants.futureValueFormat.format(Double.valueOf(oss.getPrice())));
				_tvStatus3.setText(status);
				_tvStatusCancel3.setOnClickListener(new detailOnClickListener(KeyID.KEY_STATUS_CANCEL_3));
			}
			
			i++;
		}
	}

	/**
	 * Binds each detail in turn, so when the array has several entries the last one's values stay
	 * on screen.
	 */
	protected void bindFutureQuoteResponse(ArrayList<FutureOptionDetail> array) {
		for (FutureOptionDetail detail : array) {
			// Saved before binding so that position responses arriving later use this price.
			last = detail.valLast;
			_tvLast.setValue(detail.valLast);
			if (detail.updatedate != null && !detail.updatedate.equals("")) {
				_tvUpdate.setText(Shared.transformTimeFor24Hour(detail.updatedate));
			}
			// Prices that are not positive are skipped and their view keeps its previous value,
			// while quantities that are not positive show [-].
			if(detail.valPriceBid1 > 0) _tvBid1.setValue(detail.valPriceBid1);
			if(detail.valPriceBid2 > 0) _tvBid2.setValue(detail.valPriceBid2);
			if(detail.valPriceBid3 > 0) _tvBid3.setValue(detail.valPriceBid3);
			if(detail.valPriceBid4 > 0) _tvBid4.setValue(detail.valPriceBid4);
			if(detail.valPriceBid5 > 0) _tvBid5.setValue(detail.valPriceBid5);
			// The numeric valQty field decides which branch is taken, but the qtybid text field is
			// what gets displayed.
			_tvQtyBid1.setText(detail.valQtybid1 > 0 ? "[" + detail.qtybid1 + "]" : "[-]");
			_tvQtyBid2.setText(detail.valQtybid2 > 0 ? "[" + detail.qtybid2 + "]" : "[-]");
			_tvQtyBid3.setText(detail.valQtybid3 > 0 ? "[" + detail.qtybid3 + "]" : "[-]");
			_tvQtyBid4.setText(detail.valQtybid4 > 0 ? "[" + detail.qtybid4 + "]" : "[-]");
			_tvQtyBid5.setText(detail.valQtybid5 > 0 ? "[" + detail.qtybid5 + "]" : "[-]");
			if(detail.valPriceAsk1 > 0) _tvAsk1.setValue(detail.valPriceAsk1);
			if(detail.valPriceAsk2 > 0) _tvAsk2.setValue(detail.valPriceAsk2);
			if(detail.valPriceAsk3 > 0) _tvAsk3.setValue(detail.valPriceAsk3);
			if(detail.valPriceAsk4 > 0) _tvAsk4.setValue(detail.valPriceAsk4);
			if(detail.valPriceAsk5 > 0) _tvAsk5.setValue(detail.valPriceAsk5);
			_tvQtyAsk1.setText(detail.valQtyask1 > 0 ? "[" + detail.qtyask1 + "]" : "[-]");
			_tvQtyAsk2.setText(detail.valQtyask2 > 0 ? "[" + detail.qtyask2 + "]" : "[-]");
			_tvQtyAsk3.setText(detail.valQtyask3 > 0 ? "[" + detail.qtyask3 + "]" : "[-]");
			_tvQtyAsk4.setText(detail.valQtyask4 > 0 ? "[" + detail.qtyask4 + "]" : "[-]");
			_tvQtyAsk5.setText(detail.valQtyask5 > 0 ? "[" + detail.qtyask5 + "]" : "[-]");
			
			_tvPreClose.setText(Constants.futureValueFormat.format(detail.valPreClose));
			_tvTurnover.setText(Constants.futureValueFormat.format(detail.valTurnover) + getResources().getString(R.string.future_detail_piece));
			_tvDayHigh.setText(Constants.futureValueFormat.format(detail.valDayhigh));
			_tvDayLow.setText(Constants.futureValueFormat.format(detail.valDaylow));
			// The change label, change value and spot update only when the spot is positive. Label
			// and colour show up for a positive margin and down for a margin of zero or below.
			if (detail.valCurrentSpot > 0) {
				_tvMarginDownLabel.setText(detail.valMargin > 0 ? R.string.future_detail_margin_up : R.string.future_detail_margin_down);
				_tvMarginDown.setText(Constants.futureChangeFormat.format(detail.valMargin) + getResources().getString(R.string.future_detail_point));
				_tvMarginDown.setTextColor(getResources().getColor(detail.valMargin > 0 ? R.color.up_color : R.color.down_color));
				_tvCurrentSpot.setText(Constants.futureCurrentSpotFormat.format(detail.valCurrentSpot));
			}
			
			// Re-binds positions with this quote's last price, refreshing profit or loss on every
			// quote. listPS may still be null here, which shows the buy rows.
			bindPositionSummaryResponse(listPS, detail.valLast);
		}
	}
	
	/**
	 * Asks for the trade password in a dialog. OK sends the cancel with the trimmed text as
	 * entered, even when it is empty; Cancel only closes the dialog.
	 */
	public void inputTradePassword(final OrderStatusSummary statusSummary) {
		final EditText etTradePassword = new EditText(getActivity());
		etTradePassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		etTradePassword.setGravity(Gravity.LEFT);
		etTradePassword.setSingleLine(true);
		etTradePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etTradePassword.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCustomTitle(
				Shared.getTitleView(getActivity(), R.string.future_order_msg_tradepassword_null)).setView(etTradePassword).setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String tradePassword = etTradePassword.getText().toString().trim();
				cancelOrder(statusSummary, tradePassword);
				dialog.dismiss();
			}
		}).create();
		// The background of android.R.id.custom, the frame that holds the view given to setView,
		// is set in onShow because the dialog's views are only in place once it is shown.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
			}
		});
		dialog.show();
	}
	
	/**
	 * Confirmation step. The OK branch relies on isTradePassword having been set by the caller
	 * just before this call. When the flag is true the given password is sent; otherwise the
	 * password dialog opens, and the null tradePassword passed in is not used.
	 */
	public void cancel(final OrderStatusSummary statusSummary, final String tradePassword) {
		final TextView tvMessage = new TextView(getActivity());
		tvMessage.setText(R.string.future_order_msg_confirm);
		tvMessage.setBackgroundColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setCustomTitle(Shared.getTitleView(getActivity(), R.string.cfsg)).setView(tvMessage).setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isTradePassword) {
							cancelOrder(statusSummary, tradePassword);
						} else {
							inputTradePassword(statusSummary);
						}
						dialog.dismiss();
					}
				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
			}
		});
		dialog.show();
	}
	
	/**
	 * Sends the cancel as a change request with quantity 0, carrying the order's market, price and
	 * run number. It uses submit rather than the schedule used for polls, and the answer arrives
	 * in receiveResponse as a ChangeAndCancelOrderResponse.
	 */
	private void cancelOrder(OrderStatusSummary statusSummary, String tradePassword) {
		ChangeOrderVO changeOrderVO = new ChangeOrderVO();
		
		changeOrderVO.setLoginId(Shared.userId);
		changeOrderVO.setsKey(Shared.sessionKey);
		changeOrderVO.setMarket(statusSummary.getMkt());
		changeOrderVO.setOrderPrice(statusSummary.getPrice());
		changeOrderVO.setQty("0");
		changeOrderVO.setRunNum(statusSummary.getRunNo());
		changeOrderVO.setTradePassword(tradePassword);
		
		_executor.submit(new ChangeAndCancelOrderRequest(changeOrderVO));
	}
}
