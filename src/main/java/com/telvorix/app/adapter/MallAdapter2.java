/*
 * Lays out malls two per ListView row, each side showing a photo, name and distance, and opens
 * MallActivity with the tapped Mall. getCount halves the list size, rounding up, and getView maps
 * row position p to list indices 2p and 2p+1. The right cell is hidden when an odd-sized list
 * reaches its last row. The constructor sizes every photo once from the screen width and shares
 * one LayoutParams object across all rows.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.telvorix.app.data.Mall;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.MallActivity;
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商城适配器，用于显示商城信息的列表
 */
public class MallAdapter2 extends BaseAdapter {

    private Context       context;
    private List items;

    private MainActivity activity;

    /** ImageLoader */
    protected ImageLoader imageLoader;

    private android.support.v4.app.FragmentManager fragmentManager;
    
    private int itemHeight;
    private LinearLayout.LayoutParams itemParams;

    public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public MallAdapter2(Context context, List objects, ImageLoader imageLoader, MainActivity activity,
                       android.support.v4.app.FragmentManager fragmentManager) {
        super();
        this.context         = context;
        this.items           = objects;
        this.imageLoader     = imageLoader;
        this.activity        = activity;
        this.fragmentManager = fragmentManager;
        
        int padding = ScreenUtil.dip2px(context, 38);
        int width = ScreenUtil.getScreenWidth(context);
        // Height is 9/11 of half the width left after padding, computed left to right in integers:
        // a 1080 px screen with 114 px of padding gives 966/2 = 483, then 483*9/11 = 395.
        itemHeight = (width - padding)/2 * 9 / 11;
        Log.v("", "=======width========"+((width - padding)/2));
        Log.v("", "=======height========"+itemHeight);
        
        // This single LayoutParams object, full width and fixed height, is applied to every icon
        // in every row.
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
    }

    @Override
    public int getCount() {
        // Two malls per row, rounded up: 4 malls give 2 rows, 5 give 3, and a null list gives 0.
        return items != null ? ( items.size()%2==0? items.size()/2 : items.size()/2+1) : 0;
    }

    @Override
    public Object getItem(int i) {
        // Takes a list index, not a row position; getView passes 2p or 2p+1.
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MallHolder holder = null;
        if (view == null) {
            holder = new MallHolder();

            view = LayoutInflater.from(context).inflate(R.layout.gv_mall_item, null);
            holder.icon1       = (ImageView) view.findViewById(R.id.iv_mall_icon1);
            holder.name1       = (TextView) view.findViewById(R.id.tv_mall_name);
            holder.distance1   = (TextView) view.findViewById(R.id.tv_mall_distance);
            holder.icon2       = (ImageView) view.findViewById(R.id.iv_mall_icon2);
            holder.name2       = (TextView) view.findViewById(R.id.tv_mall_name2);
            holder.distance2   = (TextView) view.findViewById(R.id.tv_mall_distance2);
            holder.layout2     = (LinearLayout) view.findViewById(R.id.layout2);
            holder.layout1     = (LinearLayout) view.findViewById(R.id.ll_icon1);
            view.setTag(holder);
        } else {
            holder = (MallHolder) view.getTag();
        }
        
        // The left cell always holds index 2p, which exists for every row below getCount.
        final Mall item1 = (Mall) getItem(position*2);
        holder.name1.setText(item1.getMallName());
        
        // Distance comes as a string of whole metres, and parseInt throws NumberFormatException on
        // anything else. Values above 1000 show in km with one decimal, so 1500 becomes 1.5km,
        // while exactly 1000 is not above the cut and stays 1000m.
        Integer d = Integer.parseInt(item1.getDistance());
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        String filesize = df.format(d/1000.0);//返回的是String类型的   
        
		if(d>1000){
			holder.distance1.setText(filesize+"km");
		}else{
			holder.distance1.setText(d+"m");
		}
		// Reapplied on every bind so recycled rows keep the computed icon height.
		holder.icon1.setLayoutParams(itemParams);
		holder.icon2.setLayoutParams(itemParams);
		
		ImageLoader.getInstance().displayImage(item1.getMallPhoto(), holder.icon1, MyApplication.defaultOptions);
        // The listener looks the mall up again when tapped, so it reads the items list as it
        // stands at tap time and passes that Mall under the key mall.
        holder.icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mall item = (Mall) getItem(position*2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mall", item);
                Uris.openActivity(context, MallActivity.class, bundle);
            }
        });
        
        // With an even count every row has a right cell, so index 2p+1 always exists.
        if(items.size()%2==0){
        	holder.layout2.setVisibility(View.VISIBLE);
        	final Mall item = (Mall) getItem(position*2+1);
			holder.name2.setText( item.getMallName() );
			holder.distance2.setText(item.getDistance()+"m");
			
			// Same metre-to-km rule as the left cell, which replaces the plain metre text set just
			// above.
			Integer d1 = Integer.parseInt(item.getDistance());
			DecimalFormat df1 = new DecimalFormat("0.0");//格式化小数，不足的补0
	        String filesize1 = df1.format(d1/1000.0);//返回的是String类型的   
	        
			if(d1>1000){
				holder.distance2.setText(filesize1+"km");
			}else{
				holder.distance2.setText(d1+"m");
			}
			
			ImageLoader.getInstance().displayImage(item.getMallPhoto(), holder.icon2, MyApplication.defaultOptions);
			
            holder.icon2.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Mall item = (Mall) getItem(position*2+1);
        			Bundle bundle = new Bundle();
                    bundle.putSerializable("mall", item);
                    Uris.openActivity(context, MallActivity.class, bundle);
        		}
        	});
        }else{
        	// Odd count: hide the right cell first so a recycled row never keeps an earlier mall,
        	// then show it again for every row except the last.
        	holder.layout2.setVisibility(View.INVISIBLE);
        	
        	// For 5 malls the last row is p = 2, where 2*2+1 equals 5, so its right cell stays
        	// invisible.
        	if(items.size() != position*2+1){
        		holder.layout2.setVisibility(View.VISIBLE);
        		final Mall item = (Mall) getItem(position*2+1);
        		holder.name2.setText( item.getMallName() );
        		holder.distance2.setText(item.getDistance()+"m");
        		
        		Integer d2 = Integer.parseInt(item.getDistance());
				DecimalFormat df2 = new DecimalFormat("0.0");//格式化小数，不足的补0
		        String filesize2 = df2.format(d2/1000.0);//返回的是String类型的   
		        
				if(d2>1000){
					holder.distance2.setText(filesize2+"km");
				}else{
					holder.distance2.setText(d2+"m");
				}
        		
        		ImageLoader.getInstance().displayImage(item.getMallPhoto(), holder.icon2, MyApplication.defaultOptions);
        		
            	holder.icon2.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			Mall item = (Mall) getItem(position*2+1);
            			Bundle bundle = new Bundle();
                        bundle.putSerializable("mall", item);
                        Uris.openActivity(context, MallActivity.class, bundle);
            		}
            	});
        	}
        	
        }
     
        return view;
    }

    class MallHolder{
        TextView name1;
        TextView name2;
        TextView distance1;
        TextView distance2;
        ImageView icon1;
        ImageView icon2;
        
        LinearLayout layout2;
        LinearLayout layout1;
    }
}
