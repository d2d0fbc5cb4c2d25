/*
 * Renders detailed order status records, one per row, with the status text resolved through
 * Shared.orderStatusDefinition by language. Order type and mode map to labels, and the row also
 * shows the watch price and trigger function. setOrderStatusArray swaps the list without
 * notifying, so the caller must call notifyDataSetChanged.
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
import com.evrolor.network.entity.OrderStatus;
import com.evrolor.util.Shared;

import java.util.List;

public class OrderStatusDetailItemListViewAdapter extends BaseAdapter {

	private List<OrderStatus> orderStatusArray;

	private Context context;

	private LayoutInflater li;

	public void setOrderStatusArray(List<OrderStatus> orderStatusArray) {
		this.orderStatusArray = orderStatusArray;
	}

	public OrderStatusDetailItemListViewAdapter(
			List<OrderStatus> orderStatusArray, Context context) {
		this.orderStatusArray = orderStatusArray;
		this.context = context;
		this.li = LayoutInflater.from(context);
	}

	public int getCount() {
		// There is no row cap here: every record in the list gets a row.
		return orderStatusArray.size();
	}

	public Object getItem(int position) {
		return orderStatusArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The holder built here is kept as the view's tag so recycled rows reuse the lookups.
			convertView = li.inflate(R.layout.order_status_detail_item_listview_context, null);
			holder.tvFutureOrderName = (TextView) convertView.findViewById(R.id.tvFuture_Order_Name);
			holder.tvOrderName = (TextView) convertView.findViewById(R.id.tvFuture_Order_Name_Lab);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvFuture_Order_Id_Lab);
			holder.tvOrderType = (TextView) convertView.findViewById(R.id.tvFuture_Order_Type_Lab);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvFuture_Order_Status_Lab);
			holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvFuture_Order_Price_Lab);
			holder.tvOrderQuantity = (TextView) convertView.findViewById(R.id.tvFuture_Order_Quantity_Lab);
			holder.tvOrderExecutedPrice = (TextView) convertView.findViewById(R.id.tvFuture_Order_Executed_Price_Lab);
			holder.tvOrderExecutedQuantity = (TextView) convertView.findViewById(R.id.tvFutrue_Order_Executed_Quantity_Lab);
			holder.tvOrderWatchPrice = (TextView) convertView.findViewById(R.id.tvFuture_Order_Watch_Price_Lab);
			holder.tvOrderFunction = (TextView) convertView.findViewById(R.id.tvFuture_Order_Watch_Price_Lab_S);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tvFuture_Order_Time);
			holder.tvOrderNight = (TextView) convertView.findViewById(R.id.tvFuture_night);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OrderStatus orderStatus = orderStatusArray.get(position);
		// The language is read on every bind, so a language change shows on the next redraw.
		String lang = Shared.getLanguage(context);
		FutureOrderResult futureOrderResult = Shared.orderStatusDefinition.get(orderStatus.getStatus().trim());
		// A status that the definitions lack shows as its code.
		holder.tvOrderStatus.setText(futureOrderResult == null ? orderStatus.getStatus().trim() : lang.equals("TW")?futureOrderResult.getZHHK():futureOrderResult.getZHCN());
		// Only an exact "B" shows buy, and anything else shows sell.
		holder.tvFutureOrderName.setText(orderStatus.getBuySell().equals("B")? R.string.futtrader_orderstatus_buy:R.string.futtrader_orderstatus_sell);
		holder.tvOrderName.setText(Shared.transformContractYearMonthForChiName(orderStatus.getProductCode(), context.getResources()));
		holder.tvOrderId.setText(orderStatus.getOrderNo());

		// T1 "Y" marks a night-session order. INVISIBLE keeps the marker's space.
		if(orderStatus.getT1().equals("Y")){
			holder.tvOrderNight.setVisibility(View.VISIBLE);
		}else{
			holder.tvOrderNight.setVisibility(View.INVISIBLE);
		}
		// Type "N" picks its label from the mode: N, L or K. Any other mode leaves the recycled
		// row's text. Type U or C has its own label, and any other type shows "-".
		if(orderStatus.getOrderType().equals("N")){
			if(orderStatus.getMode().equals("N")){
				holder.tvOrderType.setText(context.getResources().getString(R.string.future_order_mode_n));
			}else if(orderStatus.getMode().equals("L")){
				holder.tvOrderType.setText(context.getResources().getString(R.string.future_order_mode_l));
			}else if(orderStatus.getMode().equals("K")){
				holder.tvOrderType.setText(context.getResources().getString(R.string.future_order_mode_k));
			}
		}else if(orderStatus.getOrderType().equals("U")){
			holder.tvOrderType.setText(context.getResources().getString(R.string.future_order_mode_u));
		}else if(orderStatus.getOrderType().equals("C")){
			holder.tvOrderType.setText(context.getResources().getString(R.string.future_order_mode_c));
		}else{
			holder.tvOrderType.setText("-");
		}
		
		// The price is parsed without an empty check. An order not yet filled may have no filled
		// price, which shows blank.
		holder.tvOrderPrice.setText(Constants.futureMarginFormat.format(Double.parseDouble(orderStatus.getPrice())));
		// Quantities and time are shown as the raw strings received.
		holder.tvOrderQuantity.setText(orderStatus.getQty());
		holder.tvOrderExecutedPrice.setText(orderStatus.getFilledPrice().length()==0?"":Constants.futureMarginFormat.format(Double.parseDouble(orderStatus.getFilledPrice())));
		holder.tvOrderExecutedQuantity.setText(orderStatus.getFilledQty());
		// Only the exact string "0.00" shows "-". Other spellings of zero, such as "0", are parsed
		// and shown.
		if(!orderStatus.getWatchPrice().equals("0.00")){
			// Any value besides "0.00" is parsed, so an empty or non-numeric watch price throws
			// NumberFormatException.
			holder.tvOrderWatchPrice.setText(Constants.futureMarginFormat.format(Double.parseDouble(orderStatus.getWatchPrice())));
		}else{
			holder.tvOrderWatchPrice.setText("-");
		}
		
		// Function "L" shows the loss label and "G" the gain label. Empty or other values show "-".
		if(!orderStatus.getOrderFunction().equals("")){
			if(orderStatus.getOrderFunction().equals("L")){
				holder.tvOrderFunction.setText(R.string.future_orderstatus_detail_loss);
			}else if(orderStatus.getOrderFunction().equals("G")){
				holder.tvOrderFunction.setText(R.string.future_orderstatus_detail_gain);
			}else{
				holder.tvOrderFunction.setText("-");
			}
		}else{
			holder.tvOrderFunction.setText("-");
		}
		
		// The time is shown as received, without formatting.
		holder.tvOrderTime.setText(orderStatus.getTime());
		return convertView;
	}

	/**
	 * Caches the thirteen row views looked up on inflation.
	 */
	private class ViewHolder {
		TextView tvFutureOrderName, tvOrderName, tvOrderId, tvOrderType, tvOrderStatus, tvOrderPrice, tvOrderQuantity,
				tvOrderExecutedPrice, tvOrderExecutedQuantity, tvOrderWatchPrice, tvOrderFunction, tvOrderTime, tvOrderNight;
	}
}
