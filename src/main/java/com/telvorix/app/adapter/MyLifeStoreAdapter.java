/*
 * Binds followed stores (ShopCollectBean) to rows that show the store icon, name, a space-joined
 * flag string, and up to three of the store's products. Each product appears as an image cell with
 * a price and a struck-through virtual price. Cell size is computed once in the constructor and
 * shared by every row. Because rows are recycled, getView first hides all three cells and resets
 * the price labels, then reveals one cell per available product. deleteMode switches rows to a
 * delete icon that reports the store's SID to MyLifeActivity2 and removes the entry locally.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.ShopCollectBean;
import com.telvorix.app.ui.home.MyLifeActivity2;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.DisplayUtils;

import java.util.List;

/**
 * 收藏店铺列表适配器，每项最多展示三个商品
 */
public class MyLifeStoreAdapter extends BaseAdapter {
	
	private Context context;
	
	private boolean deleteMode = false;
	
	private List<ShopCollectBean> stores;
	
	/**
	 * One LayoutParams instance is assigned to all three product cells of every row.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	
	public MyLifeStoreAdapter(Context context, List<ShopCollectBean> stores, ListView listView) {
		this.context = context;
		this.stores = stores;
		// The cell height is the screen width minus the pixel value returned for 38 dip, divided
		// by three. For example, a 1080 px screen with 114 px of padding gives (1080 - 114) / 3 =
		// 322 px, and integer division drops any remainder.
		int paddingWidth = DisplayUtils.dipToPx(context, 38.0F);
		int itemWidth = (DisplayUtils.getScreenWidth(context) - paddingWidth)/3;
		// Width MATCH_PARENT with weight 1.0 for each cell, and a fixed height of itemWidth.
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth, 1.0F);
	}

	@Override
	public int getCount() {
		return stores != null ? stores.size() : 0;
	}
	
	public List getStores() {
		return stores;
	}

	public void setStores(List stores) {
		this.stores = stores;
	}
	
	@Override
	public Object getItem(int position) {
		return stores != null ? stores.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLifeStoreViewHolder holder;
		if (convertView == null) {
			holder = new MyLifeStoreViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mylife_store,null);
			
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_item_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_item_type);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			holder.productLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.productLayout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.productLayout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
			holder.productImage1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
			holder.productImage2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
			holder.productImage3 = (ImageView) convertView.findViewById(R.id.ivProductUrl3);
			holder.priceText1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.virtualPriceText1 = (TextView) convertView.findViewById(R.id.tvVirtualPrice1);
			holder.priceText2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.virtualPriceText2 = (TextView) convertView.findViewById(R.id.tvVirtualPrice2);
			holder.priceText3 = (TextView) convertView.findViewById(R.id.tvPrice3);
			holder.virtualPriceText3 = (TextView) convertView.findViewById(R.id.tvVirtualPrice3);
			holder.productsLayout = (LinearLayout) convertView.findViewById(R.id.llImageViewZong);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDel);
			
			convertView.setTag(holder);
		} else {
			holder = (MyLifeStoreViewHolder) convertView.getTag();
		}
		final ShopCollectBean store = stores.get(position);
		
		if(deleteMode){
			// Disabling the item layout stops clicks on the row body while delete mode is on.
			holder.itemLayout.setEnabled(false);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MyLifeActivity2)context).addShopId(store.getSID());
					// The cast above requires the Context to be a MyLifeActivity2. The removal
					// uses the position captured at this bind, and notifyDataSetChanged rebinds
					// rows so that later clicks use current positions.
					stores.remove(position);
					notifyDataSetChanged();
				}
			});
		}else{
			holder.itemLayout.setEnabled(true);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
		}
		
		// Reapplied on every bind, recycled rows included, replacing the params the cells were
		// inflated with.
		holder.productLayout1.setLayoutParams(itemLayoutParams);
		holder.productLayout2.setLayoutParams(itemLayoutParams);
		holder.productLayout3.setLayoutParams(itemLayoutParams);
		// Reset before filling. A row reused from a three-product store for a one-product store
		// must not keep cells 2 and 3 visible. It must also not keep price labels hidden by a
		// previous store's zero prices.
		holder.productLayout1.setVisibility(View.INVISIBLE);
		holder.productLayout2.setVisibility(View.INVISIBLE);
		holder.productLayout3.setVisibility(View.INVISIBLE);
		
		holder.priceText1.setVisibility(View.VISIBLE);
		holder.virtualPriceText1.setVisibility(View.VISIBLE);
		holder.priceText2.setVisibility(View.VISIBLE);
		holder.virtualPriceText2.setVisibility(View.VISIBLE);
		holder.priceText3.setVisibility(View.VISIBLE);
		holder.virtualPriceText3.setVisibility(View.VISIBLE);
		
		List<Newproduct> products = store.getProducts();
		// With no products the whole strip is set to GONE and collapses. With one or two products
		// the unused cells stay INVISIBLE and keep their slots. store.getProducts() must not be
		// null.
		if(products.size() == 0){
			holder.productsLayout.setVisibility(View.GONE);
		}else{
			holder.productsLayout.setVisibility(View.VISIBLE);
		}
		//1
		if(products.size() >= 1){
			// Cells are filled from products 0, 1 and 2 in order, and any product beyond the third
			// is not shown.
			final Newproduct newproduct = products.get(0);
			holder.productLayout1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(newproduct.getIcon_uri(), holder.productImage1, MyApplication.defaultOptions);
			// Setting the listener on every bind replaces the one left by the product this
			// recycled cell showed before. The new listener captures this product for
			// NewProductActivity2.
			holder.productImage1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle params = new Bundle();
					params.putSerializable("newProduct",newproduct);
					Uris.startActivity(context, NewProductActivity2.class, params);
				}
			});
			
			// Only the exact strings "0" and "0.0" hide the label; a value such as "0.00" stays
			// visible. The text is still set on the hidden view below.
			if(newproduct.getPrice().equals("0") || newproduct.getPrice().equals("0.0") ){
				holder.priceText1.setVisibility(View.GONE);
			}
			if( newproduct.getVirtualPrice().equals("0") ||  newproduct.getVirtualPrice().equals("0.0") ){
				holder.virtualPriceText1.setVisibility(View.GONE);
			}
			holder.priceText1.setText("￥"+newproduct.getPrice());
			holder.virtualPriceText1.setText("￥"+newproduct.getVirtualPrice());
			// setFlags adds strike-through to the paint's existing flags. It is
			// re-applied on every bind.
			holder.virtualPriceText1.getPaint().setFlags(holder.virtualPriceText1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		//2
		if(products.size() >= 2){
			holder.productLayout2.setVisibility(View.VISIBLE);
			// The second and third cells repeat the first cell's steps with products 1 and 2.
			final Newproduct newproduct = products.get(1);
			holder.productLayout2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(newproduct.getIcon_uri(), holder.productImage2, MyApplication.defaultOptions);
			holder.productImage2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle params = new Bundle();
					params.putSerializable("newProduct",newproduct);
					Uris.startActivity(context, NewProductActivity2.class, params);
				}
			});
			
			if(newproduct.getPrice().equals("0") || newproduct.getPrice().equals("0.0") ){
				holder.priceText2.setVisibility(View.GONE);
			}
			if( newproduct.getVirtualPrice().equals("0") ||  newproduct.getVirtualPrice().equals("0.0") ){
				holder.virtualPriceText2.setVisibility(View.GONE);
			}
			holder.priceText2.setText("￥"+newproduct.getPrice());
			holder.virtualPriceText2.setText("￥"+newproduct.getVirtualPrice());
			holder.virtualPriceText2.getPaint().setFlags(holder.virtualPriceText2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		//3
		if(products.size() >= 3){
			holder.productLayout3.setVisibility(View.VISIBLE);
			final Newproduct newproduct = products.get(2);
			holder.productLayout3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(newproduct.getIcon_uri(), holder.productImage3, MyApplication.defaultOptions);
			holder.productImage3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle params = new Bundle();
					params.putSerializable("newProduct",newproduct);
					Uris.startActivity(context, NewProductActivity2.class, params);
				}
			});
			
			if(newproduct.getPrice().equals("0") || newproduct.getPrice().equals("0.0") ){
				holder.priceText3.setVisibility(View.GONE);
			}
			if( newproduct.getVirtualPrice().equals("0") ||  newproduct.getVirtualPrice().equals("0.0") ){
				holder.virtualPriceText3.setVisibility(View.GONE);
			}
			holder.priceText3.setText("￥"+newproduct.getPrice());
			holder.virtualPriceText3.setText("￥"+newproduct.getVirtualPrice());
			holder.virtualPriceText3.getPaint().setFlags(holder.virtualPriceText3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// Each flag is joined with a leading space, e.g. ["A", "B"] gives " A B". An empty flag
		// list leaves the type text empty.
		String typystr="";
		List<String> flag =  store.getFlag();
		for(int i=0;i<flag.size();i++)
		{
			typystr =typystr+" "+ flag.get(i);
		}
		holder.titleText.setText(store.getName());
		holder.typeText.setText(typystr);
		ImageLoader.getInstance().displayImage(store.getIcon_uri(), holder.imageView, MyApplication.defaultOptions);
		
		return convertView;
	}
	
	class MyLifeStoreViewHolder {
		ImageView imageView;
		TextView titleText;
		LinearLayout imageLayout;
		
		TextView typeText;
		LinearLayout contentLayout;
		LinearLayout itemLayout;
		
		RelativeLayout productLayout1;
		RelativeLayout productLayout2;
		RelativeLayout productLayout3;
		ImageView productImage1;
		ImageView productImage2;
		ImageView productImage3;
		TextView priceText1;
		TextView virtualPriceText1;
		TextView priceText2;
		TextView virtualPriceText2;
		TextView priceText3;
		TextView virtualPriceText3;
		LinearLayout productsLayout;
		ImageView deleteIcon;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}
}
