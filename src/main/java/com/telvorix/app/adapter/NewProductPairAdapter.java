/*
 * Backs a two-column product grid built as list rows: row n binds elements 2n and 2n+1 of the
 * products list, so the row count is half the list size rounded up. The constructor works out an
 * image height from the screen width, and every bind applies it to both images.
 * CommonUtils.bindNewProductPrice fills in prices and tag, and a tap on either cell starts
 * NewProductActivity2 with that product under the key "newProduct". On an odd-length list the last
 * row leaves its second cell invisible.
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
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class NewProductPairAdapter extends BaseAdapter {

    public NewProductPairAdapter(Context context, List products) {
        super();
        this.context = context;
        this.products = products;

        // 计算每个商品图片的大小
        int whiteSize = ScreenUtil.dip2px(context, 30);
        // Half the width left after the 30 dp margin; e.g. a 1080 px screen with a 90 px margin
        // gives (1080-90)/2 = 495 px, which is used as the image height.
        int width = (ScreenUtil.getScreenWidth(context) - whiteSize) / 2;
        imageSize = width;
        this.imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imageSize);
    }

    private List products;
    private Context context;
    private LinearLayout.LayoutParams imageParams;
    private int imageSize;

    public List getProducts() {
        return products;
    }

    public void setProducts(List products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // Half the product count, rounded up: 6 products give 3 rows, 7 give 4, and null gives 0.
        if (products != null) {
            if (products.size() % 2 == 0) {
                return products.size() / 2;
            } else {
                return products.size() / 2 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexed by product, not by row; getView passes position*2 and position*2+1.
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        NewProductHolder holder;
        // A holder is built only for newly inflated views and kept in the tag; recycled views
        // reuse it.
        if (view == null) {
            holder = new NewProductHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_search_select_product_item, null);
            holder.image1 = (ImageView) view.findViewById(R.id.ivProductUrl1);
            holder.name1 = (TextView) view.findViewById(R.id.tvProductName1);
            holder.price1 = (TextView) view.findViewById(R.id.tvPrice1);
            holder.oldPrice1 = (TextView) view.findViewById(R.id.tvOldPrice1);

            holder.price2 = (TextView) view.findViewById(R.id.tvPrice2);
            holder.oldPrice2 = (TextView) view.findViewById(R.id.tvOldPrice2);

            holder.image2 = (ImageView) view.findViewById(R.id.ivProductUrl2);
            holder.name2 = (TextView) view.findViewById(R.id.tvProductName2);

            holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);

            holder.tag1 = (ImageView) view.findViewById(R.id.ivTag1);
            holder.tag2 = (ImageView) view.findViewById(R.id.ivTag2);

            view.setTag(holder);
        } else {
            holder = (NewProductHolder) view.getTag();
        }

        // The second cell starts hidden on every bind and is shown again only when this row has a
        // second product, so recycled views never show a stale cell.
        holder.layout2.setVisibility(View.INVISIBLE);

        // The left cell's product; row 3 uses element 6.
        final Newproduct product = (Newproduct) getItem(position * 2);

        holder.name1.setText(product.getName());

        CommonUtils.bindNewProductPrice(context, product, holder.price1, holder.oldPrice1, null, holder.tag1);
        // ORs in the strike-through flag; repeating this on recycled views leaves the flag set
        // once.
        holder.oldPrice1.getPaint().setFlags(
                holder.oldPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 删除线

        holder.image1.setLayoutParams(imageParams);
        holder.image2.setLayoutParams(imageParams);

        ImageLoader.getInstance().displayImage(
                product.getIcon_uri(), holder.image1,
                MyApplication.defaultOptions);
        // The listener captures this bind's product and replaces any listener left on a recycled
        // view.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("newProduct", product);
                Uris.startActivity(context, NewProductActivity2.class, bundle);
            }

        });

        // True only for the last row of an odd-length list; e.g. with 7 products, row 3 gives
        // 3*2+1 = 7, so the empty branch leaves the second cell invisible.
        if (!(products.size() % 2 == 0)
                && position * 2 + 1 == products.size()) {

        } else {
            holder.layout2.setVisibility(View.VISIBLE);

            // The right cell's product; it always exists here because the odd last row went to the
            // empty branch.
            final Newproduct product1 = (Newproduct) getItem(position * 2 + 1);

            holder.name2.setText(product1.getName());

            CommonUtils.bindNewProductPrice(context, product1, holder.price2, holder.oldPrice2, null, holder.tag2);
            ImageLoader.getInstance().displayImage(
                    product1.getIcon_uri(), holder.image2,
                    MyApplication.defaultOptions);
            holder.layout2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newProduct", product1);
                    Uris.startActivity(context, NewProductActivity2.class, bundle);
                }
            });
        }
        return view;
    }

    /**
     * Caches both cells' views, layouts and tag images for one inflated row.
     */
    class NewProductHolder {
        ImageView image1;
        TextView name1;
        TextView price1;
        TextView oldPrice1;

        ImageView image2;
        TextView name2;
        TextView price2;
        TextView oldPrice2;

        LinearLayout layout1;
        LinearLayout layout2;

        ImageView tag1;
        ImageView tag2;
    }
}
