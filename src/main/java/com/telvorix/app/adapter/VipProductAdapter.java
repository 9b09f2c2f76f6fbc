/*
 * Backs a list of VipProduct entries, one per row, with title, member price, struck-through
 * original price, photo and a collect icon. The collect icon shows whether isIscollect is set, and
 * a tap on it calls toggleCollect(position) on the context, which must be a VipShopActivity. A tap
 * on the row builds a Newproduct that carries only the product's PID and starts
 * NewProductActivity2 with it under "newProduct". getView reuses rows through the holder kept in
 * the view tag.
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
import com.telvorix.app.data.VipProduct;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.vip.VipShopActivity;

import java.util.List;

public class VipProductAdapter extends BaseAdapter {
    private Context context;

    /**
     * Typed list set from a raw List; an element that is not a VipProduct throws
     * ClassCastException when getView reads it.
     */
    private List<VipProduct> items;

    public VipProductAdapter(Context context, List items, ListView listView) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        VipProductHolder holder;
        // Child views are looked up only when a row is inflated; recycled rows take them from the
        // holder.
        if (view == null) {
            holder = new VipProductHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_vip_product, null);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.image = (ImageView) view.findViewById(R.id.iv_item_image);
            holder.title = (TextView) view.findViewById(R.id.tv_item_title);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.iv_item_image_layout);
            holder.price = (TextView) view.findViewById(R.id.tv_item_price);
            holder.content = (TextView) view.findViewById(R.id.tv_item_content);
            holder.oldPrice = (TextView) view.findViewById(R.id.tv_item_oldPrice);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.item_content_layout);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.ivDel);
            view.setTag(holder);
        } else {
            holder = (VipProductHolder) view.getTag();
        }

        // Read straight from the list; final so the click listeners below can capture it.
        final VipProduct product = items.get(position);

        // Both branches set an image, so a recycled row always shows its own product's collect
        // state.
        if (product.isIscollect()) {
            holder.deleteIcon.setImageResource(R.drawable.vip_guanzhu_true_bg);
        } else {
            holder.deleteIcon.setImageResource(R.drawable.vip_guanzhu_false_bg);
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //切换关注状态
                ((VipShopActivity) context).toggleCollect(position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // Only the PID is copied, so the details screen receives a product with no other
                // fields set.
                Newproduct newproduct = new Newproduct();
                newproduct.setPID(product.getPID());
                bundle.putSerializable("newProduct", newproduct);
                Uris.startActivity(context, NewProductActivity2.class, bundle);
            }
        });

        holder.title.setText(product.getPname() + "");
        // Prices are appended to fixed labels as they are; a null price shows as "null".
        holder.price.setText("会员价:￥" + product.getVipPrice());
        holder.oldPrice.setText("原价￥" + product.getVirtualPrice());
        // ORs in the strike-through flag, so rebinding a recycled row leaves it set once.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);// 删除线

        // Loads the photo asynchronously with the shared application image options.
        ImageLoader.getInstance().displayImage(product.getPhoto(), holder.image,
                MyApplication.defaultOptions);

        return view;
    }

    /**
     * Caches the row's views; imageLayout, contentLayout and content are looked up but not filled
     * in getView.
     */
    class VipProductHolder {
        ImageView image;
        TextView title;
        LinearLayout imageLayout;
        TextView price;
        TextView oldPrice;
        LinearLayout contentLayout;
        LinearLayout itemLayout;
        TextView content;
        ImageView deleteIcon;
    }
}
