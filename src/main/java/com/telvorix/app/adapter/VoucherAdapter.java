/*
 * Shows orders as voucher cards: each card takes its background from the order's resource id, and
 * its prices and title from the first order detail. A further line combines the order name with
 * the mall name in parentheses. The current price appears twice, bare in the large field and with
 * a yuan sign, beside a struck-through virtual price. showTag, fixed at construction, decides for
 * all rows whether the state icon shows.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.OrderBean;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> orders;
	private LayoutInflater inflater;
    /**
     * "0" hides the state icon on every row; any other value shows it, and it must be non-null
     * since equals is called on it.
     */
    private String showTag;

	/**
	 * Delegates to getOrder, which indexes the list directly without the null check getCount
	 * makes.
	 */
	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	public VoucherAdapter(Context context, List<OrderBean> orders,String showTag) {
		this.context = context;
		// The inflater is created once from the context and reused for every row.
		this.inflater = LayoutInflater.from(this.context);
		this.orders = orders;
        this.showTag=showTag;
	}

	@Override
	public int getCount() {
		if (orders != null) {
			return orders.size();
		} else {
			return 0;
		}
	}

	public OrderBean getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new VoucherViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_order_voucher, null);
			viewHolder.scope = (TextView) convertView.findViewById(R.id.tvScope);
			viewHolder.topVoucher = (LinearLayout) convertView.findViewById(R.id.layoutTopVoucher1);
			viewHolder.mallName = (TextView) convertView.findViewById(R.id.tvMallName);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tvVoucher1Price);
			viewHolder.virtualPrice = (TextView) convertView.findViewById(R.id.tvVoucher1VirtualPrice);
			viewHolder.bigPrice = (TextView) convertView.findViewById(R.id.tvVoucher1BigPrice);

			viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VoucherViewHolder) convertView.getTag();
		}
		
		// Each order is expected to carry at least one detail; only the first, at index 0, is
		// shown.
		OrderBean orderBean = getOrder(position);

		viewHolder.topVoucher.setBackgroundResource(orderBean.getResourceID());
		viewHolder.bigPrice.setText(orderBean.getOrderDetails().get(0).getPrice());
		viewHolder.price.setText("￥" + orderBean.getOrderDetails().get(0).getPrice());
		viewHolder.virtualPrice.setText("￥" + orderBean.getOrderDetails().get(0).getVirtualPrice());
		// OR-ing the strike-through flag into the existing paint flags keeps the other flags and
		// leaves a recycled row unchanged when bound again.
		viewHolder.virtualPrice.getPaint().setFlags(viewHolder.virtualPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		viewHolder.title.setText(orderBean.getOrderDetails().get(0).getName());
		viewHolder.mallName.setText(orderBean.getName() + "（" + orderBean.getMallName() + "）");

        if(showTag.equals("0")){
            viewHolder.stateIcon.setVisibility(View.GONE);
        }else {
            viewHolder.stateIcon.setVisibility(View.VISIBLE);
        }

		return convertView;
	}

	static class VoucherViewHolder {
		TextView scope;
		LinearLayout topVoucher;
		TextView mallName;
		TextView title;
		TextView price;
		TextView virtualPrice;
		TextView bigPrice;
        ImageView stateIcon;
	}

	/**
	 * Replaces the list without notifying observers; call notifyDataSetChanged afterwards.
	 */
	public void setOrders(List orders) {
		this.orders = orders;
	}
}
