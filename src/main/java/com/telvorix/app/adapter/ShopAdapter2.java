/*
 * Lists shops as rows showing icon, name, description and opening hours, reusing inflated
 * lv_item_search_shop rows through a tag-held holder. Tapping a row's item layout opens
 * ShopActivity with that shop passed as a serializable extra. The list is raw and may be replaced
 * through setShops.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Shop;
import com.telvorix.app.ui.home.ShopActivity;

import java.util.List;

public class ShopAdapter2 extends BaseAdapter {

	private List shops;
	private Context context;
	
	public ShopAdapter2(Context context, List shops) {
		this.context = context;
		this.shops = shops;
	}
	
	@Override
	public int getCount() {
		if(shops != null) {
			return shops.size();
		}
		return 0;
	}
	
	public List getShops() {
		return shops;
	}

	public void setShops(List shops) {
		this.shops = shops;
	}

	@Override
	public Object getItem(int position) {
		// Null is returned for a null or empty list. Otherwise the position goes straight to the
		// list.
		if(shops != null && shops.size() != 0) {
			return shops.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = null;
		if(convertView == null) {
			holder = new ShopViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_search_shop, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.floor = (TextView) convertView.findViewById(R.id.tv_item_floor);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		// The shop is declared final so the click listener below can capture the one bound to this
		// row.
		final Shop shop = (Shop) getItem(position);
		holder.title.setText(shop.getName());
		holder.content.setText(shop.getContent());
		// The date is shown after a fixed opening-hours label prefix.
		holder.floor.setText("营业时间：" + shop.getDate());
		
		ImageLoader.getInstance().displayImage(shop.getIcon_uri(), holder.image, MyApplication.defaultOptions);
		// A fresh listener is set on each bind, replacing the one left by the row's previous use,
		// so a click always opens the shop currently shown.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", shop);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});
		return convertView;
	}
	
	class ShopViewHolder {
		ImageView image;
		TextView title;
		TextView content;
		TextView floor;
		LinearLayout itemLayout;
	}
}
