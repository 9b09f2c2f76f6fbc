/*
 * Lists business areas one per row, with the area's name, introduction, shop count and photo;
 * tapping a row opens BussinessFragment through Uris.open with the area under the key mall. Rows
 * are recycled through a view holder kept in the view's tag, so the data and the click listener
 * are bound again on every getView call.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.telvorix.app.Uris;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.BussinessFragment;

import java.util.List;

public class BussinessAdapter2 extends BaseAdapter {

	private Context context;
	private List<Bussiness> bussinesses;
	private ListView listView;

	public BussinessAdapter2(Context context, List bussinesses, ListView listView) {
		this.context = context;
		this.bussinesses = bussinesses;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return bussinesses != null ? bussinesses.size() : 0;
	}

	public List getBussinesses() {
		return bussinesses;
	}

	/**
	 * Replaces only the reference; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setBussinesses(List bussinesses) {
		this.bussinesses = bussinesses;
	}

	@Override
	public Object getItem(int position) {
		return bussinesses != null ? bussinesses.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BussinessViewHolder holder;
		if (convertView == null) {
			holder = new BussinessViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_bussiness_city, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_item_distance);
			// The store icon is attached once, when the row is inflated, because a recycled row
			// keeps it. setBounds is needed because setCompoundDrawables draws the drawable at its
			// current bounds, which it has not been given yet; here the bounds are set to its
			// minimum size.
			Drawable drawable = context.getResources().getDrawable(R.drawable.store_logo_bg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.distance.setCompoundDrawables(drawable, null, null, null);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);

			convertView.setTag(holder);
		} else
			holder = (BussinessViewHolder) convertView.getTag();

		// Reads the list directly, because getCount is 0 for a null list and so no row is
		// requested in that case.
		final Bussiness bussiness = bussinesses.get(position);

		// The listener is replaced on every bind so that a recycled row opens the area it shows
		// now, not the one it showed before.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mall", bussiness);
				Uris.open(context, BussinessFragment.class, bundle);
			}
		});

		holder.title.setText(bussiness.getAreaName());
		holder.content.setText(bussiness.getAreaIntroduction());
		// The count is joined to a fixed suffix; for example, 12 becomes 12商铺.
		holder.distance.setText(bussiness.getShopCount() + "商铺");
		Logger.e("", "======getAreaPhoto======" + bussiness.getAreaPhoto());

		ImageLoader.getInstance().displayImage(bussiness.getAreaPhoto(), holder.image, MyApplication.defaultOptions);
		return convertView;
	}

	class BussinessViewHolder {
		ImageView image;
		TextView title, content;
		LinearLayout imageLayout;
		View bottomView;
		TextView distance;
		LinearLayout contentLayout, itemLayout;
	}
}
