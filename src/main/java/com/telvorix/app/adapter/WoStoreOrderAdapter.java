/*
 * Lists WoStoreOrder entries with order number, state, goods name, amount, number city, main
 * number and owner name. The seven TextViews are cached in a holder, so recycled rows only rebind
 * text.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.WoStoreOrder;

import java.util.List;

public class WoStoreOrderAdapter extends BaseAdapter {
	private Context context;
	private List<WoStoreOrder> orders;
	private int columnCount;

	private LinearLayout.LayoutParams headerLayoutParams;
	private LinearLayout.LayoutParams itemLayoutParams;

	private ListView listView;

	class ViewHolder {
		TextView orderSnText;
		TextView orderStateText;
		TextView goodsNameText;
		TextView orderMoneyText;
		TextView numberCityText;
		TextView mainNumberText;
		TextView ownerNameText;

	}

	/**
	 * Takes a raw List; getView casts each element to WoStoreOrder.
	 */
	public WoStoreOrderAdapter(Context context, List orders,
                               ListView listView, int columnCount) {
		this.context = context;
		this.orders = orders;
		this.listView = listView;

	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	public List getOrders() {
		return orders;
	}

	/**
	 * Replaces the reference without redrawing; call notifyDataSetChanged afterwards.
	 */
	public void setOrders(List orders) {
		this.orders = orders;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated and their views looked up once, then stored in the tag; recycled
		// rows take the holder back from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_wostore_order, null);
			viewHolder.orderSnText = (TextView) convertView
					.findViewById(R.id.tv_order_sn);
			viewHolder.orderStateText = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			viewHolder.goodsNameText = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			viewHolder.orderMoneyText = (TextView) convertView
					.findViewById(R.id.tv_order_money);
			viewHolder.numberCityText = (TextView) convertView
					.findViewById(R.id.tv_number_city);
			viewHolder.mainNumberText = (TextView) convertView
					.findViewById(R.id.tv_main_number);
			viewHolder.ownerNameText = (TextView) convertView
					.findViewById(R.id.tv_owner_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getItem returns null only for a null list, and then getCount is 0, so getView is not
		// called with one.
		WoStoreOrder item = (WoStoreOrder) getItem(position);
		viewHolder.orderSnText.setText(item.getOrder_sn() + "");
		viewHolder.orderStateText.setText(item.getOrder_state());
		viewHolder.goodsNameText.setText(item.getGoods_name());
		viewHolder.orderMoneyText.setText(item.getOrder_money());
		viewHolder.numberCityText.setText(item.getNumber_city());
		viewHolder.mainNumberText.setText(item.getMain_number());
		// When the main number is empty the new number is shown instead; getMain_number must not
		// return null here because equals is called on it.
		if (item.getMain_number().equals("")) {
			viewHolder.mainNumberText.setText(item.getNumber_new());
		}

		viewHolder.ownerNameText.setText(item.getOwner_name());

		return convertView;
	}

}
