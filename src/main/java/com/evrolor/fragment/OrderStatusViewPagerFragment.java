/*
 * Shows the user's order summaries in a six-tab ViewPager grouped by status, polling the summary
 * request every five seconds while resumed. initView builds the tab titles and pager, and
 * onActivityCreated then creates the executor. onResume starts polling and re-attaches the adapter
 * after a short delay. Each OrderStatusSummaryResponse is split by getListOfType into per-tab
 * lists, and setDatatoAdapter hands them with the current tab index to OrderStatusPagerAdapter. A
 * page change sends the same lists again with the new index, and onPause and onDestroy cancel
 * polling.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evrolor.adapter.OrderStatusPagerAdapter;
import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.network.request.OrderStatusSummaryRequest;
import com.evrolor.network.response.OrderStatusSummaryResponse;
import com.evrolor.util.Shared;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusViewPagerFragment extends FragmentBase implements
		ResponseHandler {

	private ImageButton ib_Refresh;
	private OrderStatusSummaryRequest ossReq;
	private OrderStatusSummaryResponse orderStatusSummaryRes;
	/**
	 * Kept across view re-creation; onDestroy clears it and initView or setDatatoAdapter builds a
	 * new one.
	 */
	private OrderStatusPagerAdapter OrderStatusSummaryAdapter;
	private ViewPager vp_orderStatusSummary;
	private PagerTabStrip pts_OrderStatusSummary_Tab;
	/**
	 * The title order (all, sending, queuing, day ended, executed, cancelled) matches the order in
	 * which setDatatoAdapter passes the lists.
	 */
	private List<String> tabTitileList;
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArray;
	/**
	 * Per-tab lists filled by getListOfType: S takes S, F, P, T, SC, SU, FC and FU, Q takes Q, D
	 * takes Z, E takes E, and C takes X.
	 */
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArrayS;
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArrayQ;
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArrayD;
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArrayE;
	private ArrayList<OrderStatusSummary> OrderStatusSummaryArrayC;
	private String orderStatusSummaryCode;
	private Handler handler;
	private ImageView iv_HeaderLoading;
	/**
	 * Index of the selected tab, 0 to 5; it is passed to the adapter and restored whenever the
	 * adapter is attached.
	 */
	private int pagerId = 0;
	private ScheduledRequestExecutor sre;

	private static final int period = 5000; // Repeat request every 5 seconds.

	private class RefreshListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 // Cancelling first means the refresh replaces any running schedule instead of adding
			 // a second one.
			 sre.cancelAll();
			if (!Shared.isLogin && Shared.userId != null)
				showLogin(true);
			if (Shared.isLogin) {
				getOrderStatus(Shared.userId, Shared.sessionKey, "");
			}
		}
	}

	private void initView() {
		iv_HeaderLoading = (ImageView) getView().findViewById(R.id.imgHeaderLoading);
		ib_Refresh = (ImageButton) getView().findViewById(R.id.btnRefresh);
		tabTitileList = new ArrayList<String>();

		tabTitileList.add(getString(R.string.futtrader_status_title_all));
		tabTitileList.add(getString(R.string.futtrader_status_title_sending));
		tabTitileList.add(getString(R.string.futtrader_status_title_queuing));
		tabTitileList.add(getString(R.string.futtrader_status_title_day_ended));
		tabTitileList.add(getString(R.string.futtrader_status_title_executed));
		tabTitileList.add(getString(R.string.futtrader_status_title_cancelled));
		vp_orderStatusSummary = (ViewPager) getView().findViewById(R.id.vpOrderStatus);
		pts_OrderStatusSummary_Tab = (PagerTabStrip) getView().findViewById(R.id.ptsOrderStatus);

		pts_OrderStatusSummary_Tab.setTabIndicatorColorResource(android.R.color.white);
		pts_OrderStatusSummary_Tab.setTextColor(getResources().getColor(android.R.color.white));

		if (OrderStatusSummaryAdapter == null)
			OrderStatusSummaryAdapter = new OrderStatusPagerAdapter(
					getFragmentManager(), tabTitileList);

		// A limit of 5 keeps every one of the six pages alive alongside the current one.
		vp_orderStatusSummary.setOffscreenPageLimit(5);
		ib_Refresh.setOnClickListener(new RefreshListener());
		vp_orderStatusSummary
				.setOnPageChangeListener(new ViewPagerListener());

		if (handler == null)
			handler = new Handler();
		// The adapter is attached and the saved tab restored 100 ms after initView, not inside it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				vp_orderStatusSummary.setAdapter(OrderStatusSummaryAdapter);
				vp_orderStatusSummary.setCurrentItem(pagerId);
			}
		}, 100);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * OnActivityCreated is called when Activity.onCreate completed.
	 * 
	 * In this callback, get the defined UI and define the action.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		sre = new ScheduledRequestExecutor(this);
	}

	/**
	 * Create the view for the fragment when its run
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_status_viewpager, container,
				false);

	}

	/**
	 * The request is built once with loginId, sKey, empty filters and 0; later calls only refresh
	 * the session key from Shared, so the first loginId stays in it.
	 */
	public void getOrderStatus(String loginId, String sKey, String orderNo) {
		startLoading();
		if (ossReq == null) {
			ossReq = new OrderStatusSummaryRequest(loginId, sKey, "", "", 0);
		} else {
			ossReq.setsKey(Shared.sessionKey);
		}
		sre.schedule(ossReq, period);

	}

	@SuppressLint({ "ShowToast", "DefaultLocale" })
	@Override
	public void receiveResponse(BaseResponse response) {
		// The loading indicator stops for every response, whatever its class or status code.
		if (this.getActivity() != null) {
			this.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					stopLoading();
				}
			});
		}
		if (response.getClass() == OrderStatusSummaryResponse.class) {
			orderStatusSummaryRes = (OrderStatusSummaryResponse) response;

			orderStatusSummaryCode = orderStatusSummaryRes.getStatusCode();

			// "SU", "DE", "DATA_NULL" and "M" change nothing, "E" ends the session, and only the
			// empty code carries summaries.
			if (orderStatusSummaryCode.equals("SU") || orderStatusSummaryCode.equals("DE")
					 || orderStatusSummaryCode.equals("DATA_NULL")) {
				// No update for these status codes
			} else if (orderStatusSummaryCode.equals("")) {
				if (this.getActivity() != null) {
					this.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							OrderStatusSummaryArray = orderStatusSummaryRes
									.getOss();
							// Splitting and handing over run together on the UI thread, so the
							// adapter never gets a half-built set of lists.
							getListOfType(OrderStatusSummaryArray);

							setDatatoAdapter();

						}

					});
				}

			} else if (orderStatusSummaryCode.equals("M")) {
				// Maintenance: nothing to do
			} else if (orderStatusSummaryCode.equals("E")) {
				// Polling is cancelled at once; the message and logout happen only when the
				// fragment still has an activity.
				sre.cancelAll();
				if (this.getActivity() != null) {
					this.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Shared.showMessageBox(getActivity(),getActivity().getResources().getString(R.string.msg_session_expired));
							Shared.isLogin = false;
						}
					});
				}
			}

		}

	}

	/**
	 * Missing lists become empty ones, so the adapter never receives null, even before the first
	 * response or on a page change.
	 */
	private void setDatatoAdapter() {

		if (OrderStatusSummaryAdapter == null)
			OrderStatusSummaryAdapter = new OrderStatusPagerAdapter(
					getFragmentManager(), tabTitileList);

		if (OrderStatusSummaryArray == null)
			OrderStatusSummaryArray = new ArrayList<OrderStatusSummary>();
		if (OrderStatusSummaryArrayS == null)
			OrderStatusSummaryArrayS = new ArrayList<OrderStatusSummary>();
		if (OrderStatusSummaryArrayQ == null)
			OrderStatusSummaryArrayQ = new ArrayList<OrderStatusSummary>();
		if (OrderStatusSummaryArrayD == null)
			OrderStatusSummaryArrayD = new ArrayList<OrderStatusSummary>();
		if (OrderStatusSummaryArrayE == null)
			OrderStatusSummaryArrayE = new ArrayList<OrderStatusSummary>();
		if (OrderStatusSummaryArrayC == null)
			OrderStatusSummaryArrayC = new ArrayList<OrderStatusSummary>();

		OrderStatusSummaryAdapter.setOrderStatusArrayToDatailFragment(
				OrderStatusSummaryArray, OrderStatusSummaryArrayS,
				OrderStatusSummaryArrayQ, OrderStatusSummaryArrayD,
				OrderStatusSummaryArrayE, OrderStatusSummaryArrayC, pagerId);

	}

	/**
	 * The five lists are rebuilt on each call while the "all" list is the response list itself.
	 * Statuses are trimmed, so "Q " lands in queuing, and a status matched by none of the checks,
	 * such as "C", appears only under "all".
	 */
	private void getListOfType(List<OrderStatusSummary> list) {
		OrderStatusSummaryArrayS = new ArrayList<OrderStatusSummary>();
		OrderStatusSummaryArrayQ = new ArrayList<OrderStatusSummary>();
		OrderStatusSummaryArrayD = new ArrayList<OrderStatusSummary>();
		OrderStatusSummaryArrayE = new ArrayList<OrderStatusSummary>();
		OrderStatusSummaryArrayC = new ArrayList<OrderStatusSummary>();

		for (OrderStatusSummary tos : list) {
			if (tos.getStatus().trim().equals("S")
					|| tos.getStatus().trim().equals("F")
					|| tos.getStatus().trim().equals("P")
					|| tos.getStatus().trim().equals("T")
					|| tos.getStatus().trim().equals("SC")
					|| tos.getStatus().trim().equals("SU")
					|| tos.getStatus().trim().equals("FC")
					|| tos.getStatus().trim().equals("FU")) {
				OrderStatusSummaryArrayS.add(tos);
			}
			if (tos.getStatus().trim().equals("Q")) {
				OrderStatusSummaryArrayQ.add(tos);
			}
			
			if (tos.getStatus().trim().equals("Z")) {
				OrderStatusSummaryArrayD.add(tos);
			}
			if (tos.getStatus().trim().equals("E")) {
				OrderStatusSummaryArrayE.add(tos);
			}
			if (tos.getStatus().trim().equals("X")) {
				OrderStatusSummaryArrayC.add(tos);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		_imgHeaderLoading = null;
		if (Shared.isLogin) {

			 getOrderStatus(Shared.userId, Shared.sessionKey, "");
		}
		// With six tabs the valid indexes are 0 to 5, so 6 falls back to the first tab.
		if (pagerId == 6) {
			pagerId = 0;
		}
		// The adapter is null after onDestroy, so it is re-attached here only while this instance
		// still holds it.
		if (OrderStatusSummaryAdapter != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					vp_orderStatusSummary
					.setAdapter(OrderStatusSummaryAdapter);
					vp_orderStatusSummary.setCurrentItem(pagerId);
				}
			}, 100);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		sre.cancelAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sre.cancelAll();
		// Dropping the adapter makes the next initView build a new one with the current fragment
		// manager.
		OrderStatusSummaryAdapter = null;
	}

	private class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The index is read from the pager rather than position, then the lists are passed on with
			// the new tab index.
			pagerId = vp_orderStatusSummary.getCurrentItem();
			// Sends the current lists again, so the adapter learns the new tab index without
			// waiting for the next poll.
			setDatatoAdapter();
		}

	}

}
