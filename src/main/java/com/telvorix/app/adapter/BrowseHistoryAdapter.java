/*
 * Shows browsed products three to a row: adapter row r covers product indices 3r, 3r+1 and 3r+2.
 * Each cell gets a price label and an image loaded through ImageLoader, and tapping the image
 * opens NewProductActivity2 with the product under the key newProduct. The constructor computes
 * one cell size from the screen width. getView reuses the holder kept in the row's tag and shows
 * the second and third cells only when products exist at those indices.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class BrowseHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<Newproduct> products;
	private int itemWidth;

	public List getProducts() {
		return products;
	}

	public void setProducts(List products) {
		this.products = products;
	}

	/**
	 * One params object is shared by all three cells of every row: full width with weight 1, so
	 * the cells split the row equally, and height itemWidth.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;

	public BrowseHistoryAdapter(Context context, List list) {
		this.context = context;
		this.products = list;

		int margins = ScreenUtil.dip2px(context, 18.0F);
		// Cell size is a third of the screen width after 18dp of margins is taken off; for
		// example, a 1080px screen with 54px of margins gives (1080 - 54) / 3 = 342px.
		itemWidth = (ScreenUtil.getScreenWidth(context) - margins) / 3;
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemWidth, 1.0F);
	}

	/**
	 * Counts rows, not products: the list size divided by 3 and rounded up, so 7 products give 7 /
	 * 3 + 1 = 3 rows and 6 give 2; a null list gives 0.
	 */
	@Override
	public int getCount() {
		// three products per row
		return products != null ? (products.size() % 3 == 0) ? products.size() / 3 : products.size() / 3 + 1 : 0;
	}

	/**
	 * Takes a product index, not a row index; getView turns row r into 3r, 3r+1 and 3r+2 before
	 * calling it.
	 */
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
		BrowseHistoryViewHolder holder;
		if (convertView == null) {
			holder = new BrowseHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_browse_history_item, null);

			holder.image1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.ivProductUrl3);
			holder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.price3 = (TextView) convertView.findViewById(R.id.tvPrice3);

			holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
			convertView.setTag(holder);
		} else {
			holder = (BrowseHistoryViewHolder) convertView.getTag();
		}

		holder.layout1.setLayoutParams(itemLayoutParams);
		holder.layout2.setLayoutParams(itemLayoutParams);
		holder.layout3.setLayoutParams(itemLayoutParams);
		// Cells two and three are hidden on every bind so that a recycled row that showed three
		// products keeps no stale cells. INVISIBLE rather than GONE keeps their space, so the
		// first cell stays a third wide.
		holder.layout2.setVisibility(View.INVISIBLE);
		holder.layout3.setVisibility(View.INVISIBLE);

		// The first cell is always filled: because getCount rounds up, row r exists only when
		// index 3r is in the list.
		final Newproduct product = (Newproduct) getItem(position * 3);
		holder.price1.setText("￥" + product.getPrice());
		ImageLoader.getInstance().displayImage(product.getPhoto(), holder.image1, MyApplication.defaultOptions);

		holder.image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.open(context, NewProductActivity2.class, bundle);
			}
		});

		// Worked case: with 7 products, row 2 starts at index 6; 7 > 7 is false, so cells two and
		// three stay hidden.
		if (products.size() > position * 3 + 1) {
			holder.layout2.setVisibility(View.VISIBLE);
			final Newproduct product2 = (Newproduct) getItem(position * 3 + 1);
			holder.price2.setText("￥" + product2.getPrice());
			ImageLoader.getInstance().displayImage(product2.getPhoto(), holder.image2, MyApplication.defaultOptions);

			holder.image2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("newProduct", product2);
					Uris.open(context, NewProductActivity2.class, bundle);
				}
			});
		}
		if (products.size() > position * 3 + 2) {
			holder.layout3.setVisibility(View.VISIBLE);
			final Newproduct product3 = (Newproduct) getItem(position * 3 + 2);
			holder.price3.setText("￥" + product3.getPrice());
			ImageLoader.getInstance().displayImage(product3.getPhoto(), holder.image3, MyApplication.defaultOptions);

			holder.image3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("newProduct", product3);
					Uris.open(context, NewProductActivity2.class, bundle);
				}
			});
		}
		return convertView;
	}

	class BrowseHistoryViewHolder {
		RelativeLayout layout1, layout2, layout3;
		ImageView image1, image2, image3;
		TextView price1, price2, price3;
	}
}
