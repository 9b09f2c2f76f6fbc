/*
 * Lays out products two per list row, like a two-column grid inside a ListView. getCount reports
 * rows, and getView maps row n to products 2n and 2n+1 through getItem. For each cell it binds the
 * name, the prices and tag icon via CommonUtils.bindNewProductPrice, and the image. The second
 * cell stays hidden when the row holds only the final product of an odd-length list. Tapping a
 * cell opens NewProductActivity2 with that product serialized in a Bundle.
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
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter {

	private Context context;
	private List products;
	private LinearLayout.LayoutParams itemParams;
	private int itemSize;

	public List getProducts() {
		return products;
	}

	/**
	 * Replaces the list without notifying observers; callers must call notifyDataSetChanged.
	 */
	public void setProducts(List products) {
		this.products = products;
	}

	public ProductGridAdapter(Context context, List products) {
		this.context = context;
		this.products = products;

		// Each cell image is half the screen width minus an 18 dp margin tall; if the margin came
		// to 54 px on a 1080 px screen, that is (1080 - 54) / 2 = 513 px, while -1 (MATCH_PARENT)
		// fills the width.
		int margin = ScreenUtil.dipToPx(context, 18.0F);
		itemSize = (ScreenUtil.getScreenWidth(context) - margin) / 2;
		itemParams = new LinearLayout.LayoutParams(-1, itemSize);
	}

	@Override
	public int getCount() {
		// Rows are products rounded up to pairs: 4 products give 2 rows, 5 give 5 / 2 + 1 = 3.
		if (products != null) {
			if (products.size() % 2 == 0) {
				return products.size() / 2;
			} else {
				return products.size() / 2 + 1;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// getView calls this with a product index (2n or 2n+1), not a row index.
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mymessage_product, null);
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
			viewHolder.name1 = (TextView) convertView.findViewById(R.id.tvProductName1);
			viewHolder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			viewHolder.oldPrice1 = (TextView) convertView.findViewById(R.id.tvOldPrice1);
			viewHolder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			viewHolder.oldPrice2 = (TextView) convertView.findViewById(R.id.tvOldPrice2);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
			viewHolder.name2 = (TextView) convertView.findViewById(R.id.tvProductName2);
			viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			viewHolder.tag1 = (ImageView) convertView.findViewById(R.id.ivTag1);
			viewHolder.tag2 = (ImageView) convertView.findViewById(R.id.ivTag2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}

		// Hidden first so a recycled row that held two products shows no stale second cell;
		// INVISIBLE still reserves the cell's space.
		viewHolder.layout2.setVisibility(View.INVISIBLE);

		Newproduct product = (Newproduct) getItem(position * 2);
		viewHolder.name1.setText(product.getName());
		CommonUtils.bindNewProductPrice(context, product, viewHolder.price1, viewHolder.oldPrice1, null, viewHolder.tag1);
		// Both images are sized on every bind, even when the second cell stays hidden.
		viewHolder.image1.setLayoutParams(itemParams);
		viewHolder.image2.setLayoutParams(itemParams);

		ImageLoader.getInstance().displayImage(product.getIcon_uri(), viewHolder.image1, MyApplication.defaultOptions);

		viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Reads the product again at click time and copies its flag id into PID before
				// passing it on.
				Newproduct product = (Newproduct) getItem(position * 2);
				product.setPID(product.getFlagid());
				bundle.putSerializable("newProduct", product);
				Uris.openActivity(context, NewProductActivity2.class, bundle);
			}
		});

		// the second cell is filled unless this row holds only the last odd item
		if (products.size() % 2 == 0 || position * 2 + 1 != products.size()) {
			viewHolder.layout2.setVisibility(View.VISIBLE);
			product = (Newproduct) getItem(position * 2 + 1);
			viewHolder.name2.setText(product.getName());
			CommonUtils.bindNewProductPrice(context, product, viewHolder.price2, viewHolder.oldPrice2, null, viewHolder.tag2);

			ImageLoader.getInstance().displayImage(product.getIcon_uri(), viewHolder.image2, MyApplication.defaultOptions);
			viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					Newproduct product = (Newproduct) getItem(position * 2 + 1);
					product.setPID(product.getFlagid());
					bundle.putSerializable("newProduct", product);
					Uris.openActivity(context, NewProductActivity2.class, bundle);
				}
			});
		}

		return convertView;
	}

	class ProductViewHolder {
		ImageView image1;
		ImageView image2;
		TextView name1;
		TextView name2;
		TextView price1;
		TextView price2;
		TextView oldPrice1;
		TextView oldPrice2;
		LinearLayout layout1;
		LinearLayout layout2;
		ImageView tag1;
		ImageView tag2;
	}

}
