/*
 * Shows cash balances for three currencies on swipeable pages and keeps them updated from a
 * balance request. initView builds the tabs and the pager adapter, onActivityCreated then creates
 * the request and its executor, onResume sends the request through refresh when logged in, and
 * onPause cancels it. receiveResponse moves each reply to the UI thread and passes each currency's
 * balance from the response map to the adapter, which forwards it to the matching detail page. The
 * header spinner runs from refresh until a balance or error reply is handled.
 */
package com.evrolor.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ErrorResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.Balance;
import com.evrolor.network.request.BalanceRequest;
import com.evrolor.network.response.BalanceResponse;
import com.evrolor.util.Shared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CashBalanceFragment extends FragmentBase implements ResponseHandler {
	
	private ViewPager _vpCashBalance;
	private PagerTabStrip _ptsCashBalanceMenu;
	private ImageButton _btnRefresh;
	private List<String> _title;
	private Resources res;
	private CashBalanceDetailPagerAdapter cashBalanceDetailPagerAdapter;
	private Handler handler;
	
	private DialogFragment df = null;
	private BalanceRequest balanceRequest;
	
	private ScheduledRequestExecutor _executor;
	
	/**
	 * Holds exactly three pages in fixed order: HKD at 0, USD at 1 and CNY at 2, matching the
	 * titles added in initView.
	 */
	public static class CashBalanceDetailPagerAdapter extends FragmentStatePagerAdapter {
		final int NUM_PAGE = 3;
		private List<String> _title;
		private Fragment[] _list = new Fragment[NUM_PAGE];
		private CashBalanceDetailFragment HKDDetail = null;
		private CashBalanceDetailFragment USDDetail = null;
		private CashBalanceDetailFragment CNYDetail = null;
		
		public CashBalanceDetailPagerAdapter(FragmentManager fm, List<String> title) {
			super(fm);
			_title = title;
			
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// A position past the end of the title list gets an empty title instead of an
			// exception.
			return (_title.size() > position) ? _title.get(position) : "";
		}
		
		@Override
        public int getItemPosition(Object object) {
			// Reports a cached page at its own index and anything else as POSITION_NONE, so
			// notifyDataSetChanged keeps the three cached pages in place; for example, the USD
			// page returns 1.
			int pos = POSITION_NONE;
			Fragment f;
			for(int i = 0; i < NUM_PAGE; i++) {
				f = _list[i];
				if(f != null && f == object) {
					pos = i;
					break;
				}
			}
			
            return pos;
        }
		
		@Override
		public int getCount() {
			return NUM_PAGE;
		}

		@Override
		public Fragment getItem(int position) {
			
			// Each page is created on its first request and cached, so later calls for that
			// position return the instance that setXBalance updates. Positions outside 0 to 2
			// would overrun the array; getCount keeps the pager within that range.
			if(_list[position] == null){
				if(position == 0){
					HKDDetail = CashBalanceDetailFragment.newInstance();
					_list[position] = HKDDetail;
				}else if(position == 1){
					USDDetail = CashBalanceDetailFragment.newInstance();
					_list[position] = USDDetail;
				}else if(position == 2){
					CNYDetail = CashBalanceDetailFragment.newInstance();
					_list[position] = CNYDetail;
				}
			}
			return _list[position];
		}

		/**
		 * If the HKD page has not yet been created by getItem(0), the balance is dropped rather
		 * than stored; the data set is notified either way. USD and CNY below follow the same
		 * rule.
		 */
		public void setHKDBalance(Balance HKDBalance){
			if(HKDDetail != null && HKDBalance != null){
				HKDDetail.setBalance(HKDBalance);
			}
			notifyDataSetChanged();
		}
		
		public void setUSDBalance(Balance USDBalance){
			if(USDDetail != null && USDBalance != null){
				USDDetail.setBalance(USDBalance);
			}
			notifyDataSetChanged();
		}
		
		public void setCNYBalance(Balance CNYBalance){
			if(CNYDetail != null && CNYBalance != null){
				CNYDetail.setBalance(CNYBalance);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void initView() {
		res = getResources();
		_btnRefresh = (ImageButton)getView().findViewById(R.id.btnRefresh);
		_btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the user is logged out but a user id is known, the login screen opens with
				// the password flag set; refresh still runs at once with the current session key.
				if(Shared.isLogin == false && Shared.userId != null){
					showLogin(true);
				}
				refresh();
			}
		});
		
		_title = new ArrayList<String>();
		_title.add(res.getString(R.string.cash_balance_hkd));
		_title.add(res.getString(R.string.cash_balance_usd));
		_title.add(res.getString(R.string.cash_balance_cny));
		
		_vpCashBalance = (ViewPager)getView().findViewById(R.id.vpCashBalance);
		
		// These null checks keep the adapter and handler across view recreation; the adapter keeps
		// the title list it was first built with.
		if(cashBalanceDetailPagerAdapter == null) cashBalanceDetailPagerAdapter = new CashBalanceDetailPagerAdapter(getFragmentManager(), _title);
		if(handler == null) handler = new Handler();
		// The adapter is attached 100 ms after initView, so during that time the pager has no
		// pages and arriving balances have no detail page to reach. The offscreen limit of 3 keeps
		// all three pages alive, so each page has its views ready when a balance is bound.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				_vpCashBalance.setAdapter(cashBalanceDetailPagerAdapter);
				_vpCashBalance.setOffscreenPageLimit(3);
			}
		}, 100);
		
		_ptsCashBalanceMenu = (PagerTabStrip)getView().findViewById(R.id.ptsCashBalanceMenu);
		_ptsCashBalanceMenu.setTextSpacing(1);
		_ptsCashBalanceMenu.setTabIndicatorColorResource(android.R.color.white);
		_ptsCashBalanceMenu.setTextColor(getResources().getColor(android.R.color.white));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cash_balance, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// These are created after initView and before onResume, which calls refresh. The user id
		// and the session key are re-read on every refresh.
		_executor = new ScheduledRequestExecutor(CashBalanceFragment.this);
		balanceRequest = new BalanceRequest(Shared.userId, Shared.sessionKey);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(Shared.isLogin){
			refresh();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending balance request while the fragment is not in front; onResume sends a
		// new one.
		_executor.cancelAll();
	}
	
	@Override
	public void receiveResponse(BaseResponse _response) {
		// Compares exact classes, so subclasses of either response type are ignored.
		if(_response.getClass() == BalanceResponse.class) {
			final BalanceResponse _balanceResponse = (BalanceResponse)_response;
			
			// If the fragment is detached, the reply is dropped and stopLoading is not called.
			if(this.getActivity() != null) {
				this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Status "E" marks the session as ended; isShowDialog limits this to one
						// expiry message until the user dismisses it.
						if(_balanceResponse.getStatusCode().equals("E")){
							Shared.isLogin = false;
							if(isShowDialog){
								isShowDialog = false;
								showMessageBox(R.string.msg_session_expired);
							}
						}else if(_balanceResponse.getMapBalance() != null){
							// Without data, e.g. "SU" for an unavailable service, the pages stay.
							Map<String, Balance> balanceMap = _balanceResponse.getMapBalance();
							Balance hkdBalance = balanceMap.get("HKD");
							Balance usdBalance = balanceMap.get("USD");
							Balance cnyBalance = balanceMap.get("CNY");
							// calculate() runs on each currency present before it is bound; a
							// missing key leaves that page unchanged.
							if(hkdBalance != null){
								hkdBalance.calculate();
								cashBalanceDetailPagerAdapter.setHKDBalance(hkdBalance);
							}
							
							if(usdBalance != null){
								usdBalance.calculate();
								cashBalanceDetailPagerAdapter.setUSDBalance(usdBalance);
							}
							
							if(cnyBalance != null){
								cnyBalance.calculate();
								cashBalanceDetailPagerAdapter.setCNYBalance(cnyBalance);
							}
						}
						CashBalanceFragment.this.stopLoading();
					}
				});
			}
		} else if (_response.getClass() == ErrorResponse.class) {
			final ErrorResponse response = (ErrorResponse)_response;
			
			if(this.getActivity() != null) {
				this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a "TO" status shows a message; any other error just stops the
						// spinner.
						if(response.getStatusCode().equals("TO")) {
							Shared.showMessage(getActivity().getApplicationContext(), R.string.network_timeout);
						}	
						CashBalanceFragment.this.stopLoading();
					}
				});
			}
		}
	}
	
	protected void refresh() {
		_executor.cancelAll();
		if(balanceRequest != null){
			balanceRequest.setLoginId(Shared.userId);
			balanceRequest.setsKey(Shared.sessionKey);
			_executor.submit(balanceRequest);
			// The spinner started here stops in receiveResponse once a balance or error reply has
			// been handled.
			startLoading();
		}
	}
}
