/*
 * Lists products one per row with name, introduction, price labels, a tag image and a photo;
 * tapping a row opens NewProductActivity2 with the product under the key newProduct. A holder kept
 * in the row's tag caches the child views. Each getView call binds the text, prices, image and
 * click listener again for the current position.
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

public class CouponProductAdapter2 extends BaseAdapter {
	private Context context;
	private List<Newproduct> products;

	public CouponProductAdapter2(Context context, List products, ListView listView) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}

	public List getProducts() {
		return products;
	}

	/**
	 * Swaps only the list reference; call notifyDataSetChanged afterwards so the visible rows are
	 * rebuilt.
	 */
	public void setProducts(List products) {
		this.products = products;
	}

	@Override
	public Object getItem(int position) {
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponProductViewHolder holder;
		if (convertView == null) {
			holder = new CouponProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mall_coupon_product, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.tv_item_oldPrice);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			holder.tagImage = (ImageView) convertView.findViewById(R.id.ivTag);

			convertView.setTag(holder);
		} else
			holder = (CouponProductViewHolder) convertView.getTag();

		// There is no null check here because getCount returns 0 when products is null, so rows
		// are requested only for a non-null list.
		final Newproduct product = products.get(position);

		// Binding the listener again each time keeps a recycled row from opening the product it
		// showed earlier.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.open(context, NewProductActivity2.class, bundle);
			}
		});

		holder.title.setText(product.getPname());
		holder.content.setText(product.getIntroduction());
		// The price, old price and tag image are filled from the product by
		// CommonUtils.bindNewProductPrice; null goes in its fifth argument slot.
		CommonUtils.bindNewProductPrice(context, product, holder.price, holder.oldPrice, null, holder.tagImage);

		// The photo goes through the shared ImageLoader with the app-wide default options, which
		// queue the load, so the row is returned before the image arrives.
		ImageLoader.getInstance().displayImage(product.getPhoto(), holder.image, MyApplication.defaultOptions);
		return convertView;
	}

	class CouponProductViewHolder {
		ImageView image;
		TextView title, content;
		LinearLayout imageLayout;
		View bottomView;
		TextView oldPrice, price;
		LinearLayout contentLayout, itemLayout;
		ImageView tagImage;
	}
}
