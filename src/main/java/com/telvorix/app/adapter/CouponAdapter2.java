/*
 * Feeds a ListView with coupon rows, each showing a coupon's name, shop title, content and date,
 * with its icon loaded through the shared ImageLoader and MyApplication.defaultOptions. getView
 * inflates a row only when the list gives no recycled view. It caches the child lookups in a
 * CouponViewHolder stored as the view's tag. It sets every text again on each call, so a recycled
 * row shows the current coupon rather than the one it last held.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter{
	
	private Context context;
	
	private List<Coupon> coupons;
	
	public CouponAdapter2(Context context,List listCoupon,ListView listview){
		this.context=context;
		this.coupons=listCoupon;
		
	}

	@Override
	public int getCount() {
		return coupons != null ? coupons.size() : 0;
	}

	public List getCoupons() {
		return coupons;
	}

	/**
	 * Swaps the backing list without notifying observers, so callers must call
	 * notifyDataSetChanged afterwards for the ListView to redraw.
	 */
	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	@Override
	public Object getItem(int position) {
		return coupons != null ? coupons.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// attached; otherwise the holder kept in the tag is reused and no findViewById calls are
		// repeated.
		if (convertView == null) {
			viewHolder = new CouponViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_mymessage_activity, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_item_shopname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CouponViewHolder) convertView.getTag();
		}
		// Reads the list directly with no null check; getCount reports zero for a null list, so
		// the ListView does not ask for a position then.
		Coupon coupon = coupons.get(position);
		viewHolder.title.setText(coupon.getName());
		viewHolder.shopName.setText(coupon.getShopTitle());
		viewHolder.content.setText(coupon.getContent());
		viewHolder.time.setText(coupon.getDate());
		ImageLoader.getInstance().displayImage(coupon.getIcon_uri(), viewHolder.image, MyApplication.defaultOptions);

		return convertView;
	}

	class CouponViewHolder {
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView content;
		TextView time;
		TextView shopName;
	}
	
}
