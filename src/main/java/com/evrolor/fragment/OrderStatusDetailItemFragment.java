/*
 * Shows the status rows of one order, passed in as an OrderStatusSummary under the "fos" argument,
 * and polls the server for them while the fragment is resumed. onActivityCreated reads the
 * summary, builds the polling executor and wires the views. onResume starts polling when logged
 * in, and every OrderStatusResponse is applied on the UI thread, where it replaces the adapter's
 * list and decides whether the cancel and change buttons appear. A button click builds a
 * NewOrderVO from the first row and opens FutureOrderFragment in update or cancel mode, while
 * onPause stops polling and hides both buttons.
 */
package com.evrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrolor.adapter.OrderStatusDetailItemListViewAdapter;
import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.OrderStatus;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.network.request.OrderStatusRequest;
import com.evrolor.network.response.OrderStatusResponse;
import com.evrolor.util.Shared;
import com.evrolor.vo.NewOrderVO;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusDetailItemFragment extends FragmentBase implements ResponseHandler {

	private ImageButton ib_Refresh;
	private Button btnBack, btnCancelOrder, btnChangeOrder;
	private List<OrderStatus> orderStatusArray;
	private OrderStatus orderStatus;
	private OrderStatusDetailItemListViewAdapter osdila;
	private OrderStatusResponse orderStatusRes;
	private OrderStatusRequest orderStatusReq;
	private ListView lv_item;
	private ImageView iv_HeaderLoading;
	private ScheduledRequestExecutor sre ;

	/**
	 * Interval in milliseconds handed to the executor together with each status request.
	 */
	private static final int period = 5000; // Repeat request every 5 seconds.

	private String orderStatusCode;
	private OrderStatusSummary orderStatusSummary;

	/**
	 * Integer codes given to SetListener so one listener class serves all four buttons; the values
	 * only need to be distinct and match the cases of its switch.
	 */
	private class KeyId {
		private static final int BTN_BACK = 0;
		private static final int BTN_CHANGEORDER = 1;
		private static final int BTN_CANCELORDER = 2;
		private static final int BTN_REFRESH = 3;
	}

	/**
	 * Uses getView(), so it must run after onCreateView; onActivityCreated calls it.
	 */
	private void initView() {
		ib_Refresh = (ImageButton) getView().findViewById(R.id.btnRefresh);
		ib_Refresh.setOnClickListener(new SetListener(KeyId.BTN_REFRESH));
		iv_HeaderLoading = (ImageView) getView().findViewById(R.id.imgHeaderLoading);
		lv_item = (ListView) getView().findViewById(R.id.lv_order_status_detail_item);
		btnBack = (Button) getView().findViewById(R.id.btnBack);
		btnCancelOrder = (Button) getView().findViewById(R.id.btnOrderCancel);
		btnChangeOrder = (Button) getView().findViewById(R.id.btnChangeOrder);

		btnBack.setOnClickListener(new SetListener(KeyId.BTN_BACK));
		btnCancelOrder.setOnClickListener(new SetListener(KeyId.BTN_CANCELORDER));
		btnChangeOrder.setOnClickListener(new SetListener(KeyId.BTN_CHANGEORDER));

		// The list and adapter are created only when missing, so a re-created view is bound to the
		// same adapter and list.
		if (orderStatusArray == null) {
			orderStatusArray = new ArrayList<OrderStatus>();
		}
		if (osdila == null)
			osdila = new OrderStatusDetailItemListViewAdapter(orderStatusArray, getActivity());

		lv_item.setAdapter(osdila);
	}

	/**
	 * The request is built once with the order number of the first call; later calls reuse it and
	 * only refresh the session key from Shared.
	 */
	private void getOrderStatusList(String _orderNo) {
		if (orderStatusReq == null) {
			orderStatusReq = new OrderStatusRequest(Shared.userId, Shared.sessionKey, _orderNo);
		} else {
			orderStatusReq.setsKey(Shared.sessionKey);
		}
		sre.schedule(orderStatusReq, period);
		startLoading();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// The summary supplies the order number to poll and the status and order function that
		// decide button visibility in receiveResponse.
		orderStatusSummary = (OrderStatusSummary) bundle.getSerializable("fos");
		// The executor gets this fragment as its ResponseHandler, so polled results arrive in
		// receiveResponse; it must exist before onResume calls getOrderStatusList.
		sre = new ScheduledRequestExecutor(this);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_status_detail_item_context, container, false);

	}

	@Override
	public void onResume() {
		super.onResume();
		_imgHeaderLoading = null;
		// A known user who is logged out is sent to the login prompt; polling starts only while
		// Shared.isLogin is true.
		if (!Shared.isLogin && Shared.userId != null) {
			showLogin(true);
		}
		if (Shared.isLogin) {
			getOrderStatusList(orderStatusSummary.getOrderNo());
		}
		orderStatusArray.clear();
		osdila.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops while the fragment is not in front, and the buttons are hidden so they
		// show again only after a fresh response allows them.
		sre.cancelAll();
		btnCancelOrder.setVisibility(View.GONE);
		btnChangeOrder.setVisibility(View.GONE);
	}

	@Override
	public void receiveResponse(BaseResponse response) {
		// The exact class is compared, so a subclass of OrderStatusResponse is ignored.
		if (response.getClass() == OrderStatusResponse.class) {

			orderStatusRes = (OrderStatusResponse) response;

			if (this.getActivity() != null) {
				// The UI work is skipped when the fragment has no activity.
				this.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						orderStatusCode = orderStatusRes.getStatusCode();

						// "SU", "DE", "DATA_NULL" and "M" leave the list as it is, "E" ends the
						// session, and only the empty code carries rows to show.
						if (orderStatusCode.equals("SU") || orderStatusCode.equals("DE")
								 || orderStatusCode.equals("DATA_NULL")) {
							// No update for these status codes
						} else if (orderStatusCode.equals("")) {

							orderStatusArray = orderStatusRes.getListOs();

							if (osdila == null) {
								osdila = new OrderStatusDetailItemListViewAdapter(orderStatusArray, getActivity());
							}

							osdila.setOrderStatusArray(orderStatusArray);

							osdila.notifyDataSetChanged();

							if (orderStatusArray.size() > 0) {
								// The buttons stay if the first row's status is "S" or the summary
								// status is F, Q, P or T. For example, row "X" with summary "Q"
								// keeps them, while row "X" with summary "X" hides the whole
								// button row.
								if (!orderStatusArray.get(0).getStatus().trim().equals("S") &&
									!orderStatusSummary.getStatus().trim().equals("F") &&
									!orderStatusSummary.getStatus().trim().equals("Q") &&
									!orderStatusSummary.getStatus().trim().equals("P") &&
									!orderStatusSummary.getStatus().trim().equals("T")) {
									getView().findViewById(R.id.llButtonLin).setVisibility(View.GONE);
								} else {
									// For order functions "L" and "G" only cancel is offered;
									// INVISIBLE keeps the change button's space in the layout.
									if (orderStatusSummary.getOrderFunction().equals("L") ||
										orderStatusSummary.getOrderFunction().equals("G")) {

										btnChangeOrder.setVisibility(View.INVISIBLE);
									} else {

										btnChangeOrder.setVisibility(View.VISIBLE);
									}
									btnCancelOrder.setVisibility(View.VISIBLE);
								}
							}

						} else if (orderStatusCode.equals("M")) {
							// Maintenance: nothing to do
						} else if (orderStatusCode.equals("E")) {
							// Polling is cancelled first, and the logged-out flag makes later
							// resumes and clicks go to the login prompt.
							sre.cancelAll();
							Shared.showMessageBox(getActivity(), getActivity().getResources().getString(R.string.msg_session_expired));
							Shared.isLogin = false;
						}
						// Runs for every status code, including those that change nothing.
						stopLoading();

					}

				});
			}

		}

	}

	private class SetListener implements View.OnClickListener {
		private int keyId;

		public SetListener(int key) {
			keyId = key;
		}

		@Override
		public void onClick(View v) {
			FutureOrderFragment fragment;
			 NewOrderVO newOrderVO = new NewOrderVO();

			// The first row is taken before the list is emptied, because every click clears it;
			// with an empty list, orderStatus keeps the row taken on an earlier click.
			if (orderStatusArray.size() > 0) {
				orderStatus = orderStatusArray.get(0);
			}
			orderStatusArray.clear();
			osdila.notifyDataSetChanged();

			switch (keyId) {
			case KeyId.BTN_BACK:
				getActivity().onBackPressed();
				break;
			case KeyId.BTN_CHANGEORDER:

				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}

				if (Shared.isLogin) {
							// The change and cancel branches copy the same fields and differ only
							// in the order mode constant.
							newOrderVO.setBuySell(orderStatus.getBuySell());
							newOrderVO.setFillKill(orderStatus.getFillKill());
							newOrderVO.setLoginId(Shared.userId);
							newOrderVO.setMode(orderStatus.getMode());
							newOrderVO.setOrderFunction(orderStatus.getOrderFunction());
							newOrderVO.setOrderPrice(orderStatus.getPrice());
							newOrderVO.setProductCode(orderStatus.getProductCode());
							newOrderVO.setQty(orderStatus.getQty());
							newOrderVO.setsKey(Shared.sessionKey);
							newOrderVO.setT1(orderStatus.getT1());
							newOrderVO.setWatchprice(orderStatus.getWatchPrice());
							newOrderVO.setRunNum(orderStatus.getRunNo());
							newOrderVO.setOrderMode(Constants.FUTURE_ORDER_MODE_UPDATE);
					fragment = new FutureOrderFragment(newOrderVO);
					pushFragment(R.id.flContainer, fragment);
				}
				break;
			case KeyId.BTN_CANCELORDER:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}

				if (Shared.isLogin) {
							newOrderVO.setBuySell(orderStatus.getBuySell());
							newOrderVO.setFillKill(orderStatus.getFillKill());
							newOrderVO.setLoginId(Shared.userId);
							newOrderVO.setMode(orderStatus.getMode());
							newOrderVO.setOrderFunction(orderStatus.getOrderFunction());
							newOrderVO.setOrderPrice(orderStatus.getPrice());
							newOrderVO.setProductCode(orderStatus.getProductCode());
							newOrderVO.setQty(orderStatus.getQty());
							newOrderVO.setsKey(Shared.sessionKey);
							newOrderVO.setT1(orderStatus.getT1());
							newOrderVO.setWatchprice(orderStatus.getWatchPrice());
							newOrderVO.setRunNum(orderStatus.getRunNo());
							newOrderVO.setOrderMode(Constants.FUTURE_ORDER_MODE_CANCEL);
					fragment = new FutureOrderFragment(newOrderVO);
					pushFragment(R.id.flContainer, fragment);
				}
				break;
			case KeyId.BTN_REFRESH:
				if (!Shared.isLogin && Shared.userId != null) {
					showLogin(true);
				}
				if (Shared.isLogin) {
					getOrderStatusList(orderStatusSummary.getOrderNo());
				}
				// The list is emptied after the request is scheduled, so only rows from the next
				// response are shown.
				orderStatusArray.clear();

				break;
			}

		}

	}

}
