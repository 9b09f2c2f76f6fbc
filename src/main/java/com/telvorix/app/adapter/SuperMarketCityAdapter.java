/*
 * Binds a list of SuperMarket records to list rows, one market per row, and reuses each inflated
 * row through a CityViewHolder kept in the view's tag. Each bind fills the name, a delivery line
 * built from the minimum order and the delivery range, the address and the distance. It also loads
 * the photo through ImageLoader and sets a click that opens SuperMarketActivity with the market.
 * setMarkets only swaps the reference and does not notify the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.util.CommonUtils;

import java.util.List;

/**
 * 全城购物Adapter
 *
 */
public class SuperMarketCityAdapter extends BaseAdapter {
    private List<SuperMarket> markets;
    private Context context;

    public SuperMarketCityAdapter(Context context, List markets) {
        this.context = context;
        this.markets = markets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and its unguarded
        // markets.get is not reached with a null list.
        return markets != null ? markets.size() : 0;
    }

    public List getMarkets() {
        return markets;
    }

    public void setMarkets(List markets) {
        this.markets = markets;
    }

    @Override
    public Object getItem(int position) {
        return markets != null ? markets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_super_city, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_item_address);
            holder.distanceLimitView = (TextView) convertView.findViewById(R.id.tv_item_qisong_distanceLimit);
            holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_item_distance);
            // setCompoundDrawables draws nothing unless bounds are set, so the tag icon is sized
            // to its own minimum size before it is placed left of the distance text; this runs
            // once per inflated row, not once per bind.
            Drawable drawable = context.getResources().getDrawable(R.drawable.distance_tag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.distanceView.setCompoundDrawables(drawable, null, null, null);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        final SuperMarket market = markets.get(position);
        // The listener is replaced on every bind so the captured market matches the row's current
        // position even when the view is recycled.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("market", market);
                Uris.openActivity(context, SuperMarketActivity.class, bundle);
            }
        });
        holder.titleView.setText(market.getMarketName());
        // Reads as "<moneyLimit>元起送,范围<distance>内", the minimum order in yuan followed by the
        // delivery radius as formatted by CommonUtils.formatDistance.
        holder.distanceLimitView.setText(market.getMoneyLimit() + "元起送,范围" + CommonUtils.formatDistance(market.getDistanceLimit()) + "内");
        holder.addressView.setText(market.getAddress());
        CommonUtils.setDistanceText(holder.distanceView,market.getDistance());

        // 显示超市图片
        ImageLoader.getInstance().displayImage(market.getMarketPhoto(), holder.imageView, MyApplication.adOptions);

        // Reset to hidden first because a recycled view may come from the last row; only the final
        // row, at position getCount() - 1, shows the bottom view.
        holder.bottomView.setVisibility(View.GONE);
        if (position == getCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 缓存
     *
     */
    class CityViewHolder {
        LinearLayout itemLayout;
        LinearLayout contentLayout;
        ImageView imageView;
        TextView titleView;
        TextView distanceLimitView;
        TextView addressView;
        TextView distanceView;
        View bottomView;
    }
}
