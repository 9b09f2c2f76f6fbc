/*
 * Lists new products two to a row, each side with photo, name, price, old price and tag image, and
 * opens NewProductActivity2 with the tapped product. Row position i covers products 2i and 2i+1,
 * and getCount rounds half the list size up. The right cell is hidden when an odd-sized list
 * reaches its last row. Photo height is fixed once in the constructor from the screen width, and
 * one LayoutParams object is shared by all rows.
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

public class NewProductAdapter3 extends BaseAdapter {

    private Context       context;
    private List<Newproduct> products;
    private int itemHeight;
    private LinearLayout.LayoutParams itemParams;

    public List<Newproduct> getProducts() {
		return products;
	}

	public void setProducts(List<Newproduct> products) {
		this.products = products;
	}

	public NewProductAdapter3(Context context, List<Newproduct> items) {
        this.context  = context;
        this.products = items;
        int padding = ScreenUtil.dip2px(context, 30);
        // Photos are as tall as half the width left after padding: a 1080 px screen with 90 px of
        // padding gives (1080 - 90)/2 = 495.
        itemHeight = (ScreenUtil.getScreenWidth(context) - padding)/2;
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
    }

    @Override
    public int getCount() {
        // Two products per row, rounded up: 7 products give 4 rows, and null gives 0.
        return products != null ? ( products.size()%2==0? products.size()/2 : products.size()/2+1) : 0;
    }

    @Override
    public Object getItem(int i) {
        // Takes an index into products, not a row number.
        return products != null ? products.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        ProductHolder holder = null;
        
        if(view == null){
        
            holder = new ProductHolder();
    
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_search_select_product_item, null);
           
            holder.image1 = (ImageView) view.findViewById(R.id.ivProductUrl1);
            holder.name1  = (TextView)  view.findViewById(R.id.tvProductName1);
        	holder.price1 = (TextView)  view.findViewById(R.id.tvPrice1);
        	holder.oldPrice1 = (TextView) view.findViewById(R.id.tvOldPrice1);
        	holder.price2 = (TextView)  view.findViewById(R.id.tvPrice2);
        	holder.oldPrice2 = (TextView) view.findViewById(R.id.tvOldPrice2);
            holder.image2 = (ImageView) view.findViewById(R.id.ivProductUrl2);
            holder.name2  = (TextView)  view.findViewById(R.id.tvProductName2);
            holder.layout2  = (LinearLayout) view.findViewById(R.id.layout2);
            holder.layout1  = (LinearLayout) view.findViewById(R.id.layout1);
            holder.tag1  = (ImageView) view.findViewById(R.id.ivTag1);
            holder.tag2  = (ImageView) view.findViewById(R.id.ivTag2);
            
            view.setTag(holder);
        }else{
            holder = (ProductHolder) view.getTag();
        }
		
        // Reset to invisible on every bind so a recycled row that once showed two products doesn't
        // keep a stale right cell; the check below turns it back on.
        holder.layout2.setVisibility(View.INVISIBLE);
        
        final Newproduct product = (Newproduct) getItem(i*2);
        
        holder.name1.setText(product.getPname());
        CommonUtils.bindNewProductPrice(context, product, holder.price1, holder.oldPrice1, null, holder.tag1);
        
        // Applying the shared params on each bind keeps recycled image views at the computed
        // height.
        holder.image1.setLayoutParams(itemParams);
        holder.image2.setLayoutParams(itemParams);
        
        ImageLoader.getInstance().displayImage(product.getPhoto(), holder.image1, MyApplication.defaultOptions);
        
        // The listener captures the product object itself, so a later setProducts doesn't change
        // what this row opens until the row is rebound.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("newProduct", product);
				Uris.openActivity(context, NewProductActivity2.class, bundle);
			}
		});
        
        // The right cell exists unless the count is odd and 2i+1 equals the size. With 5 products,
        // row 2 gives 2*2+1 = 5 and shows only its left product, while row 1 reaches index 3 and
        // shows both.
        if(products.size()%2 ==0 || i*2+1 != products.size() ){
        	holder.layout2.setVisibility(View.VISIBLE);
			final Newproduct item2 = (Newproduct) getItem(i*2+1);
			
			holder.name2.setText(item2.getPname());
    	    // Uses the same helper as the left cell, given the right cell's price, old price and
    	    // tag views.
    	    CommonUtils.bindNewProductPrice(context, item2, holder.price2, holder.oldPrice2, null, holder.tag2);
    	    
    	    ImageLoader.getInstance().displayImage(item2.getPhoto(), holder.image2, MyApplication.defaultOptions);
    	    holder.layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("newProduct", item2);
					Uris.openActivity(context, NewProductActivity2.class, bundle);
				}
			});
        }
        
        return view;
    }

    class ProductHolder{
        ImageView  image1;
        ImageView  image2;
        TextView   name1;
        TextView   name2;
        TextView   price1;
        TextView   oldPrice1;
        TextView   oldPrice2;
        TextView   price2;
        LinearLayout layout1;
        LinearLayout layout2;
        ImageView tag1;
        ImageView tag2;
    }
}
