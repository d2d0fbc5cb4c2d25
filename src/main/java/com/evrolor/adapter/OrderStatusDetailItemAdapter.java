/*
 * Shows order status summaries as list rows, capped at count rows (10 by default) so callers can
 * limit or expand the list with setCount. Each row shows product name, localized status, a
 * night-session marker, prices, quantities, time and side. setOsList and setCount do not call
 * notifyDataSetChanged, so the caller must notify the adapter for a change to appear.
 */
package com.evrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOrderResult;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.util.Shared;

import java.util.List;

public class OrderStatusDetailItemAdapter extends BaseAdapter{

	private List<OrderStatusSummary> osList;

	private Context context;

	private LayoutInflater li;
	
	/**
	 * The upper bound on rows getCount reports.
	 */
	private int count=10;
	
	public OrderStatusDetailItemAdapter( List<OrderStatusSummary> osList, Context context) {
		this.osList = osList;
		this.context = context;
		this.li = LayoutInflater.from(context);
	}
	
	public void setOsList(List<OrderStatusSummary> osList) {
		this.osList = osList;
	}

	public void setCount(int _count) {
		this.count = _count;
	}

	public int getCount() {
		// With 25 orders and a count of 10 this returns 10; with 4 orders it returns 4.
		return osList.size()>count?count:osList.size();
	}

	public Object getItem(int position) {
		return osList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View vItem, ViewGroup parent) {

		ViewHolder holder;
		if (vItem == null) {
			holder = new ViewHolder();
			
			vItem = li.inflate(R.layout.order_status_detail_item, null);
			// The side text goes to tvFuture_Name, and the product name goes to tvFuture_Name_Lab.
			holder.buySell = (TextView) vItem.findViewById(R.id.tvFuture_Name);
			holder.future_Name = (TextView) vItem.findViewById(R.id.tvFuture_Name_Lab);
			holder.futureStatus = (TextView) vItem.findViewById(R.id.tvFuture_Status);
			holder.tvFutureStatusNight = (TextView) vItem.findViewById(R.id.tvFuture_Status_night);
			holder.futurePrice = (TextView) vItem.findViewById(R.id.tvFuture_Price_Lab);
			holder.futureExecutedPrice = (TextView) vItem.findViewById(R.id.tvFuture_Executed_Price_Lab);
			holder.futureQuantity = (TextView) vItem.findViewById(R.id.tvFuture_Quantity_Lab);
			holder.futrueExecutedQuantity = (TextView) vItem.findViewById(R.id.tvFutrue_Executed_Quantity_Lab);
			holder.futureOrderTime = (TextView) vItem.findViewById(R.id.tvFuture_Order_Time);

			vItem.setTag(holder);
		}else{
			holder = (ViewHolder) vItem.getTag();
		}

		OrderStatusSummary oss = osList.get(position);
		// The product code is turned into its display name through Shared with the current
		// resources.
		holder.future_Name.setText(Shared.transformContractYearMonthForChiName(oss.getProductCode(), context.getResources()));
		String lang = Shared.getLanguage(context);
		// The status text comes from the trimmed status code. Language "TW" uses the ZHHK text,
		// and any other language uses ZHCN. A status that the definitions lack shows as its code.
		FutureOrderResult futureOrderResult = Shared.orderStatusDefinition.get(oss.getStatus().trim());
		String status;
		if(futureOrderResult == null){
			status = oss.getStatus().trim();
		}else if(lang.equals("TW")){
			status = futureOrderResult.getZHHK();
		}else{
			status = futureOrderResult.getZHCN();
		}
		holder.futureStatus.setText(status);
		// T1 "Y" shows the night marker. INVISIBLE keeps its layout space, so the rows stay
		// aligned.
		if(oss.getT1().equals("Y")){
			holder.tvFutureStatusNight.setVisibility(View.VISIBLE);
		}else{
			holder.tvFutureStatusNight.setVisibility(View.INVISIBLE);
		}
		// An empty price shows blank instead of reaching parseDouble, which would throw on it.
		holder.futurePrice.setText(oss.getPrice().length()==0?"":Constants.futureMarginFormat.format(Double.parseDouble(oss.getPrice())));
		holder.futureExecutedPrice.setText(oss.getFilledPrice().length()==0?"":Constants.futureMarginFormat.format(Double.parseDouble(oss.getFilledPrice())));
		holder.futureQuantity.setText(oss.getQty());
		holder.futrueExecutedQuantity.setText(oss.getFilledQty());
		holder.futureOrderTime.setText(oss.getTime());
		// Only an exact "B" shows buy. Any other value, including one with padding, shows sell.
		holder.buySell.setText(oss.getBuySell().equals("B")? R.string.futtrader_orderstatus_buy:R.string.futtrader_orderstatus_sell);

		return vItem;
	}
	
	private class ViewHolder{
		TextView buySell,future_Name, futureStatus, tvFutureStatusNight, futurePrice, futureExecutedPrice, futureQuantity, futrueExecutedQuantity, futureOrderTime;
	}
}
