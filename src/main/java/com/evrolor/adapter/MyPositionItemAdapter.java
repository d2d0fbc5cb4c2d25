/*
 * Binds a list of open futures positions to list rows, showing product name, quantity, entry
 * price, long or short side and an unrealized profit-or-loss amount. The amount is computed from
 * the last price held in a product-code keyed detail map. When that map is null or lacks the
 * product, the amount shows as zero with no sign. Each row's button builds a close-out order on
 * the opposite side and pushes an order fragment through the portfolio fragment given at
 * construction. setData, setListPosition and setFutureOptionDetailMap swap the backing data and
 * call notifyDataSetChanged so the list redraws.
 */
package com.evrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evrolor.fragment.FutureOrderFragment;
import com.evrolor.fragment.MyPortfolioFragment;
import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.Position;
import com.evrolor.util.Shared;
import com.evrolor.vo.NewOrderVO;

import java.util.List;
import java.util.Map;

public class MyPositionItemAdapter extends BaseAdapter {

	private List<Position> listPosition;

	private Context context;

	private LayoutInflater li;

	/**
	 * Keyed by product code. It is null until details are loaded, and rows then show a zero
	 * amount.
	 */
	private Map<String, FutureOptionDetail> futureOptionDetailMap;
	
	/**
	 * Its pushFragment is what the row button calls to open the order screen.
	 */
	private MyPortfolioFragment mpf;

	public void setFutureOptionDetailMap(Map<String, FutureOptionDetail> futureOptionDetailMap) {
		this.futureOptionDetailMap = futureOptionDetailMap;
		this.notifyDataSetChanged();
	}

	public void setData(List<Position> listPosition, Map<String, FutureOptionDetail> futureOptionDetailMap) {
		this.listPosition = listPosition;
		this.futureOptionDetailMap = futureOptionDetailMap;
		this.notifyDataSetChanged();
	}

	public MyPositionItemAdapter(List<Position> listPosition, Context context, Map<String, FutureOptionDetail> futureOptionDetailMap, MyPortfolioFragment _mpf) {
		this.listPosition = listPosition;
		this.context = context;
		this.li = LayoutInflater.from(context);
		this.futureOptionDetailMap = futureOptionDetailMap;
		this.mpf = _mpf;
	}
	
	public void setListPosition(List<Position> listPosition) {
		this.listPosition = listPosition;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The list must be non-null, since getCount dereferences it directly.
		return listPosition.size();
	}

	public Object getItem(int postion) {
		return listPosition.get(postion);
	}

	public long getItemId(int postion) {
		// The id is the row index, so ids shift whenever the list is replaced.
		return postion;
	}

	public View getView(int postion, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = li.inflate(R.layout.my_position_item, null);

			holder.tvChangChang = (TextView) convertView.findViewById(R.id.tvChangChang);
			holder.tvFutureName = (TextView) convertView.findViewById(R.id.tv_future_name);
			holder.tvQty = (TextView) convertView.findViewById(R.id.tv_qty);
			holder.tvQtyType = (TextView) convertView.findViewById(R.id.tv_qty_type);
			holder.tvContractPriceLab = (TextView) convertView.findViewById(R.id.tv_contract_price_lab);
			holder.tvOpenPositionsLab = (TextView) convertView.findViewById(R.id.tv_Open_positions_lab);
			holder.btSpecifiedPositions = (Button) convertView.findViewById(R.id.bt_specified_positions);

			// The holder is stored as the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Position position = listPosition.get(postion);
		holder.tvFutureName.setText(Shared.transformContractYearMonthForChiName(position.getProductCode(), context.getResources()));
		holder.tvQty.setText(position.getQty());
		// The price string is parsed as a double, so a non-numeric or empty price throws
		// NumberFormatException.
		holder.tvContractPriceLab.setText(Constants.futureMarginFormat.format(Double.parseDouble(position.getPrice()))
				+ context.getResources().getString(R.string.futtrader_orderstatus_item_dian));
		
		// The side is trimmed before matching. Any value other than "B" or "S" leaves these two
		// views as the recycled row last set them.
		if(position.getBuySell().trim().equals("B")){
			holder.tvChangChang.setText(context.getResources().getString(R.string.futtrader_orderstatus_changchang));
			holder.tvQtyType.setText(context.getResources().getString(R.string.futtrader_position_jia));
		}else if(position.getBuySell().trim().equals("S")){
			holder.tvChangChang.setText(context.getResources().getString(R.string.futtrader_orderstatus_duanchang));
			holder.tvQtyType.setText(context.getResources().getString(R.string.futtrader_position_jian));
		}
		
		// These defaults are what shows when detail data is missing: zero with an empty sign.
		double amount = 0;
		String currency = "";
		// 没有完全加载完成所有的数据时不显示价格盈亏
		if (futureOptionDetailMap != null) {
			FutureOptionDetail fod = futureOptionDetailMap.get(position.getProductCode());
			if (fod != null) {
				double buyPrice = Double.parseDouble(position.getPrice());
				double SellPrice = Double.parseDouble(position.getPrice());
				double valLast = fod.valLast; // 最后一个价格

				// The contract multiplier comes from initPoint. An unlisted product gives 0, so
				// the amount is 0.
				int point = initPoint(position.getProductCode());
				double qty = Double.parseDouble(position.getQty());
				// For a long position: entry 20000, last 20100, point 50, qty 2 gives
				// |(20000-20100)*50*2| = 10000. Entry is not above last, so it shows with the plus
				// sign and up color.
				if (position.getBuySell().trim().equals("B")) {
					// 买价，然后计算盈亏
					amount = Math.abs((buyPrice - valLast) * point * qty);
					if (Double.parseDouble(position.getPrice()) > valLast) {
						currency = context.getResources().getString(R.string.currency_type_jian);
						holder.tvOpenPositionsLab.setTextColor(context.getResources().getColor(R.color.down_color));
					} else {
						currency = context.getResources().getString(R.string.currency_type_jia);
						holder.tvOpenPositionsLab.setTextColor(context.getResources().getColor(R.color.up_color));
					}
				} else if (position.getBuySell().trim().equals("S")) {
					// For a short position: entry 20100, last 20000, point 10, qty 1 gives
					// |(20000-20100)*10*1| = 1000. Entry is above last, so it shows as a gain.
					amount = Math.abs((valLast - SellPrice) * point * qty);
					if (Double.parseDouble(position.getPrice()) > valLast) {
						currency = context.getResources().getString(R.string.currency_type_jia);
						holder.tvOpenPositionsLab.setTextColor(context.getResources().getColor(R.color.up_color));
					} else {
						currency = context.getResources().getString(R.string.currency_type_jian);
						holder.tvOpenPositionsLab.setTextColor(context.getResources().getColor(R.color.down_color));
					}
				}
			}

		}
		// The amount is always non-negative, and the sign string alone carries gain or loss.
		holder.tvOpenPositionsLab.setText(currency + Constants.futureCurrentSpotFormat.format(amount));

		// A new listener is set on each bind so the button acts on the position now shown, not on
		// the one a recycled row held before.
		holder.btSpecifiedPositions.setOnClickListener(new BtListener(position));

		return convertView;
	}

	private class BtListener implements View.OnClickListener {
		private Position position;
		NewOrderVO newOrderVO;

		public BtListener(Position position) {
			super();
			this.position = position;
			// One order object per listener, so repeated clicks on the same bind refill and reuse
			// it.
			newOrderVO = new NewOrderVO();
		}

		public void onClick(View v) {
			// As in getView, the side is matched after trim. Anything other than "B" or "S" leaves
			// the order side unset.
			if(position.getBuySell().trim().equals("B")){
				newOrderVO.setBuySell("S");
			}else if(position.getBuySell().trim().equals("S")){
				newOrderVO.setBuySell("B");
			}
			newOrderVO.setProductCode(position.getProductCode());
			newOrderVO.setSpecificPrice(position.getPrice());
			newOrderVO.setOrderMode(Constants.FUTURE_ORDER_MODE_CLOSE_OUT);
			// The order is preset to close-out mode at the position's entry price, with the
			// opposite side.
			FutureOrderFragment futureOrderFragment = new FutureOrderFragment(newOrderVO);
			mpf.pushFragment(R.id.flContainer, futureOrderFragment);
		}
	}

	class ViewHolder {
		TextView tvChangChang, tvFutureName, tvQty, tvQtyType, tvContractPriceLab, tvOpenPositionsLab;

		Button btSpecifiedPositions;

	}

	/**
	 * Drops the last two characters and matches the remaining prefix: HSI or HHI give 50, MHI or
	 * MCH give 10, and anything else gives 0. A code shorter than two characters makes substring
	 * throw.
	 */
	public int initPoint(String futureMonthStr) {
		int point = 0;
		String future = futureMonthStr.substring(0, futureMonthStr.length() - 2);
		if (future.equals("HSI") || future.equals("HHI")) {
			point = 50;
		} else if (future.equals("MHI") || future.equals("MCH")) {
			point = 10;
		}
		return point;
	}
}
