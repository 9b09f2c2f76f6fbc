/*
 * Lays out coupon rows for a ListView, one per element of a caller-supplied raw list. The
 * constructor sizes three text styles in pixels so they fit fractions of
 * MyApplication.iconLayoutParams.height, and it registers itself as the list's scroll listener.
 * getView recycles row views through a ViewHolder, fills them from each Coupon and turns the
 * distance, area, top/bottom separators and tag icon on or off from flags fixed at construction.
 * toggleSelected and selectAll instead treat the same elements as ListItemInterface, flip their
 * selected state and ask the ListView to redraw.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.ListItemInterface;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter5 extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;
    private ListView listView;
    /**
     * Raw list shared with the caller: getView casts each element to Coupon and the selection
     * methods cast to ListItemInterface, so elements must satisfy whichever cast is used, or a
     * ClassCastException is thrown.
     */
    private List list;
    private LinearLayout.LayoutParams itemParams;
    private boolean showDistance;
    private boolean showArea;
    private boolean showImagePadding;
    private boolean showTopView;
    // 1 优惠券，2 new goods，其他值不显示标签
    private int tagType;

    /**
     * Pixel text sizes start at 1 and are raised by the constructor loops until each line reaches
     * its target height.
     */
    private int titleSize = 1;
    private int contentSize = 1;
    private int timeSize = 1;
    /**
     * Loaded once from a string resource and put before every coupon's content text.
     */
    private String contentPrefix;

    public CouponAdapter5(Context context, List list, ListView listView, int tagType, boolean showDistance,
                          boolean showArea, boolean showImagePadding, boolean showTopView) {
        super();
        this.context = context;
        this.list = list;
        this.listView = listView;
        this.tagType = tagType;
        this.showDistance = showDistance;
        this.showArea = showArea;
        this.showImagePadding = showImagePadding;
        this.showTopView = showTopView;
        // A ListView holds a single scroll listener, so this replaces any listener set earlier.
        listView.setOnScrollListener(this);
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Title target is 25% of the icon height: with a 200 px icon, maxHeight is 50 and
        // titleSize climbs one pixel at a time until a line is at least 50 px tall. If the height
        // is 0 or less, the loop never runs and the size stays 1.
        int maxHeight = (int) (MyApplication.iconLayoutParams.height / 10.0 * 2.5);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        while (maxHeight > textView.getLineHeight()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ++titleSize);
        }

        // Content gets 30% of the icon height across two lines, so a 200 px icon gives 60 and the
        // loop stops once each line reaches 30 px.
        maxHeight = (int) (MyApplication.iconLayoutParams.height / 10.0 * 3.0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        while (maxHeight > textView.getLineHeight() * 2) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ++contentSize);
        }

        // Time text uses the same 25% single-line rule as the title, measured on a fresh TextView.
        maxHeight = (int) (MyApplication.iconLayoutParams.height / 10.0 * 2.5);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        while (maxHeight > textView.getLineHeight()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ++timeSize);
        }

        contentPrefix = context.getResources().getString(R.string.six_blank);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows until a list is set.
        return list != null ? list.size() : 0;
    }

    public List getList() {
        return list;
    }

    /**
     * The ListView is not told about the swap here; notifyDataSetChanged must follow for the new
     * rows to show.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Rows are inflated and their child views looked up only once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item, null);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_item_image);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_item_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_item_content);
            holder.beginTime = (TextView) convertView
                    .findViewById(R.id.tv_time_content);
            holder.tagImage = (ImageView) convertView
                    .findViewById(R.id.iv_lv_item_tag);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_item_distance);
            holder.areaText = (TextView) convertView.findViewById(R.id.tv_item_area);
            holder.topTime = (TextView) convertView.findViewById(R.id.tv_time_top);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
            holder.topView = (LinearLayout) convertView.findViewById(R.id.item_top_view);
            holder.bottomView = convertView.findViewById(R.id.item_bottom_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row's image area takes the app-wide icon size, which the text sizes above were
        // fitted to.
        holder.imageLayout.setLayoutParams(MyApplication.iconLayoutParams);
        Coupon coupon = (Coupon) getItem(position);
        holder.topTime.setText("活动时间：");
        holder.title.setText(coupon.getActivityTitle());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        holder.content.setText(contentPrefix + coupon.getContent());
        holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        holder.topTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        holder.beginTime.setText(coupon.getBeginTime());
        // With showTopView, each row shows both separators and a 3 dp top margin. Otherwise only
        // the last row shows the bottom view and every row but the first shows the top view, so
        // with 3 rows, row 0 has neither, row 1 only the top and row 2 both.
        if (showTopView) {
            int padding = com.telvorix.app.util.ScreenUtil.dpToPx(context, 3.0F);
            itemParams.topMargin = padding;
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            // The same itemParams object is set on every row's top view, so all of them share one
            // margin.
            holder.topView.setLayoutParams(itemParams);
        } else {
            holder.bottomView.setVisibility(View.GONE);
            holder.topView.setVisibility(View.VISIBLE);
            if (position == list.size() - 1) holder.bottomView.setVisibility(View.VISIBLE);
            if (position == 0) holder.topView.setVisibility(View.GONE);
        }
        if (showImagePadding) {
            holder.imageLayout.setPadding(4, 4, 4, 4);
        }
        if (showDistance) {
            // getDistance is parsed as whole metres; a null or non-numeric value makes parseInt
            // throw NumberFormatException out of getView.
            int distance = Integer
                    .parseInt(coupon.getDistance());
            DecimalFormat df = new DecimalFormat("0.0");
            String km = df.format(distance / 1000.0);
            holder.distance.setVisibility(View.VISIBLE);
            // Only distances over 1000 switch to kilometres with one decimal: 2340 shows "2.3km",
            // while 1000 shows "1000m" and 850 shows "850m".
            if (distance > 1000) {
                holder.distance.setText(km + "km");
            } else {
                holder.distance.setText(distance + "m");
            }
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        if (showArea) {
            holder.areaText.setVisibility(View.VISIBLE);
            holder.areaText.setText("— " + coupon.getArea() + " —");
        } else {
            holder.areaText.setVisibility(View.GONE);
        }
        // The tag image is set only for tagType 1 or 2; any other value leaves the image the
        // inflated layout gives it.
        switch (tagType) {
            case 1:
                holder.tagImage.setImageResource(R.drawable.icon_youhui);
                break;
            case 2:
                holder.tagImage.setImageResource(R.drawable.icon_new_goods);
                break;
        }
        // Loads the photo URL into the row's ImageView with the app's shared display options.
        ImageLoader.getInstance().displayImage(
                coupon.getActivityPhoto(), holder.image,
                MyApplication.defaultOptions);
        return convertView;

    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView distance;
        TextView areaText;
        TextView subtitle;
        TextView content;
        TextView beginTime;
        ImageView tagImage;
        TextView topTime;
        LinearLayout imageLayout;
        LinearLayout topView;
        View bottomView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Flips the selection of one item and redraws the list, returning the new state; the position
     * must be within the list.
     */
    public boolean toggleSelected(int location) {
        ListItemInterface item = (ListItemInterface) this
                .getItem(location);
        boolean isSelected = !item.isSelected();
        item.setSelected(isSelected);
        this.notifyDataSetChanged();
        return isSelected;
    }

    /**
     * Sets every item to the same state in a single pass, then redraws once.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {

            for (int i = 0; i < this.getCount(); i++) {
                ListItemInterface item = (ListItemInterface) this
                        .getItem(i);

                item.setSelected(true);

            }
        } else {

            for (int i = 0; i < this.getCount(); i++) {
                ListItemInterface item = (ListItemInterface) this
                        .getItem(i);

                item.setSelected(false);

            }
        }
        this.notifyDataSetChanged();
    }
}
