/*
 * Backs a list of VipMessage entries, one per row, each with title, date, message text and a large
 * image. The constructor works out one square image size from the screen width, and every bind
 * applies it. getView reuses rows through the holder kept in the view tag, reads the message
 * straight from the list, and loads its image with the shared application options.
 */
package com.telvorix.app.adapter;

import android.content.Context;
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
import com.telvorix.app.data.VipMessage;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class VipMessageAdapter extends BaseAdapter {
    private Context context;

    /**
     * Typed list set from the raw List passed to the constructor or setItems; an element that is
     * not a VipMessage throws ClassCastException when getView reads it.
     */
    private List<VipMessage> items;

    private LinearLayout.LayoutParams imageParams;

    public VipMessageAdapter(Context context, List items,
                             ListView listView) {
        super();
        this.context = context;
        this.items = items;

        // Screen width less 36 dp, used for both sides; e.g. a 1080 px screen with a 108 px margin
        // gives a 972 px square.
        int imageSize = ScreenUtil.getScreenWidth(context)
                - ScreenUtil.dip2px(context, 36);
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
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

        VipMessageHolder holder;
        if (view == null) {
            holder = new VipMessageHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_vip_message, null);
            holder.image = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            holder.time = (TextView) view.findViewById(R.id.tvTime);
            holder.content = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(holder);
        } else {
            holder = (VipMessageHolder) view.getTag();
        }
        // Reads the list directly by position, one element per row.
        VipMessage message = items.get(position);

        holder.image.setLayoutParams(imageParams);

        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        holder.title.setText(message.getTitle()+"");
        holder.time.setText(message.getDate()+"");
        holder.content.setText(message.getMessage()+"");

        // A null URL also becomes the string "null" before it reaches the image loader.
        ImageLoader.getInstance().displayImage(message.getImageURL()+"",
                holder.image, MyApplication.defaultOptions);

        return view;
    }

    class VipMessageHolder {
        ImageView image;
        TextView title;
        TextView time;
        TextView content;
    }

}
