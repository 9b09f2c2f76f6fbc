/*
 * Binds Newproduct entries to inflated rows that show a name, prices, a tag icon and an image
 * loaded through ImageLoader. The deleteMode flag, set from outside, switches every row between
 * two behaviours. In normal mode, tapping a row opens NewProductActivity2 with that product. In
 * delete mode, a delete icon reports the item's collect id to the hosting MyLifeActivity2 and
 * drops the item from the list. A change to the flag shows only once rows are bound again, for
 * example after notifyDataSetChanged.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.telvorix.app.ui.home.MyLifeActivity2;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.CommonUtils;

import java.util.List;

/**
 * 收藏商品列表适配器
 */
public class MyLifeProductAdapter extends BaseAdapter {
	
	private Context context;
	private List<Newproduct> products;
	
	/**
	 * Read in getView on every bind, so rows already on screen keep their old look until they are
	 * rebound.
	 */
	private boolean deleteMode = false;
	
	public MyLifeProductAdapter(Context context, List products, ListView listView) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLifeProductViewHolder holder;
		if (convertView == null) {
			holder = new MyLifeProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mylife_product,null);
			
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_item_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.oldPriceText = (TextView) convertView.findViewById(R.id.tv_item_oldPrice);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.ivTag);
			
			convertView.setTag(holder);
		} else {
			holder = (MyLifeProductViewHolder) convertView.getTag();
		}
		final Newproduct newproduct = products.get(position);
		if(deleteMode){
			// Disabling the item layout stops clicks on the row body while delete mode is on,
			// which leaves the delete icon as the only control.
			holder.itemLayout.setEnabled(false);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.v("","======== newproduct.getCollect_ID();======"+newproduct.getCollect_ID());
					((MyLifeActivity2)context).addProductId(newproduct.getCollect_ID());
					// The cast above requires the adapter's Context to be a MyLifeActivity2.
					// position is the one captured at bind time, and notifyDataSetChanged rebinds
					// the visible rows so that later clicks capture current positions. For
					// example, removing row 1 of 3 moves the old row 2 to position 1.
					products.remove(position);
					notifyDataSetChanged();
				}
			});
		}else{
			holder.itemLayout.setEnabled(true);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle params = new Bundle();
					params.putSerializable("newProduct",newproduct);
					Uris.startActivity(context, NewProductActivity2.class, params);
				}
			});
		}
		holder.titleText.setText(newproduct.getName());
		
		// Price, old price and tag icon are delegated to CommonUtils, with null passed as its
		// fourth view argument.
		CommonUtils.bindNewProductPrice(context, newproduct, holder.priceText, holder.oldPriceText, null, holder.tagIcon);
		
		// The image loads asynchronously with the app's default display options.
		ImageLoader.getInstance().displayImage(newproduct.getIcon_uri(), holder.imageView, MyApplication.defaultOptions);
		
		return convertView;
	}
	
	class MyLifeProductViewHolder {
		ImageView imageView;
		TextView titleText;
		LinearLayout imageLayout;
		
		TextView oldPriceText;
		TextView priceText;
		LinearLayout contentLayout;
		LinearLayout itemLayout;
		TextView contentText;
		ImageView deleteIcon;
		ImageView tagIcon;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}
	
}
