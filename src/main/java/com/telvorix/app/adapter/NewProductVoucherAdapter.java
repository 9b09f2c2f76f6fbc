/*
 * Binds Newproduct entries used as vouchers to inflated voucher cards. Each card shows a
 * background chosen per item by resource id, the store and mall names, title, scope, a price, a
 * struck-through virtual price, and the virtual price again in a larger field. All item reads go
 * through getVoucher, and setVouchers swaps the list.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;

import java.util.List;

public class NewProductVoucherAdapter extends BaseAdapter {

	private Context context;
	private List<Newproduct> vouchers;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams layoutParams;
	
	public NewProductVoucherAdapter(Context context, List<Newproduct> vouchers) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.vouchers = vouchers;
		
	}
	

	@Override
	public int getCount() {
		return vouchers != null ? vouchers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Delegates to getVoucher, which indexes the list without a null check. getCount returns
		// zero for a null list.
		return getVoucher(position);
	}
	
	public Newproduct getVoucher(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder;
		if (convertView == null) {
			holder = new VoucherViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_message_voucher, null);
			holder.scopeText = (TextView) convertView.findViewById(R.id.tvScope);
			holder.topVoucherLayout = (LinearLayout) convertView.findViewById(R.id.layoutTopVoucher1);
			holder.mallNameText = (TextView) convertView.findViewById(R.id.tvMallName);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tvVoucher1Price);
			holder.virtualPriceText = (TextView) convertView.findViewById(R.id.tvVoucher1VirtualPrice);
			holder.bigPriceText = (TextView) convertView.findViewById(R.id.tvVoucher1BigPrice);
			
			convertView.setTag(holder);
		} else {
			holder = (VoucherViewHolder) convertView.getTag();
		}
		
		Newproduct info = getVoucher(position);
		// getResourceID() must be a drawable resource id, because it becomes the top area's
		// background.
		holder.topVoucherLayout.setBackgroundResource(info.getResourceID());
		// For example, store A in mall B shows as A（B） with full-width brackets.
		holder.mallNameText.setText(info.getStoreName()+"（"+info.getMallName()+"）");
		holder.titleText.setText(info.getName());
		holder.scopeText.setText("使用范围："+info.getScope());
		holder.priceText.setText("￥"+info.getPrice());
		holder.virtualPriceText.setText("￥"+info.getVirtualPrice());
		
		// Strike-through is added to the paint's other flags. It is re-applied on every bind.
		holder.virtualPriceText.getPaint().setFlags(holder.virtualPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Shows the bare virtual price, without the ￥ prefix used in the smaller label.
		holder.bigPriceText.setText(info.getVirtualPrice());
		
		return convertView;
	}

	/**
	 * Replaces the list only, so notifyDataSetChanged must follow before the view shows the new
	 * data.
	 */
	public void setVouchers(List vouchers) {
		this.vouchers = vouchers;
	}
	
	static class VoucherViewHolder {
		TextView scopeText;
		TextView mallNameText;
		LinearLayout topVoucherLayout;
		
		TextView titleText;
		TextView priceText;
		TextView virtualPriceText;
		TextView bigPriceText;
	}
}
