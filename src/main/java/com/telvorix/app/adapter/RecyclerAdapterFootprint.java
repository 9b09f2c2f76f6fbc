/*
 * Binds Newproduct items to square grid cells in a RecyclerView, showing price and photo. A tap on
 * the photo opens NewProductActivity2 with that product. onBindViewHolder works out each cell's
 * margins from its column and row in a three-column grid. Cell height is set equal to one third of
 * the screen width, after the 62 px of horizontal margins a row uses.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class RecyclerAdapterFootprint extends RecyclerView.Adapter<RecyclerAdapterFootprint.ViewHolder> {
	private List<Newproduct> products;
	private Context context;

	public RecyclerAdapterFootprint(Context context, List<Newproduct> products) {
		this.products = products;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent but not attached, so the root gets the layout manager's
		// LayoutParams; the bind step casts it to GridLayoutManager.LayoutParams.
		View v = LayoutInflater.from(context).inflate(R.layout.rv_item_footprint, parent, false);

		ViewHolder viewHolder = new RecyclerAdapterFootprint.ViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Newproduct product = products.get(position);

		// Price is prefixed with a fullwidth yen sign.
		holder.priceView.setText("\uffe5" + product.getPrice());
		ImageLoader.getInstance().displayImage(product.getPhoto(), holder.photoView, MyApplication.defaultOptions);
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// putSerializable requires Newproduct to be Serializable; the activity reads it
				// under the key newProduct.
				bundle.putSerializable("newProduct", product);
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});

		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemLayout.getLayoutParams();
		// A row's horizontal margins add up to 62 px: 21 + 10 + 10 + 21 across three cells. A 1080
		// px screen gives (1080 - 62) / 3 = 339.
		int width = (ScreenUtil.getScreenWidth(context) - 62) / 3;
		/**
		 * GV里面每一行item数目，用于判断一行的第几列，来添加border边距
		 */
		int GV_ITEM_COLUMN = 3;
		int lm = 10;
		int rm = 0;
		int tm = 21;
		int bm = 0;
		// 算出是网格中的第几列
		int gv_column = position % GV_ITEM_COLUMN + 1;
		// Position 4 gives column 2 and row 2, so the margins stay left 10, right 0, top 21.
		int gv_row = position / GV_ITEM_COLUMN + 1;

		if (gv_column == 1) {
			lm = 21;
		}

		if (gv_column == GV_ITEM_COLUMN) {
			rm = 21;
		}

		if (gv_row == 1) {
			tm = 25;
		}


		// Only the height is set here; the width comes from the grid span, so cells become square
		// only when the span width equals this value.
		lp.height = width;
		lp.setMargins(lm,tm,rm,bm);
		holder.itemLayout.setLayoutParams(lp);
		android.util.Log.v("", "==== position:" + position + " width:" + lp.width);
		android.util.Log.v("", "==== position:" + position + " width:" + lp.height);
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView priceView;
		public ImageView photoView;
		public RelativeLayout itemLayout;

		public ViewHolder(View hotSaleView) {
			super(hotSaleView);
			priceView = (TextView) hotSaleView.findViewById(R.id.tv_price);
			photoView = (ImageView) hotSaleView.findViewById(R.id.iv_photo);
			itemLayout = (RelativeLayout) hotSaleView.findViewById(R.id.rl_item);
		}
	}
}
