/*
 * Feeds a ListView with food shop rows showing title, mall name, shop type, distance and logo.
 * getView inflates a row or reuses a recycled one through the holder stored in its tag, then binds
 * the FoodShop at that position. setShops only replaces the list reference; the caller must notify
 * the list to redraw.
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
import com.telvorix.app.data.FoodShop;
import com.telvorix.app.util.CommonUtils;

import java.util.List;

public class FoodShopAdapter extends BaseAdapter {

	private Context context;
	private List<FoodShop> shops;



	public FoodShopAdapter(Context context, List<FoodShop> shops) {
		super();
		this.context = context;
		this.shops = shops;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so an unset adapter shows an empty list.
		if (shops != null) {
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
		// Unlike getCount, this has no null guard, so it needs a non-null list and a valid
		// position.
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodShopHolder holder = null;
		// Inflation and lookups run only for new rows; recycled rows read their holder back from
		// the tag.
		if (convertView == null) {
			holder = new FoodShopHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_food_shop, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_item_distance);
			holder.mallName = (TextView) convertView.findViewById(R.id.tvMallName);
			holder.type = (TextView) convertView.findViewById(R.id.tvType);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			convertView.setTag(holder);
		} else {
			holder = (FoodShopHolder) convertView.getTag();
		}
		
		FoodShop shop = (FoodShop) shops.get(position);
		// Appending an empty string turns a null title into the text "null" instead of handing
		// null to setText; the next two lines do the same.
		holder.title.setText(shop.getShopTitle() + "");
		holder.mallName.setText(shop.getMallName() + "");
		holder.type.setText(shop.getTypeName() + "");
		
		//设置距离显示
         CommonUtils.setDistanceText(holder.distance, shop.getDistance());
		// Loads the shop logo asynchronously with the app's shared default display options.
		ImageLoader.getInstance().displayImage(shop.getShopLogo(),
				holder.image, MyApplication.defaultOptions);
		return convertView;
	}

	/**
	 * Caches a row's child views so each is looked up only once per inflated row.
	 */
	class FoodShopHolder {
		/** 标题*/
		TextView title;
		/** 距离*/
		TextView distance;
		/** 商场名称*/
		TextView mallName;
		/** 店铺类型*/
		TextView type;
		/** 店铺图片*/
		ImageView image;
	}
}
