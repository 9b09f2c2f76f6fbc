/*
 * Binds Coupon objects to shadowed list rows showing a picture, title, prefixed introduction,
 * start time and, when enabled, distance and area. The constructor computes one shared image-box
 * size from the screen width, and getView applies it to every row so all pictures line up. Three
 * boolean flags fixed at construction decide whether distance, area and image padding are shown.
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
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter4 extends BaseAdapter {

	static class CouponHolder {
		LinearLayout imageLayout;
		ImageView image, tagIcon;// 图片、标签
		TextView title, content, timeText, distance, area, topTime;// 名称、介绍、时间、距离
		LinearLayout itemLayout;
	}

	private Context context;

	/**
	 * One LayoutParams instance shared by every row, sized once in the constructor.
	 */
	private LinearLayout.LayoutParams imageLayoutParams;

	private List coupons;

	/**
	 * Resource string put in front of each introduction text.
	 */
	private String blankPrefix;

	private int columns;// 列数
	private boolean showDistance, showArea, showPadding;
	private ListView listView;

	public CouponAdapter4(Context context, List coupons, ListView listView,
			int columns, boolean showDistance, boolean showArea,
			boolean showPadding) {
		this.context = context;
		this.coupons = coupons;
		this.listView = listView;
		this.columns = columns;
		this.showDistance = showDistance;
		this.showArea = showArea;
		this.showPadding = showPadding;

		// About two sevenths of the screen width with a 11:9 box: a 1080-pixel screen gives 308 by
		// 252 pixels.
		int width = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
		int height = width * 9 / 11;
		imageLayoutParams = new LinearLayout.LayoutParams(width, height);
		blankPrefix = context.getResources().getString(R.string.six_blank);
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	public List getCoupons() {
		return coupons;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	@Override
	public Object getItem(int position) {
		return coupons == null ? null : coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder;
		// Each child view is looked up once on inflation and cached in the holder for recycled
		// rows.
		if (convertView == null) {
			holder = new CouponHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_shadow_bg, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time_content);
			holder.tagIcon = (ImageView) convertView
					.findViewById(R.id.iv_lv_item_tag);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_lv_item);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_item_distance);
			holder.area = (TextView) convertView
					.findViewById(R.id.tv_item_area);
			holder.topTime = (TextView) convertView
					.findViewById(R.id.tv_time_top);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.iv_item_image_layout);

			convertView.setTag(holder);
		} else {
			holder = (CouponHolder) convertView.getTag();
		}

		// Applied on every bind so recycled rows keep the shared picture size.
		holder.imageLayout.setLayoutParams(imageLayoutParams);

		Coupon coupon = (Coupon) getItem(position);
		holder.topTime.setText("活动时间： ");
		holder.title.setText(coupon.getName());
		holder.content.setText(blankPrefix + coupon.getIntroduction());

		holder.timeText.setText(coupon.getBeginTime());

		if (showDistance) {

			// The distance string must parse as an integer or NumberFormatException is thrown; the
			// value is treated as metres.
			int dis = Integer.parseInt(coupon.getDistance());
			// 保留一位小数点
			String dis_km = new DecimalFormat("0.0").format(dis / 1000.0);
			holder.distance.setVisibility(View.VISIBLE);
			// Strictly greater than 1000 switches to km, so 1500 shows "1.5km" while 1000 and 850
			// show "1000m" and "850m".
			if (dis > 1000) {
				holder.distance.setText(dis_km + "km");
			} else {
				holder.distance.setText(dis + "m");
			}
		} else {
			holder.distance.setVisibility(View.GONE);
		}
		// Visibility is set in both branches because a recycled row could carry the other state.
		if (showArea) {
			holder.area.setVisibility(View.VISIBLE);
			holder.area.setText("— " + coupon.getArea() + " —");
		} else {
			holder.area.setVisibility(View.GONE);
		}

		// Padding is only ever added, never cleared; since showPadding is fixed per adapter, every
		// row of one adapter gets the same padding.
		if (showPadding) {
			holder.imageLayout.setPadding(4, 4, 4, 4);
		}

		ImageLoader.getInstance().displayImage(coupon.getIcon_uri(), holder.image,
				MyApplication.defaultOptions);

		return convertView;
	}

}
