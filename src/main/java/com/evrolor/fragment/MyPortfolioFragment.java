/*
 * Shows the user's open positions and keeps them up to date with quotes while the fragment is
 * resumed and the user is logged in. GetData hands a PositionRequest to a ScheduledRequestExecutor
 * with a 5000 ms PERIOD. Each reply comes back through receiveResponse, which picks its branch by
 * the response class and the status code, and does all view work in runOnUiThread. A position
 * reply with data leads to one FutureQuoteRequest for the product codes it contains. The quote
 * reply fills futureOptionDetailMap, keyed by underlying product, and passes the positions and the
 * map to the adapter together.
 */
package com.evrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolor.adapter.MyPositionItemAdapter;
import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.Position;
import com.evrolor.network.request.FutureQuoteRequest;
import com.evrolor.network.request.PositionRequest;
import com.evrolor.network.response.FutureQuoteResponse;
import com.evrolor.network.response.PositionResponse;
import com.evrolor.util.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPortfolioFragment extends FragmentBase implements ResponseHandler {

	private ListView lv_myPosition;
	private MyPositionItemAdapter mpia;
	private ImageButton ibRefresh;
	private ImageView iv_HeaderLoading;
	
	private ScheduledRequestExecutor sre;
	private PositionRequest positionReq;
	private PositionResponse positionRes;
	private FutureQuoteRequest futureRequest;
	
	private FutureQuoteResponse futureQuoteRes;
	private List<Position> listPosition = new ArrayList<Position>();
	private ArrayList<FutureOptionDetail> futureOptionDetailArray;
	private String positionResCode,futureQuoteResCode;
	private Map<String, FutureOptionDetail> futureOptionDetailMap;
	private Set<String> futureMonths;
	private final long PERIOD = 5000;
	private TextView tv_nulldata;

	private void initView() {
		futureOptionDetailMap=new HashMap<String, FutureOptionDetail>();
		futureMonths=new HashSet<String>();
		tv_nulldata = (TextView) getView().findViewById(R.id.tv_nulldata);
		ibRefresh = (ImageButton) getView().findViewById(R.id.btnRefresh);
		lv_myPosition = (ListView) getView().findViewById(R.id.lv_myposition);

		// The adapter is built only once for each fragment instance and is reused when the view is
		// created again.
		if (mpia == null) {
			mpia = new MyPositionItemAdapter(listPosition, getActivity(),
					futureOptionDetailMap,this);
		}
		lv_myPosition.setAdapter(mpia);
		ibRefresh.setOnClickListener(new RefreshListener());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		sre = new ScheduledRequestExecutor(this);
		positionReq = new PositionRequest(Shared.userId, Shared.sessionKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_position_fragment, container, false);
	}

	private void GetData() {
		if (Shared.isLogin) {
			startLoading();
			if (positionReq != null) {
				// The session key is copied in before each start because a fresh login can change
				// Shared.sessionKey.
				positionReq.setsKey(Shared.sessionKey);
				// Cancelling first means a second refresh does not add another schedule next to
				// the one already running.
				sre.cancelAll();
				sre.schedule(positionReq, PERIOD);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GetData();
		// The list is cleared after polling starts, so it shows empty until the first reply comes
		// back.
		listPosition.clear();
		mpia.notifyDataSetChanged();
		iv_HeaderLoading = null;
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
	}

	@Override
	public void receiveResponse(BaseResponse response) {
		// The callback can arrive after the fragment has left its activity, so each UI step checks
		// getActivity first.
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopLoading();
				}
			});
		}
		if (response.getClass() == PositionResponse.class) {
			positionRes = (PositionResponse) response;
			if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						positionResCode = positionRes.getStatusCode();
						if (positionResCode.equals("SU")) {
							// success
							stopLoading();
						} else if (positionResCode.equals("DE")) {
							// DataError
							stopLoading();
						} else if (positionResCode.equals("DATA_NULL")) {
							stopLoading();
							// NoData
							tv_nulldata.setVisibility(View.VISIBLE);
						} else if (positionResCode.equals("")) {
							// listPosition now points to the list from this reply, but the adapter
							// keeps its old list until the quote reply calls setData.
							listPosition = positionRes.getListPosition();
							if (listPosition.size() > 0) {
								tv_nulldata.setVisibility(View.GONE);
								// collect the product codes of the positions
								// and send a future quote request for them
								for (Position position : listPosition) {
									// futureMonths is never cleared, so product codes from earlier replies
									// stay in every later quote request. Duplicates collapse.
									futureMonths.add(position.getProductCode());
								}
								final StringBuilder futureMonthList=new StringBuilder();
								for (String futureMonth : futureMonths) {
									futureMonthList.append(futureMonth+",");
								}
								// For example, positions with codes A, B and A give the set {A, B}
								// and the string "A,B,". HashSet gives no fixed order.
								futureRequest=new FutureQuoteRequest(futureMonthList.toString());
								// This runnable runs on the UI thread, so the quote request is
								// executed on a new thread. Its reply comes back through
								// receiveResponse.
								new Thread(new Runnable() {
									@Override
									public void run() {
										sre.execute(futureRequest);
									}
								}).start();
							} else {
								stopLoading();
								tv_nulldata.setVisibility(View.VISIBLE);
							}
						} else if (positionResCode.equals("M")) {
							// Maintaining
							stopLoading();
						} else if (positionResCode.equals("E")){
							//E, timeout
							sre.cancelAll();
							// An expired session stops polling and clears isLogin, so GetData does
							// nothing until the user logs in again.
							Shared.showMessageBox(getActivity(),getActivity().getResources().getString(R.string.msg_session_expired));
							Shared.isLogin=false;
							stopLoading();
						}
					}
				});
			}
		} else if (response.getClass() == FutureQuoteResponse.class) {
			futureQuoteRes = (FutureQuoteResponse) response;
			if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {		
						futureQuoteResCode = futureQuoteRes.getStatusCode();
						if (futureQuoteResCode.equals("SU")) {
							// success
						} else if (futureQuoteResCode.equals("DE")) {
							// DataError
						} else if (futureQuoteResCode.equals("DATA_NULL")) {
							// NoData
						} else if (futureQuoteResCode.equals("")) {
							// update the list with the received quotes
							futureOptionDetailArray=futureQuoteRes.getFutureOptionDetailArray();
							for (FutureOptionDetail futureOptionDetail : futureOptionDetailArray) {
								// A later quote for the same underlying product replaces the
								// earlier entry. No entries are ever removed from the map.
								futureOptionDetailMap.put(futureOptionDetail.underlyingPdt, futureOptionDetail);
							}
							mpia.setData(listPosition, futureOptionDetailMap);
						} else if (futureQuoteResCode.equals("M")) {
							// Maintaining
						} else {
							//E, timeout
							if(futureQuoteResCode.equals("E")){
								sre.cancelAll();
								Shared.showMessageBox(getActivity(),getActivity().getResources().getString(R.string.msg_session_expired));
								Shared.isLogin=false;
							}
						}
					}
				});
			}
		}
	}

	private class RefreshListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// If a user id is known but the session is not logged in, the login screen is
			// requested. Polling then restarts only if isLogin is true by the time GetData runs.
			if (!Shared.isLogin && Shared.userId != null) {
				showLogin(true);
			}
			sre.cancelAll();
			GetData();
		}
	}
}
