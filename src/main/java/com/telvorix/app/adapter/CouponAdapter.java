/*
 * Lists Coupon rows in a ListView, sizing every row's image container from the shared
 * MyApplication.iconLayoutParams. The constructor works out three pixel text sizes once, from
 * fractions of that icon height. It does this by growing a probe TextView until its line height
 * reaches each target. getView then inflates or reuses a CouponHolder row, fills title and
 * content, applies the precomputed sizes, and hands the image URL to ImageLoader.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.TypedValue;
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
import com.telvorix.app.data.Coupon;

import java.util.List;

/**
 * 优惠卷列表 adapter
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List coupons;
    private ListView listView;

    /**
     * Pixel sizes start at 1 and only grow in the constructor's loops; getView reads them for
     * every row.
     */
    private int titleSize = 1;
    private int contentSize = 1;
    private int priceSize = 1;

    public CouponAdapter(Context context, List coupons, ListView listView) {

        this.context = context;
        this.coupons = coupons;
        this.listView = listView;

        // For an icon height of 100 px the target is 25, so titleSize climbs until one line of the
        // probe is at least 25 px tall.
        int expectHeight = (int) ((MyApplication.iconLayoutParams.height / 10.0) * 2.5);
        TextView measureText = new TextView(context);
        // One-pixel linear search that stops at the first size whose line height meets the target;
        // a target of zero or less ends it at size 1.
        while (true) {
            measureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            if (expectHeight <= measureText.getLineHeight()) {
                break;
            }
            titleSize++;
        }

        // Content must fill two lines within four tenths of the icon height: height 100 gives 40,
        // so the loop stops once a line is 20 px or more.
        expectHeight = (int) ((MyApplication.iconLayoutParams.height / 10.0) * 4);
        measureText = new TextView(context);
        while (true) {
            measureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            if (expectHeight <= measureText.getLineHeight() * 2) {
                break;
            }
            contentSize++;
        }

        // Same target and same probe as the title loop, so priceSize ends equal to titleSize.
        expectHeight = (int) ((MyApplication.iconLayoutParams.height / 10.0) * 2.5);
        measureText = new TextView(context);
        while (true) {
            measureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
            if (expectHeight <= measureText.getLineHeight()) {
                break;
            }
            priceSize++;
        }
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    public List getCoupons() {
        return coupons;
    }

    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    @Override
    public Object getItem(int position) {
        // Guards only a null list; positions supplied by the ListView stay below getCount.
        return coupons != null ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponHolder holder;
        if (null == convertView) {
            holder = new CouponHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_common_discount, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
            holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        // The shared LayoutParams object is set on every row, so each image container matches the
        // height the text sizes were derived from.
        holder.imageLayout.setLayoutParams(MyApplication.iconLayoutParams);

        Coupon coupon = (Coupon) getItem(position);
        holder.titleView.setText(coupon.getActivityTitle());
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        holder.contentView.setText(coupon.getContent());
        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        // Only the size of priceView is set here; its text is left as the layout gives it.
        holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
        ImageLoader.getInstance().displayImage(coupon.getActivityPhoto(), holder.imageView, MyApplication.defaultOptions);

        return convertView;
    }

    class CouponHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        LinearLayout imageLayout;
        View bottomView;
        TextView priceView;
    }
}
