/*
 * Shows a list of coupons, one row each with icon, name, content and begin time, recycling rows
 * through a tag-held view holder. The backing list is raw and may be replaced through setCoupons,
 * and each item is cast to Coupon when bound.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;

import java.util.List;

public class CouponAdapter3 extends BaseAdapter {

	private List coupons;
	private Context context;
	
	public CouponAdapter3(Context context, List coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are requested.
		if(coupons != null) {
			return coupons.size();
		}
		return 0;
	}

	public List getCoupons() {
		return coupons;
	}

	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	/**
	 * Returns null only when the whole list is null. Any other position is passed straight to the
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		if(coupons != null) {
			return coupons.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		if(convertView == null) {
			holder = new CouponViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_shop_coupon, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		// The item is cast to Coupon, so the list must hold only Coupon objects.
		Coupon coupon = (Coupon) getItem(position);
		holder.name.setText(coupon.getName());
		// Concatenating with an empty string turns the begin time into text whatever its type, so
		// setText receives a string.
		holder.time.setText(coupon.getBeginTime() + "");
		holder.content.setText(coupon.getContent());
		
		ImageLoader.getInstance().displayImage(coupon.getIcon_uri(), holder.image, MyApplication.defaultOptions);
		return convertView;
	}
	
	class CouponViewHolder {
		TextView name;
		ImageView image;
		TextView content;
		TextView time;
	}
	
}
