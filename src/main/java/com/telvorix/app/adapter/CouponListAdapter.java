/*
 * Lists Coupon rows in a ListView, and constructor flags fix which parts each row shows: distance,
 * area, spacing views, image padding and the tag icon. The constructor registers the adapter as
 * the list's scroll listener. It also sizes one image LayoutParams from the screen width that
 * every row reuses. getView reads those flags for each row. A collect CheckBox writes its state
 * back into the Coupon, and toggleSelection and selectAll flip the ListItemInterface selected flag
 * and refresh the list.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠卷列表 adapter
 */
public class CouponListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;
    private List items;
    private ListView listView;
    /**
     * Read once from a string resource and put before every row's content text.
     */
    private String blankText;
    private int tagType;
    private boolean showDistance;
    private boolean showArea;
    private boolean padded;
    private boolean showTop;
    private boolean selectable;

    private LinearLayout.LayoutParams imageLayoutParams;
    /**
     * One instance shared by every row's top view; getView sets its top margin before applying it.
     */
    private LinearLayout.LayoutParams topLayoutParams;

    public CouponListAdapter(Context context, List items, ListView listView, int tagType,
                             boolean showDistance, boolean showArea, boolean padded, boolean showTop) {

        this.context = context;
        this.items = items;
        this.listView = listView;
        this.tagType = tagType;
        this.showDistance = showDistance;
        this.showArea = showArea;
        this.padded = padded;
        this.showTop = showTop;

        // setOnScrollListener keeps a single listener, so this replaces any scroll listener set
        // earlier on that ListView.
        listView.setOnScrollListener(this);

        // The image is a fixed fraction of screen width with an 11:9 ratio: a 1080 px screen gives
        // a width of 308 and a height of 308 * 9 / 11 = 252.
        int imageWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
        int imageHeight = imageWidth * 9 / 11;
        imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blankText = context.getResources().getString(R.string.six_blank);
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

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (null == convertView) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
            holder.timeContentView = (TextView) convertView.findViewById(R.id.tv_time_content);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_lv_item_tag);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_item_distance);
            holder.collectBox = (CheckBox) convertView.findViewById(R.id.cb_collect);
            holder.areaView = (TextView) convertView.findViewById(R.id.tv_item_area);
            holder.timeTopView = (TextView) convertView.findViewById(R.id.tv_time_top);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
            holder.topView = (LinearLayout) convertView.findViewById(R.id.item_top_view);
            holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // All rows share the same LayoutParams object, so every image container gets the width and
        // height from the constructor.
        holder.imageLayout.setLayoutParams(imageLayoutParams);

        final Coupon coupon = (Coupon) getItem(position);
        holder.timeTopView.setText("活动时间：");
        holder.titleView.setText(coupon.getName());
        holder.contentView.setText(blankText + coupon.getContent());
        holder.timeContentView.setText(coupon.getDate());
        // With showTop, every row shows both spacing views and the top view gets a 3 dp top
        // margin.
        if (showTop == true) {
            int topMargin = ScreenUtil.dipToPx(context, 3);
            topLayoutParams.topMargin = topMargin;
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);

            holder.topView.setLayoutParams(topLayoutParams);
        } else {
            // Without showTop, only the last row shows the bottom view and only the first row
            // hides the top view, so spacing appears between rows and after the last one. Both
            // visibilities are set on every pass because rows are recycled.
            holder.bottomView.setVisibility(View.GONE);
            if (position == items.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            }

            holder.topView.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.topView.setVisibility(View.GONE);
            }
        }
        // Padding is applied only when padded is true; since padded is fixed per adapter, every
        // row gets the same result.
        if (padded == true) {
            holder.imageLayout.setPadding(4, 4, 4, 4);
        }

        if (showDistance == true) {
            // The distance is parsed as whole meters, so a non-integer string throws
            // NumberFormatException here.
            int meters = Integer.parseInt(coupon.getDistance());
            DecimalFormat df = new DecimalFormat("0.0");
            String km = df.format(meters / 1000.0);
            holder.distanceView.setVisibility(View.VISIBLE);
            // Above 1000 the value is shown in km with one decimal, for example 2500 becomes
            // 2.5km; exactly 1000 stays 1000m.
            if (meters > 1000) {
                holder.distanceView.setText(km + "km");
            } else {
                holder.distanceView.setText(meters + "m");
            }
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        if (showArea == true) {
            holder.areaView.setVisibility(View.VISIBLE);
            holder.areaView.setText("\u2014 " + coupon.getAreaName() + " \u2014");
        } else {
            holder.areaView.setVisibility(View.GONE);
        }

        // Any tagType other than 1 or 2 sets no image, so the icon comes from the layout or the
        // recycled row.
        switch (tagType) {

            case 1:
                holder.tagIcon.setImageResource(R.drawable.icon_youhui);
                break;
            case 2:
                holder.tagIcon.setImageResource(R.drawable.icon_new_goods);
                break;
        }

        ImageLoader.getInstance().displayImage(coupon.getIcon_uri(), holder.imageView, MyApplication.defaultOptions);


        if (selectable == true) {
            holder.collectBox.setVisibility(View.VISIBLE);
        } else {
            holder.collectBox.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked below. Without that order, checking a
        // recycled row would fire the old listener and write into the Coupon the row showed
        // before.
        holder.collectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                coupon.setSelectCollect(isChecked);
                android.util.Log.v("", "=====collect1111==" + isChecked + "====position===" + position);
            }
        });

        android.util.Log.v("", "=====collect1111==" + coupon.isSelectCollect() + "====position===" + position);
        // This call fires the new listener, which writes the same value back into the coupon.
        holder.collectBox.setChecked(coupon.isSelectCollect());

        return convertView;
    }

    /**
     * Flips the selected flag of one item, refreshes the list and returns the new state. Items
     * must implement ListItemInterface or the cast throws.
     */
    public boolean toggleSelection(int position) {
        boolean selectFlag = true;
        ListItemInterface object = (ListItemInterface) getItem(position);
        if (object.isSelected()) {
            selectFlag = false;
        }
        object.setSelected(selectFlag);
        notifyDataSetChanged();
        return selectFlag;
    }

    /**
     * Sets every item's selected flag to selectFlag, then refreshes once; a null or empty list
     * just refreshes.
     */
    public void selectAll(boolean selectFlag) {
        if (selectFlag == true) {
            for (int i = 0; i < getCount(); i++) {
                ListItemInterface object = (ListItemInterface) getItem(i);
                object.setSelected(true);
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                ListItemInterface object = (ListItemInterface) getItem(i);
                object.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    class ItemHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        ImageView tagIcon;
        TextView distanceView;
        TextView timeTopView;
        TextView timeContentView;
        LinearLayout imageLayout;
        LinearLayout topView;
        View bottomView;
        TextView areaView;
        TextView extraView;
        CheckBox collectBox;
    }
}
