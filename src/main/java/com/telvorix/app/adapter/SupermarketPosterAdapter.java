/*
 * Shows supermarket posters two per row: row n holds posters 2n and 2n+1, and with an odd-length
 * list the second cell of the last row is hidden. Each cell splits the name and size over two
 * lines so that the first line fits a width computed once in the constructor. It also sets the
 * price in italics with a font loaded from assets and loads the photo through ImageLoader. A click
 * stores this adapter's list in SinglePhotoActivity.posters, passes the tapped poster's list index
 * under "position", and starts the activity with a transition, which requires the context to be an
 * Activity.
 */
package com.telvorix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import com.telvorix.app.data.SupermarketPoster;
import com.telvorix.app.ui.home.SinglePhotoActivity;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

/**
 * 超市海报Adapter
 *
 */
public class SupermarketPosterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each adapter keeps its own list. The click handlers hand it to SinglePhotoActivity.
     */
    private List<SupermarketPoster> posters;
    private float textWidthLimit;
    private LinearLayout.LayoutParams itemLayoutParams;
    Typeface typeface;

    /**
     * Indexes the poster list directly, so the value for a row position is posters.get(position),
     * not the row's first poster at position * 2.
     */
    @Override
    public Object getItem(int position) {
        return getPoster(position);
    }

    public List getPosters() {
        return posters;
    }

    public void setPosters(List posters) {
        this.posters = posters;
    }

    public SupermarketPosterAdapter(Context context, List<SupermarketPoster> posters) {
        this.context = context;
        this.posters = posters;
        // The font is read from assets on each construction and is applied only to the price
        // views.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/hanyidasongjian.ttf");
        // Each cell is a quarter of the screen width less 18 dp. With a 1080 px screen and dpToPx
        // returning 54, that is (1080 - 54) / 2 / 2 = 256 px under integer division. The text
        // limit is that width less 6 dp, and the images get square 256 by 256 params.
        int padding = ScreenUtil.dpToPx(context, 18);
        int width = (ScreenUtil.getScreenWidth(context) - padding) / 2 / 2;
        textWidthLimit = width - ScreenUtil.dpToPx(context, 6);
        itemLayoutParams = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        // The row count is the poster count halved and rounded up: 4 posters give 2 rows, 5 give
        // 3, and a null list gives 0.
        return (posters != null) ? ((posters.size() % 2 == 0) ? posters.size() / 2 : (posters.size() / 2 + 1)) : 0;
    }

    public SupermarketPoster getPoster(int position) {
        return posters != null ? posters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PosterViewHolder holder;
        if (convertView == null) {
            holder = new PosterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_supermarket_poster, null);
            holder.posterImage1 = (ImageView) convertView.findViewById(R.id.imageview1);
            holder.posterImage2 = (ImageView) convertView.findViewById(R.id.imageview2);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.rowOneView1 = (TextView) convertView.findViewById(R.id.tv_row_one1);
            holder.rowOneView2 = (TextView) convertView.findViewById(R.id.tv_row_one2);
            holder.rowTwoView1 = (TextView) convertView.findViewById(R.id.tv_row_two1);
            holder.rowTwoView2 = (TextView) convertView.findViewById(R.id.tv_row_two2);
            holder.priceView1 = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.priceView2 = (TextView) convertView.findViewById(R.id.tv_price2);
            holder.unitView1 = (TextView) convertView.findViewById(R.id.tv_unit1);
            holder.unitView2 = (TextView) convertView.findViewById(R.id.tv_unit2);
            // Applied once per inflated row, since itemLayoutParams does not change after
            // construction.
            holder.posterImage1.setLayoutParams(itemLayoutParams);
            holder.posterImage2.setLayoutParams(itemLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (PosterViewHolder) convertView.getTag();
        }

        // Hidden by default so that a recycled full row does not show a stale second poster in the
        // last row of an odd list; INVISIBLE keeps the cell's space in the layout.
        holder.layout2.setVisibility(View.INVISIBLE);

        String rowOne;
        String rowTwo;

        SupermarketPoster poster = getPoster(position * 2);
        rowOne = poster.getName() + poster.getSize();
        String one = poster.getName() + poster.getSize();
        rowTwo = "";
        // Characters are dropped from the end one at a time until the measured width fits
        // textWidthLimit, and the removed tail becomes line two without being measured. For
        // example, with a limit of 238 px, "Apple 500g" measuring 250 px loses "g" and gives
        // "Apple 500" over "g". An empty string measures 0, so the loop stops at once.
        Paint tp = holder.rowOneView1.getPaint();
        while (tp.measureText(one) > textWidthLimit) {
            one = one.substring(0, one.length() - 1);
        }

        if (rowOne.length() > one.length()) {
            rowTwo = rowOne.substring(one.length(), rowOne.length());
        }
        holder.rowOneView1.setText(one);
        holder.rowTwoView1.setText(rowTwo);
        holder.priceView1.setTypeface(typeface);
        SpannableString msp = new SpannableString(poster.getPrice());
        msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView1.setText(msp);
        holder.unitView1.setText("/" + poster.getUnit());
        ImageLoader.getInstance().displayImage(poster.getPhoto(), holder.posterImage1, MyApplication.defaultOptions);

        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The index into the full list is passed, not the row index: the first cell of row
                // 1 sends 2.
                bundle.putInt("position", position * 2);
                SinglePhotoActivity.posters = posters;
                Intent intent = new Intent(context, SinglePhotoActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
            }
        });


        // The second cell is filled unless this is the last row of an odd list: with 5 posters,
        // row 2 gives 2*2+1 == 5, so only poster 4 is shown.
        if ((posters.size() % 2 == 0) || (position * 2 + 1 != posters.size())) {
            holder.layout2.setVisibility(View.VISIBLE);

            // Kept as a final local so the click listener sends this cell's list index.
            final  int indexPosition =  position * 2 + 1;
            SupermarketPoster poster2 = getPoster(indexPosition);

            rowOne = poster2.getName() + poster2.getSize();
            String one2 = poster2.getName() + poster2.getSize();
            String rowTwo2 = "";
            // Reuses the first cell's Paint, so this split matches only while both row-one views
            // share the same text size and typeface.
            while (tp.measureText(one2) > textWidthLimit) {
                one2 = one2.substring(0, one2.length() - 1);
            }
            if (rowOne.length() > one2.length()) {
                rowTwo2 = rowOne.substring(one2.length(), rowOne.length());
            }
            holder.rowOneView2.setText(one2);
            holder.rowTwoView2.setText(rowTwo2);
            holder.priceView2.setTypeface(typeface);
            SpannableString msp2 = new SpannableString(poster2.getPrice());
            msp2.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView2.setText(msp2);
            holder.unitView2.setText("/" + poster2.getUnit());
            ImageLoader.getInstance().displayImage(poster2.getPhoto(), holder.posterImage2, MyApplication.defaultOptions);
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", indexPosition);
                    SinglePhotoActivity.posters = posters;
                    Intent intent = new Intent(context, SinglePhotoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
                }
            });
        }

        return convertView;
    }

    /**
     * 缓存
     *
     */
    class PosterViewHolder {
        ImageView posterImage1;
        ImageView posterImage2;
        LinearLayout layout1,layout2;
        TextView rowOneView1;
        TextView rowTwoView1;
        TextView rowOneView2;
        TextView rowTwoView2;
        TextView priceView1;
        TextView unitView1;
        TextView priceView2;
        TextView unitView2;
    }
}
