/*
 * Feeds a ListView with coupon product rows from a list of Newproduct items. The count and item
 * lookups read that list directly, and getView inflates a row or reuses a recycled one through the
 * holder kept in the view's tag. It binds name, introduction, price and image, and sets a click
 * that opens NewProductActivity2 with the product in a Bundle. setProducts only swaps the list
 * reference, so the caller must notify the list afterwards for the rows to refresh.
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.CommonUtils;

import java.util.List;

public class CouponProductAdapter extends BaseAdapter {

	private Context context;
	private List<Newproduct> products;

	public CouponProductAdapter(Context context,
			List products,ListView listview) {
		super();
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		if (products != null) {
			return products.size();
		}
		return 0;
	}

	public List getProducts() {
		return products;
	}

	public void setProducts(List products) {
		this.products = products;
	}

	@Override
	public Object getItem(int position) {
		if (products != null) {
			// Only the null case is guarded; position must still be below getCount.
			return products.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponProductHolder holder = null;
		// Only a fresh row pays for inflation and the view lookups; recycled rows reuse the holder
		// from the tag, which is why setTag must run before the row is returned.
		if (convertView == null) {
			holder = new CouponProductHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_mall_coupon_product, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.introduction = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView
					.findViewById(R.id.item_bottom_view);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_item_price);
			holder.oldPrice = (TextView) convertView
					.findViewById(R.id.tv_item_oldPrice);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.item_content_layout);
			holder.tag = (ImageView) convertView
					.findViewById(R.id.ivTag);
			convertView.setTag(holder);
		} else {
			holder = (CouponProductHolder) convertView.getTag();
		}

		// The product is captured as final and the listener is set again on every bind, so a
		// recycled row opens the product it shows now, not the one it showed before.
		final Newproduct product = products.get(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});
		holder.name.setText(product.getPname());
		holder.introduction.setText(product.getIntroduction());

		//价格处理
		CommonUtils.bindNewProductPrice(context, product, holder.price, holder.oldPrice,null,holder.tag);
		
		// The image is loaded asynchronously into the reused ImageView with the shared default
		// display options from MyApplication.
		ImageLoader.getInstance().displayImage(product.getPhoto(),
				holder.photo, MyApplication.defaultOptions);
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	class CouponProductHolder {
		/** item*/
		LinearLayout itemLayout;
		/** 图片*/
		ImageView photo;
		/** 标题*/
		TextView name;
		/** 简介*/
		TextView introduction;
		/** 图片item的父布局*/
		LinearLayout imageLayout;
		/** 底线*/
		View bottomView;
		/** 现价*/
		TextView price;
		/** 原价*/
		TextView oldPrice;
		/** 顶部Tag*/
		ImageView tag;
		/** 内容布局*/
		LinearLayout contentLayout;
	}
}
