/*
 * Lays out products two per row: getCount halves the list, rounding up, and getView binds flat
 * items position*2 and position*2+1 into the row's left and right cells. getItem therefore takes a
 * flat list index, not a row index. The constructor precomputes one shared image height so both
 * cells' pictures match. Each cell opens the product detail screen with its product under the
 * "newProduct" key.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

/**
 * 每行显示两个商品的适配器
 * 
 */
public class NewProductAdapter4 extends BaseAdapter {

	/**
	 * Holds both cells' views of one row, found once per inflated row.
	 */
	class NewProductViewHolder {
		ImageView productImage1, productImage2;
		TextView productName1, productName2;
		TextView price1, oldPrice1;
		TextView price2, oldPrice2;
		LinearLayout itemLayout1, itemLayout2;
		ImageView tagImage1, tagImage2;
		ImageView daTagImage1,daTagImage2;
	}

	private Context context;
	private List products;
	/**
	 * Half the screen width left after subtracting dpToPx(24): if that padding is 72 px on a 1080
	 * px screen, (1080 - 72) / 2 = 504 px.
	 */
	private int itemHeight;
	private RelativeLayout.LayoutParams itemLayoutParams;

	public List getProducts() {
		return products;
	}

	public void setProducts(List products) {
		this.products = products;
	}

	public NewProductAdapter4(Context context, List products) {
		super();
		this.context = context;
		this.products = products;
		int padding = ScreenUtil.dpToPx(context, 24.0F);
		itemHeight = (ScreenUtil.getScreenWidth(context) - padding) / 2;
		itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				itemHeight);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (products != null) {
			// Rows are the list size over two, plus one for an odd count: 4 products give 2 rows,
			// 5 give 3.
			int flag = (products.size() % 2 == 0) ? 1 : 0;
			if (flag == 1) {
				count = products.size() / 2;
			} else {
				count = products.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexed by flat product position, so getView passes position*2 and position*2+1 rather
		// than the row number.
		if (products != null)
			return products.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewProductViewHolder holder;
		if (convertView == null) {
			holder = new NewProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gv_shop_product_item, null);
			holder.productImage1 = (ImageView) convertView
					.findViewById(R.id.ivProductUrl1);
			holder.productName1 = (TextView) convertView
					.findViewById(R.id.tvProductName1);
			holder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.oldPrice1 = (TextView) convertView
					.findViewById(R.id.tvOldPrice1);
			holder.itemLayout1 = (LinearLayout) convertView
					.findViewById(R.id.layout1);
			holder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.oldPrice2 = (TextView) convertView
					.findViewById(R.id.tvOldPrice2);
			holder.productImage2 = (ImageView) convertView
					.findViewById(R.id.ivProductUrl2);
			holder.productName2 = (TextView) convertView
					.findViewById(R.id.tvProductName2);
			holder.itemLayout2 = (LinearLayout) convertView
					.findViewById(R.id.layout2);
			holder.tagImage1 = (ImageView) convertView
					.findViewById(R.id.ivTag1);
			holder.tagImage2 = (ImageView) convertView
					.findViewById(R.id.ivTag2);
			holder.daTagImage1 = (ImageView) convertView
					.findViewById(R.id.ivDaTag1);
			holder.daTagImage2 = (ImageView) convertView
					.findViewById(R.id.ivDaTag2);
			convertView.setTag(holder);
		} else {
			holder = (NewProductViewHolder) convertView.getTag();
		}

		// The right cell starts hidden on every bind, so a recycled row shows no stale second
		// product when this row holds only one.
		holder.itemLayout2.setVisibility(View.INVISIBLE);

		// 设置第一项数据
		final Newproduct newProduct = (Newproduct) getItem(position * 2);
		// Every element must be a Newproduct; CommonUtils fills the price, old price and tag
		// views, with null passed for its fourth view argument.
		holder.productName1.setText(newProduct.getPname());
		CommonUtils.bindNewProductPrice(context, newProduct, holder.price1, holder.oldPrice1, null,
				holder.tagImage1);
		// Both images get the fixed height, even when the right cell stays hidden.
		holder.productImage1.setLayoutParams(itemLayoutParams);
		holder.productImage2.setLayoutParams(itemLayoutParams);
		// 加载第一项图片
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(newProduct.getPhoto(), holder.productImage1,
				MyApplication.defaultOptions);
		holder.itemLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", newProduct);
				Intent intent = new Intent(context, NewProductActivity2.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// 设置第二项数据
		if (products.size() % 2 == 0
				|| position * 2 + 1 != products.size()) {
			// Reached only when the right index exists: for 5 products, row 2 computes 2*2+1 = 5,
			// equal to the odd size, so this block is skipped and that row shows a single product.
			holder.itemLayout2.setVisibility(View.VISIBLE);
			final Newproduct product2 = (Newproduct) getItem(position * 2 + 1);
			holder.productName2.setText(product2.getPname());
			CommonUtils.bindNewProductPrice(context, product2, holder.price2, holder.oldPrice2,
					null, holder.tagImage2);
			imageLoader.displayImage(product2.getPhoto(), holder.productImage2,
					MyApplication.defaultOptions);
			holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("newProduct", product2);
					Uris.startActivity(context,
							NewProductActivity2.class, bundle);
				}
			});
		}

		return convertView;
	}

}
