/*
 * Builds a ListView of supermarket tiles, two per row, and opens SuperMarketFragment2 with the
 * tapped item under the key mall. Row p covers items 2p and 2p+1, getCount halves the list
 * rounding up, and the right tile is hidden on the last row of an odd-sized list. No item data is
 * drawn: names and distances stay as the layout has them. The tiles show bundled drawable
 * backgrounds chosen by row. Tile height is computed once in the constructor from the screen
 * width.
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
import com.telvorix.app.data.SuperMarkets;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.SuperMarketFragment2;
import com.telvorix.app.util.BitmapHelper;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class SuperMarketAdapter extends BaseAdapter {

    private Context       context;
    private List items;

    private MainActivity activity;

    /** ImageLoader */
    protected ImageLoader imageLoader;
    /**
     * Image options that cache in memory and on disk, honour EXIF orientation and display bitmaps
     * without animation.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
    .build();

    private android.support.v4.app.FragmentManager fragmentManager;
    
    private int itemHeight;
    private LinearLayout.LayoutParams itemParams;

    public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public SuperMarketAdapter(Context context, List objects, ImageLoader imageLoader, MainActivity activity,
                       android.support.v4.app.FragmentManager fragmentManager) {
        super();
        this.context         = context;
        this.items           = objects;
        this.imageLoader     = imageLoader;
        this.activity        = activity;
        this.fragmentManager = fragmentManager;
        
        int padding = ScreenUtil.dip2px(context, 38);
        int width = (ScreenUtil.getScreenWidth(context) - padding)/2;
        // Half the width left after padding, scaled to 9/11: 1080 px minus 114 px of padding gives
        // 483, and 483*9/11 = 395 in integer math.
        itemHeight = width * 9 / 11;
        
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
    }

    @Override
    public int getCount() {
        // Two items per row, rounded up: 5 items give 3 rows, 6 give 3, and null gives 0.
        return items != null ? ( items.size()%2==0? items.size()/2 : items.size()/2+1) : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MarketHolder holder = null;
        if (view == null) {
            holder = new MarketHolder();

            view = LayoutInflater.from(context).inflate(R.layout.gv_mall_item, null);
            holder.icon1       = (ImageView) view.findViewById(R.id.iv_mall_icon1);
            holder.name1       = (TextView) view.findViewById(R.id.tv_mall_name);
            holder.distance1   = (TextView) view.findViewById(R.id.tv_mall_distance);
            holder.icon2       = (ImageView) view.findViewById(R.id.iv_mall_icon2);
            holder.name2       = (TextView) view.findViewById(R.id.tv_mall_name2);
            holder.distance2   = (TextView) view.findViewById(R.id.tv_mall_distance2);
            holder.layout2     = (LinearLayout) view.findViewById(R.id.layout2);
            
            view.setTag(holder);
        } else {
            holder = (MarketHolder) view.getTag();
        }
        
        // Reapplied on every bind so recycled tiles keep the fixed height.
        holder.icon1.setLayoutParams(itemParams);
        holder.icon2.setLayoutParams(itemParams);
        
        // Default left image; rows 0 and 1 of an even-sized list replace it below.
        holder.icon1.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_a_bg));
        
        // Looks the item up at tap time from index 2p, so it follows the current items list.
        holder.icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperMarkets item = (SuperMarkets) getItem(position*2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mall", item);
                Uris.openActivity(context, SuperMarketFragment2.class, bundle);
            }
        });
        
        //设置两个图片
        if(items.size()%2==0){
        	holder.layout2.setVisibility(View.VISIBLE);
        	
        	// Only rows 0 and 1 get distinct image pairs. Other rows show market_a_bg on the
        	// right as well.
        	if(position == 0){
        		holder.icon1.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_a_bg));
                holder.icon2.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_b_bg));
        	}else if(position == 1){
        		holder.icon1.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_c_bg));
                holder.icon2.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_d_bg));
        	}else{
                holder.icon2.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_a_bg));
        	}

            // The right tile opens item 2p+1, which always exists when the count is even.
            holder.icon2.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			SuperMarkets item = (SuperMarkets) getItem(position*2+1);
        			Bundle bundle = new Bundle();
                    bundle.putSerializable("mall", item);
                    Uris.openActivity(context, SuperMarketFragment2.class, bundle);
        		}
        	});
        //奇数个时最后一行仅一个图片
        }else{
        	// Hidden first so a recycled row never keeps a right tile that the last row must not
        	// show.
        	holder.layout2.setVisibility(View.INVISIBLE);
        	// For 5 items, row 2 gives 2*2+1 = 5 and keeps its right tile invisible, while rows 0
        	// and 1 show market_a_bg on the right.
        	if(items.size() != position*2+1){
        		holder.layout2.setVisibility(View.VISIBLE);
        		holder.icon2.setImageBitmap(BitmapHelper.readBitmap(context, R.drawable.market_a_bg));
            	
        		holder.icon2.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			SuperMarkets item = (SuperMarkets) getItem(position*2+1);
            			Bundle bundle = new Bundle();
                        bundle.putSerializable("mall", item);
                        Uris.openActivity(context, SuperMarketFragment2.class, bundle);
            		}
            	});
        	}
        	
        }
        
        return view;
    }

    class MarketHolder{
        TextView name1;
        TextView name2;
        TextView distance1;
        TextView distance2;
        ImageView icon1;
        ImageView icon2;
        
        LinearLayout layout2;
    }
}
