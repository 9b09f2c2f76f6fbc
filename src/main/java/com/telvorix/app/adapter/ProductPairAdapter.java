/*
 * Shows products two per ListView row, as a two-column grid. Each row at position p takes EveryDay
 * items 2p and 2p+1 from a flat list; the second cell is hidden when the list has an odd size and
 * p is the last row. Image height is fixed in the constructor from the screen width. Each cell
 * resets its price views, then picks which prices to show from the VIP price, price and virtual
 * price strings, and a click opens NewProductActivity2 with a Newproduct carrying only the item's
 * flag id.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.EveryDay;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class ProductPairAdapter extends BaseAdapter {

	/**
	 * 数据
	 */
	private List items;
	
	/**
	 * One params object shared by every product image: full cell width and a height of itemWidth.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	private Context context;
	/**
	 * Half the screen width after 24dp is removed; for example 1080px at 3x density gives (1080 -
	 * 72) / 2 = 504px.
	 */
	private int itemWidth;

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public ProductPairAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
        // Both values are computed once here, so a later change in screen width does not resize
        // the images.
        int dp24 = ScreenUtil.dip2px(context, 24);
        itemWidth = (ScreenUtil.getScreenWidth(context) - dp24)/2;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
	}

	@Override
	public int getCount() {
		if (items != null) {
			//集合是单数数量的话,增加一个,因为2个一行
			if(items.size()%2==0){
				return items.size() / 2;
			}else{
				return items.size() / 2 + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			// Indexes the flat item list, not rows; getView calls it with position * 2 and
			// position * 2 + 1 to get the row's two products.
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ProductPairHolder holder = null;
        if (convertView == null) {
            holder = new ProductPairHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_home_select_product_item, null);
            holder.productImage1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
            holder.name1 = (TextView) convertView.findViewById(R.id.tvProductName1);
            holder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
            holder.oldPrice1 = (TextView) convertView.findViewById(R.id.tvOldPrice1);
            holder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
            holder.oldPrice2 = (TextView) convertView.findViewById(R.id.tvOldPrice2);
            holder.productImage2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
            holder.name2 = (TextView) convertView.findViewById(R.id.tvProductName2);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.tag1 = (ImageView) convertView.findViewById(R.id.ivTag1);
            holder.tag2 = (ImageView) convertView.findViewById(R.id.ivTag2);
            convertView.setTag(holder);
        } else {
            holder = (ProductPairHolder) convertView.getTag();
        }
        // The second cell starts hidden and is shown only when a partner item exists, so a
        // recycled row shows no leftover second product.
        holder.layout2.setVisibility(View.INVISIBLE);
        // Items must be EveryDay instances, or this cast throws.
        final EveryDay product = (EveryDay) getItem(position * 2);
        holder.name1.setText(product.getName());
        // Prices and tag start hidden and the price colour is reset, so a recycled row shows only
        // what this product selects.
        holder.price1.setVisibility(View.INVISIBLE);
        holder.oldPrice1.setVisibility(View.INVISIBLE);
        holder.tag1.setVisibility(View.GONE);
        // The strike-through flag is ORed in so the paint's other flags are kept.
        holder.oldPrice1.getPaint().setFlags(holder.oldPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price1.setTextColor(context.getResources().getColor(R.color.radio_true));
        // A VIP price other than "0" or "0.0" wins, in VIP colour with the tag and the regular
        // price struck through: vip "59" and price "99" show ￥59 over ￥99. Otherwise the price
        // shows and the virtual price is struck through. Strings are compared, so "0.00" counts as
        // a price and a null value throws.
        if (!product.getVipPrice().equals("0")&&!product.getVipPrice().equals("0.0")) {
            holder.tag1.setVisibility(View.VISIBLE);
            holder.price1.setVisibility(View.VISIBLE);
            holder.price1.setText("￥" + product.getVipPrice());
            holder.price1.setTextColor(context.getResources().getColor(R.color.text_vip_price_color));;
            if(!product.getPrice().equals("0")&&!product.getPrice().equals("0.0")){
                holder.oldPrice1.setVisibility(View.VISIBLE);
                holder.oldPrice1.setText("￥" + product.getPrice());
            }
        } else {
            if (!product.getPrice().equals("0")&&!product.getPrice().equals("0.0")) {
                holder.price1.setVisibility(View.VISIBLE);
                holder.price1.setText("￥" + product.getPrice());
            }
            if(!product.getVirtualPrice().equals("0") && !product.getVirtualPrice().equals("0.0")){
                holder.oldPrice1.setVisibility(View.VISIBLE);
                holder.oldPrice1.setText("￥" + product.getVirtualPrice());
            }
        }
        holder.oldPrice1.getPaint().setFlags(holder.oldPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Reapplied on each bind so both images keep the height computed in the constructor.
		holder.productImage1.setLayoutParams(itemLayoutParams);
		holder.productImage2.setLayoutParams(itemLayoutParams);

        ImageLoader.getInstance().displayImage(product.getIcon_uri(), holder.productImage1, MyApplication.defaultOptions);
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the flag id is passed; the detail page gets a Newproduct with just its PID
                // set.
                Newproduct pro =new Newproduct();
                pro.setPID(product.getFlagid());
                bundle.putSerializable("newProduct", pro);
                Uris.startActivity(context, NewProductActivity2.class, bundle);
            }
        });
		 //如果集合是单数数量的话不显示第二个图片
        if(items.size()%2==0 || position * 2 + 1!= items.size()){
            holder.layout2.setVisibility(View.VISIBLE);
            final EveryDay products = (EveryDay) getItem(position * 2 + 1);
                holder.name2.setText(products.getName());
                holder.price2.setVisibility(View.INVISIBLE);
                holder.oldPrice2.setVisibility(View.INVISIBLE);
                holder.tag2.setVisibility(View.GONE);
                holder.oldPrice2.getPaint().setFlags(holder.oldPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price2.setTextColor(context.getResources().getColor(R.color.radio_true));
                // Same price choice as the first cell, applied to the second product's views.
                if (!products.getVipPrice().equals("0")&&!products.getVipPrice().equals("0.0")) {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.price2.setVisibility(View.VISIBLE);
                    holder.price2.setText("￥" + products.getVipPrice());
                    holder.price2.setTextColor(context.getResources().getColor(R.color.text_vip_price_color));;
                    if(!products.getPrice().equals("0")&&!products.getPrice().equals("0.0")){
                        holder.oldPrice2.setVisibility(View.VISIBLE);
                        holder.oldPrice2.setText("￥" + products.getPrice());
                    }
                } else {
                    if (!products.getPrice().equals("0")&&!products.getPrice().equals("0.0")) {
                        holder.price2.setVisibility(View.VISIBLE);
                        holder.price2.setText("￥" + products.getPrice());
                    }
                    if(!products.getVirtualPrice().equals("0") && !products.getVirtualPrice().equals("0.0")){
                        holder.oldPrice2.setVisibility(View.VISIBLE);
                        holder.oldPrice2.setText("￥" + products.getVirtualPrice());
                    }
                }

                ImageLoader.getInstance().displayImage(products.getIcon_uri(), holder.productImage2, MyApplication.defaultOptions);
                // Opens the second product's details the same way, passing only its flag id.
                holder.layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        Newproduct pro = new Newproduct();
                        pro.setPID(products.getFlagid());
                        bundle.putSerializable("newProduct", pro);
                        Uris.startActivity(context, NewProductActivity2.class, bundle);
                    }
                });
            }

		return convertView;
	}
	/**
	 * Caches both cells' views of one row; fields ending in 1 belong to the left cell and in 2 to
	 * the right.
	 */
	class ProductPairHolder {
		/** 图片1*/
		ImageView productImage1;
		/** 标题1*/
		TextView name1;
		/** 现价*/
		TextView price1;
		/** 原价*/
		TextView oldPrice1;
		/** 图片2*/
		ImageView productImage2;
		/** 标题2*/
		TextView name2;
		/** 现价*/
		TextView price2;
		/** 原价*/
		TextView oldPrice2;
		LinearLayout layout1;
		LinearLayout layout2;
		ImageView tag1;
		ImageView tag2;
	}
}
