/*
 * Lays out new products two per row in a ListView. Each adapter position stands for a pair of
 * products at flat indexes 2p and 2p + 1, and a trailing odd product leaves the right cell hidden.
 * Image height is fixed in the constructor from the screen width. Each cell click opens
 * NewProductActivity2 with the product passed as a serializable extra. The constructor also
 * installs a scroll listener on the given ListView, so image loading pauses while it is scrolled
 * or flung.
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class ProductGridAdapter2 extends BaseAdapter {

	private List products;
	private Context context;
	private LinearLayout.LayoutParams itemLayoutParams;
	private ListView listView;
	private int itemHeight;
	
	public List getProducts() {
		return products;
	}

	public void setProducts(List products) {
		this.products = products;
	}
	
	public ProductGridAdapter2(Context context, List products, ListView listView) {
		this.context = context;
		this.products = products;
		this.listView = listView;
		// Both boolean flags ask the image loader to pause during touch scrolling and during
		// flings.
		this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		int padding = ScreenUtil.dip2px(context, 30);
		// Subtracting the 30dp padding and halving gives the height of each of the two cells. For
		// example, if 30dp is 90px on a 1080px screen, the height is (1080 - 90) / 2 = 495px.
		itemHeight = (ScreenUtil.getScreenWidth(context) - padding) / 2;
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
	}

	// two products per row
	@Override
	public int getCount() {
		// The count is the number of rows, rounded up. For example, 5 products give 5 / 2 + 1 = 3
		// rows, and 4 products give 2.
		if(products != null) {
			if(products.size() % 2 == 0) {
				return products.size() / 2;
			} else {
				return products.size() / 2 + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(products != null) {
			// The index here is a flat product index, not a row index. getView passes 2p and 2p +
			// 1.
			return products.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductGridViewHolder holder = null;
		if(convertView == null) {
			holder = new ProductGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_search_select_product_item, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
			holder.name1 = (TextView) convertView.findViewById(R.id.tvProductName1);
			holder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.oldPrice1 = (TextView) convertView.findViewById(R.id.tvOldPrice1);
			holder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.oldPrice2 = (TextView) convertView.findViewById(R.id.tvOldPrice2);
			holder.image2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
			holder.name2 = (TextView) convertView.findViewById(R.id.tvProductName2);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			holder.tag1 = (ImageView) convertView.findViewById(R.id.ivTag1);
			holder.tag2 = (ImageView) convertView.findViewById(R.id.ivTag2);
			convertView.setTag(holder);
		} else {
			holder = (ProductGridViewHolder) convertView.getTag();
		}
		// The right cell is hidden first, so a recycled row does not keep showing a product from
		// its previous use when the current row has only one.
		holder.layout2.setVisibility(View.INVISIBLE);
		final Newproduct product = (Newproduct) getItem(position * 2);
		holder.name1.setText(product.getName());
		CommonUtils.bindNewProductPrice(context, product, holder.price1, holder.oldPrice1, null, holder.tag1);
		// Both images get the computed height, including the right one, which may stay hidden.
		holder.image1.setLayoutParams(itemLayoutParams);
		holder.image2.setLayoutParams(itemLayoutParams);
		ImageLoader.getInstance().displayImage(product.getIcon_uri(), holder.image1, MyApplication.defaultOptions);
		holder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});
		
		// On an odd count, the last row holds only one product. For example, with 5 products row 2
		// has 2 * 2 + 1 = 5, equal to the size, so it returns with the right cell still hidden.
		if(products.size() % 2 != 0 && position * 2 + 1 == products.size()) {
			return convertView;
		} else {
			 holder.layout2.setVisibility(View.VISIBLE);
		}
		final Newproduct product2 = (Newproduct) getItem(position * 2 + 1);
		holder.name2.setText(product2.getName());
		CommonUtils.bindNewProductPrice(context, product2, holder.price2, holder.oldPrice2, null, holder.tag2);
		ImageLoader.getInstance().displayImage(product2.getIcon_uri(), holder.image2, MyApplication.defaultOptions);
		holder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product2);
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});
		return convertView;
	}
	
	class ProductGridViewHolder {
		ImageView image1;
		TextView name1;
		TextView price1;
		TextView oldPrice1;
		TextView price2;
		TextView oldPrice2;
		ImageView image2;
		TextView name2;
		LinearLayout layout2;
		LinearLayout layout1;
		ImageView tag1;
		ImageView tag2;
	}

}
