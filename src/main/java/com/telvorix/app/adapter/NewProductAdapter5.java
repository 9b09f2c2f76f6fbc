/*
 * Shows a list of Newproduct items, each row with photo, name, introduction and a price block, and
 * opens NewProductActivity2 with the product whose row is tapped. getView reuses rows through
 * ProductViewHolder and resets every price view before deciding what to show, because a recycled
 * row may still hold another product's state. The price rule turns on the VIP price. When it is
 * zero, the plain price is shown with the virtual price struck through. Otherwise the VIP price
 * appears in its own colour with a tag image, and the plain price is struck through.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;

import java.util.List;

public class NewProductAdapter5 extends BaseAdapter {
	
	// 上下文对象
	private Context context;
	// 结果数据
	private List<Newproduct> products;
	
	/**
	 * 构造方法
	 */
	public NewProductAdapter5(Context context, List products, ListView listView) {
		this.context = context;
		this.products = products;
	}
	
	/**
	 * 获取条目数
	 */
	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}
	
	/**
	 * 获取结果数据
	 */
	public List getProducts() {
		return products;
	}

	/**
	 * 设置结果数据
	 */
	public void setProducts(List products) {
		// Only swaps the list; the ListView is not notified here.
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
		ProductViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_mall_new_product, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			viewHolder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_price);
			viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.tv_item_oldPrice);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			viewHolder.tagImage = (ImageView) convertView.findViewById(R.id.ivTag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		
		final Newproduct product = products.get(position);
		
		// Set on every bind so a recycled row opens the product it shows now. The product is
		// passed whole as a Serializable under the key newProduct.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});
		
		viewHolder.title.setText(product.getPname());
		viewHolder.content.setText(product.getIntroduction());
		// Everything starts hidden and in the normal colour; the branches below turn on only what
		// applies. INVISIBLE keeps the prices' space, while GONE removes the tag's.
		viewHolder.price.setVisibility(View.INVISIBLE);
		viewHolder.oldPrice.setVisibility(View.INVISIBLE);
		viewHolder.tagImage.setVisibility(View.GONE);
		// ORing in the strike-through flag gives the same result however often a recycled row
		// repeats it.
		viewHolder.oldPrice.getPaint().setFlags(viewHolder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
		viewHolder.price.setTextColor(context.getResources().getColor(R.color.radio_true));
		
		//设置商品价格
		if (product.getVipPrice().equals("0") || product.getVipPrice().equals("0.0")) {
			
			// No VIP price. Zero is matched as text, so only "0" and "0.0" count as zero. With
			// price "59" and virtual price "89" the row shows ￥59 and a struck-through ￥89.
			if (!product.getPrice().equals("0") && !product.getPrice().equals("0.0")) {
				viewHolder.price.setVisibility(View.VISIBLE);
				viewHolder.price.setText("￥" + product.getPrice());
			}
			
			if ( !product.getVirtualPrice().equals("0") &&  !product.getVirtualPrice().equals("0.0")) {
				viewHolder.oldPrice.setVisibility(View.VISIBLE);
				viewHolder.oldPrice.setText("￥" + product.getVirtualPrice());
			}
		} else {
			// A VIP price is set. With VIP "49" and price "59" the row shows ￥49 in the VIP
			// colour, the tag image and a struck-through ￥59; the virtual price is not shown.
			viewHolder.tagImage.setVisibility(View.VISIBLE);
			viewHolder.price.setVisibility(View.VISIBLE);
			viewHolder.price.setText("￥" + product.getVipPrice());
			viewHolder.price.setTextColor(context.getResources().getColor(R.color.text_vip_price_color));
			
			if (!product.getPrice().equals("0") && !product.getPrice().equals("0.0")) {
				viewHolder.oldPrice.setVisibility(View.VISIBLE);
				viewHolder.oldPrice.setText("￥" + product.getPrice());
			}
		}
		
		ImageLoader.getInstance().displayImage(
				product.getPhoto(),
				viewHolder.image,
				MyApplication.defaultOptions);
		
		return convertView;
	}

	/**
	 * Caches a row's child views so lookups happen only when the row is first inflated.
	 */
	class ProductViewHolder {
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView content;
		View bottomView;
		LinearLayout imageLayout;
		TextView price;
		TextView oldPrice;
		LinearLayout contentLayout;
		ImageView tagImage;
	}
	
}
