/*
 * Backs a list whose rows each show two mall entries side by side, so one row covers two elements
 * of the items list. The constructor works out the image height from the screen width once, and
 * getView applies the resulting layout params to both images in every row. getView reads the
 * elements at position*2 and position*2+1, fills in name, distance and photo, and sets each image
 * to open BussinessFragment with its element under the key "mall". When the list length is odd,
 * the last row hides its second cell.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.BussinessFragment;
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商城列表的适配类，每行显示两个商城
 */
public class BussinessAdapter extends BaseAdapter {
    /**
     * Raw list of Bussiness elements; getItem indexes it directly by element, not by row.
     */
    private List items;
    private Context context;
    /**
     * One params object shared by both images of every row: width matches the parent, height is
     * itemHeight.
     */
    private LinearLayout.LayoutParams itemParams;
    private int itemHeight;
    private android.support.v4.app.FragmentManager fragmentManager;
    private MainActivity activity;
    protected ImageLoader imageLoader;
    /**
     * Image options shared by all rows: cache in memory and on disk, apply EXIF orientation, show
     * the bitmap with the plain displayer.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .displayer(
                    new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();

    public List getItems() {
        return items;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that for the list to redraw with the
     * new data.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public BussinessAdapter(Context context, List items, ImageLoader loader, MainActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super();
        this.context = context;
        this.items = items;

        // 计算商城图片的大小
        int whiteSize = ScreenUtil.dip2px(context, 38);
        // Half of the screen width left after the 38 dp margin; e.g. a 1080 px screen with a 114
        // px margin gives (1080-114)/2 = 483.
        int width = (ScreenUtil.getScreenWidth(context) - whiteSize) / 2;
        // Integer 11:9 ratio, rounded down; e.g. 483*9/11 = 4347/11 = 395.
        this.itemHeight = width * 9 / 11;

        this.itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

        this.imageLoader = loader;
        this.activity = activity;
        this.fragmentManager = fragmentManager;

    }

    @Override
    public int getCount() {
        // Half the element count, rounded up: 4 elements give 2 rows, 5 give 3, and a null list
        // gives 0.
        if (items != null) {
            if (items.size() % 2 == 0) {
                return items.size() / 2;
            } else {
                return items.size() / 2 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Takes an element index, not a row position, which is why getView passes position*2 and
        // position*2+1.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        BussinessHolder holder;
        // A holder is created only when a view is inflated and is kept in the view's tag, so
        // recycled rows skip the findViewById lookups.
        if (view == null) {
            holder = new BussinessHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.gv_mall_item, null);
            holder.image1 = (ImageView) view.findViewById(R.id.iv_mall_icon1);
            holder.name1 = (TextView) view
                    .findViewById(R.id.tv_mall_name);
            holder.image2 = (ImageView) view.findViewById(R.id.iv_mall_icon2);
            holder.name2 = (TextView) view
                    .findViewById(R.id.tv_mall_name2);

            holder.distance1 = (TextView) view
                    .findViewById(R.id.tv_mall_distance);

            holder.distance2 = (TextView) view
                    .findViewById(R.id.tv_mall_distance2);

            holder.secondLayout = (LinearLayout) (view.findViewById(R.id.layout2));
            view.setTag(holder);
        } else {
            holder = (BussinessHolder) view.getTag();
        }
        holder.image1.setLayoutParams(itemParams);
        holder.image2.setLayoutParams(itemParams);

        // The first cell shows the element at twice the row index; row 2 shows element 4.
        final Bussiness item = (Bussiness) getItem(position * 2);

        holder.name1.setText(item.getAreaName());

        // Distance is parsed as whole meters; a value that is not an integer string makes
        // Integer.parseInt throw NumberFormatException here.
        int distance = Integer.parseInt(item.getDistance());

        //除法取一位小数
        DecimalFormat df = new DecimalFormat("0.0");
        // One decimal place in kilometers; e.g. 1540 becomes "1.5".
        String tempFloat = df.format(distance / 1000.0);

        // The test is strictly greater than, so 1000 shows "1000m" and 1001 shows "1.0km".
        if (distance > 1000) {
            holder.distance1.setText(tempFloat + "km");
        } else {
            holder.distance1.setText(distance + "m");
        }


        imageLoader.getInstance().displayImage(
                item.getAreaPhoto(), holder.image1,
                imageOptions);

        // A new listener is set on every bind, replacing the one left on a recycled view; it reads
        // the element again when clicked.
        holder.image1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bussiness mall1 = (Bussiness) getItem(position * 2);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mall", mall1);

                Uris.startActivity(context,BussinessFragment.class,bundle);


            }
        });

        // With an even total, every row, the last one included, has a second element.
        if (items.size() % 2 == 0) {
            holder.secondLayout.setVisibility(View.VISIBLE);
            Bussiness item1 = (Bussiness) getItem(position * 2 + 1);
            holder.name2.setText(item1.getAreaName());
            holder.distance2.setText(item1.getDistance() + "m");

            int distance1 = Integer.parseInt(item1.getDistance());

            //除法取一位小数
            DecimalFormat df1 = new DecimalFormat("0.0");
            String tempFloat1 = df1.format(distance1 / 1000.0);

            if (distance1 > 1000) {
                holder.distance2.setText(tempFloat1 + "km");
            } else {
                holder.distance2.setText(distance1 + "m");
            }



            imageLoader.getInstance().displayImage(item1.getAreaPhoto(), holder.image2, imageOptions);

            holder.image2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                    Bussiness mall2 = (Bussiness) getItem(position * 2 + 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mall", mall2);

                    Uris.startActivity(context,BussinessFragment.class,bundle);
                }
            });
        } else {
            // Hidden first so a recycled view from a full row does not keep showing stale data on
            // the last row; INVISIBLE keeps the cell's space in the layout.
            holder.secondLayout.setVisibility(View.INVISIBLE);
            // E.g. with 5 elements, row 2 gives 2*2+1 = 5, equal to the size, so its second cell
            // stays hidden while rows 0 and 1 show both cells.
            if (items.size() != position * 2 + 1) {
                holder.secondLayout.setVisibility(View.VISIBLE);
                Bussiness item1 = (Bussiness) getItem(position * 2 + 1);
                holder.name2.setText(item1.getAreaName());
                holder.distance2.setText(item1.getDistance() + "m");

                int distance1 = Integer.parseInt(item1.getDistance());

                //除法取一位小数
                DecimalFormat df1 = new DecimalFormat("0.0");
                String tempFloat1 = df1.format(distance1 / 1000.0);

                if (distance1 > 1000) {
                    holder.distance2.setText(tempFloat1 + "km");
                } else {
                    holder.distance2.setText(distance1 + "m");
                }

                imageLoader.getInstance().displayImage(item1.getAreaPhoto(), holder.image2, imageOptions);

                holder.image2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        Bussiness mall2 = (Bussiness) getItem(position * 2 + 1);


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mall", mall2);

                        Uris.startActivity(context,BussinessFragment.class,bundle);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Caches the two cells' views for one inflated row.
     */
    class BussinessHolder {
        ImageView image1;

        TextView name1;
        TextView distance1;

        ImageView image2;

        TextView name2;
        TextView distance2;

        LinearLayout secondLayout;
    }
}
