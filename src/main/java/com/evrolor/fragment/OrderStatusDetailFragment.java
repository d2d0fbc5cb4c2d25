/*
 * Shows a list of order status summaries, ten rows (itemNum) per page, and adds the next page when
 * the user stops scrolling at the bottom. The caller passes the full list to
 * setListToItemFragmentAdapter. That method shows the first itemCount*itemNum entries and keeps a
 * footer row visible while the list may hold more. The scroll listener marks when the last row is
 * reached; when scrolling then stops, itemCount is raised and the list is shown again. Tapping a
 * row opens OrderStatusDetailItemFragment with that summary. initView runs on every onResume and
 * rebuilds the footer but keeps the adapter made on the first run.
 */
package com.evrolor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrolor.adapter.OrderStatusDetailItemAdapter;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.util.Shared;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderStatusDetailFragment extends FragmentBase{

	private TextView tv_orderStatus_detail_text_null;
	private ProgressBar progressBar;
	private ListView lv_orderstatus;
	private OrderStatusDetailItemAdapter osdia;
	private List<OrderStatusSummary> osList;
 
	private LinearLayout ll_footButton;
	private boolean fristLoad=true;
	/**
	 * Starts at 1 and only grows, so the number of rows shown is always a multiple of itemNum
	 * until the whole list fits.
	 */
	private int itemCount=1;			// number of pages shown
	private final int itemNum=10;		// items per page
	
	// layout of progress bar
	private android.widget.LinearLayout.LayoutParams MMLayoutParams = new android.widget.LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	// layout of full_screen text
	private android.widget.LinearLayout.LayoutParams FFLayoutParams = new android.widget.LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	
	/**
	 * Set by onScroll and read by onScrollStateChanged, so a new page loads only after scrolling
	 * stops at the bottom.
	 */
	boolean isLastRow = false;
	
	public OrderStatusDetailFragment() {
	}

	/**
	 * The first initView replaces this list with a new empty one, so the rows come from
	 * setListToItemFragmentAdapter.
	 */
	public OrderStatusDetailFragment(List<OrderStatusSummary> osList) {
		this.osList = osList;
	}

	/**
	 * This must be called after onResume has run initView, because it uses the views and adapter
	 * that initView sets.
	 */
	public void setListToItemFragmentAdapter(List<OrderStatusSummary> _list) {
		osList = _list;
		if (osList != null && osList.size() >= 1) {
			// Example with 25 items: at itemCount 1 it shows 10 rows with the footer, and at 2 it
			// shows 20. At 3 the test 25 >= 30 fails and the else branch shows all 25 and drops
			// the footer.
			if (_list.size() >= itemCount * itemNum) {
				// 若符合大于itemNum筆
				tv_orderStatus_detail_text_null.setVisibility(View.GONE);
				ll_footButton.setVisibility(View.VISIBLE);
				List<OrderStatusSummary> ossList = new ArrayList<OrderStatusSummary>();
				OrderStatusSummary oss = new OrderStatusSummary();
				// Copies only the first itemCount*itemNum entries, so the shown rows are always a
				// prefix of the full list.
				for (int i = 0; i < itemCount * itemNum; i++) {
					oss = _list.get(i);
					ossList.add(oss);
				}
				_list = ossList;
				osdia.setCount(_list.size());
				osdia.setOsList(_list);
				osdia.notifyDataSetChanged();

			} else {
				// 若符合少于itemNum筆
				tv_orderStatus_detail_text_null.setVisibility(View.GONE);
				// Once the whole list fits, no more pages can load, so the footer row is removed.
				lv_orderstatus.removeFooterView(ll_footButton);
				osdia.setCount(itemCount * itemNum);
				osdia.setOsList(_list);
				osdia.notifyDataSetChanged();
			}
		} else {
			// 若檢驗完畢條件且符合為0筆
			lv_orderstatus.removeFooterView(ll_footButton);
			tv_orderStatus_detail_text_null.setVisibility(View.VISIBLE);
			osdia.setOsList(osList);
			osdia.notifyDataSetChanged();
		}
	}

	private void initView() {
		tv_orderStatus_detail_text_null = (TextView) getView().findViewById(
				R.id.tv_order_status_detail);

		lv_orderstatus = (ListView) getView()
				.findViewById(R.id.lv_orderstatus_item);

		// initView runs on every onResume: the footer of the last run makes way for the new one.
		if (ll_footButton != null) {
			lv_orderstatus.removeFooterView(ll_footButton);
		}
		ll_footButton = new LinearLayout(getActivity());
		ll_footButton.setOrientation(LinearLayout.HORIZONTAL);
		ll_footButton.setGravity(Gravity.CENTER_VERTICAL);

		progressBar = new ProgressBar(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
		progressBar.setLayoutParams(params);
		progressBar.setPadding(0, 0, 15, 0);

		ll_footButton.addView(progressBar, MMLayoutParams);

		TextView textView = new TextView(getActivity());
		textView.setText(R.string.future_orderstatus_onclick_tv);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(FFLayoutParams);
		textView.setTextSize(20);
		ll_footButton.addView(textView, MMLayoutParams);
		ll_footButton.setGravity(Gravity.CENTER);
		ll_footButton.setPadding(0, 10, 0, 10);
		// Adding the footer with isSelectable false means a tap on it does not count as an item
		// click.
		lv_orderstatus.addFooterView(ll_footButton, null, false);

		ll_footButton.setVisibility(View.GONE);

		// Only the first resume creates the list and the adapter. Later resumes attach the same
		// adapter, so the rows already loaded stay.
		if (fristLoad) {
			osList = new ArrayList<OrderStatusSummary>();
			osdia = new OrderStatusDetailItemAdapter(osList, getActivity());
			fristLoad=false;
		}
		lv_orderstatus.setAdapter(osdia);
		
		lv_orderstatus.setOnItemClickListener(new listViewListener());
		lv_orderstatus.setOnScrollListener(new listViewOnScrollListener());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_status_detail_fragment, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initView();		
	}
	
	private class listViewListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(!Shared.isLogin && Shared.userId != null){
				showLogin(true);
			}
			if(Shared.isLogin){
				// position indexes the full osList. Shown rows are always a prefix of it, so positions
				// match.
				OrderStatusSummary oss=osList.get(position);
				OrderStatusDetailItemFragment osdif=new OrderStatusDetailItemFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("fos", oss);
				osdif.setArguments(bundle);
				pushFragment(R.id.flContainer, osdif);
			}
		}
	}
	
	private class listViewOnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// for more button
			if ((firstVisibleItem + visibleItemCount == totalItemCount)&& totalItemCount>0) { 
				isLastRow = true;
			}else{
				isLastRow = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
				// itemCount grows only when the list filled every row on the current pages. A list
				// of exactly 20 at itemCount 2 grows to 3, which then removes the footer.
				if(osList.size()>=itemCount*itemNum){
					itemCount++;
				}
				setListToItemFragmentAdapter(osList);
				isLastRow = false;
			}
		}
	}
}
