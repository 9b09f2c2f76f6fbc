/*
 * Feeds a ListView with mall rows showing photo, name, introduction, floor range, distance and an
 * indoor-map icon. getView reuses recycled rows through the holder in the tag and binds the Mall
 * at that position. A row click opens MallActivity with the mall in a Bundle. The map area checks
 * the mall id, asks at runtime for storage write permission, then prepares lua asset files, starts
 * the Engine and opens IndoorNavigationActivity2; other malls get a toast.
 */
package com.telvorix.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.obrilio.nagrand.core.Engine;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Mall;
import com.telvorix.app.ui.home.MallActivity;
import com.telvorix.app.ui.home.mall.IndoorNavigationActivity2;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.LuaFileUtils;
import com.telvorix.app.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class MallAdapter extends BaseAdapter {

	Context context;
	private List<Mall> malls;

	public MallAdapter(Context context, List malls) {
		super();
		this.context = context;
		this.malls = malls;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (malls != null) {
			return malls.size();
		}
		return 0;
	}

	public List getMalls() {
		return malls;
	}

	public void setMalls(List malls) {
		this.malls = malls;
	}

	@Override
	public Object getItem(int position) {
		if (malls != null) {
			return malls.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MallHolder holder = null;
		if (convertView == null) {
			holder = new MallHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_mall_city, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView
					.findViewById(R.id.item_bottom_view);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_item_distance);
			// The distance icon is the same for every row, so it is attached once at inflation;
			// bounds are set because setCompoundDrawables uses them as given.
			Drawable d = context.getResources().getDrawable(R.drawable.distance_tag);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			holder.distance.setCompoundDrawables(d, null, null, null);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.item_content_layout);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.item_content_layout);
			holder.navIcon = (ImageView) convertView
					.findViewById(R.id.iv_nav);
			holder.navLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_nav);
			holder.floorText = (TextView) convertView
					.findViewById(R.id.tv_floor);
			convertView.setTag(holder);
		} else {
			holder = (MallHolder) convertView.getTag();
		}
		
		 // Final so the listeners below, set again on each bind, act on the mall this row shows
		 // now.
		 final Mall mall = (Mall) malls.get(position);
		 holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mall", mall);
				Uris.startActivity(context, MallActivity.class, bundle);
			}
		});
        //进入室内地图
		holder.navLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the mall whose MID matches this fixed id has an indoor map; a null MID
				// would throw here.
				if(mall.getMID().equals("150505")){
					// RxPermissions is built from an Activity, so this cast requires the adapter
					// to be created with an Activity context; the grant result arrives in call.
					RxPermissions permissions = new RxPermissions((Activity) context);
				    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				    .subscribe(new Action1<Boolean>() {
				     @Override public void call(Boolean granted) {
				     	startIndoorNavigation(granted);
				     }
				    });
				}else{
					ToastUtil.show(context, "该商场未开放室内地图");
				}
			}
			// When granted, the lua folder is deleted first, so the existence check that follows
			// sees it missing and the assets are copied again, but only while the SD card is
			// mounted.
			void startIndoorNavigation(Boolean granted) {
				if (granted) {
					LuaFileUtils.deleteFiles("Nagrand/lua");
					if (!LuaFileUtils.luaDirExists()) {
						if (LuaFileUtils.isSdCardMounted()) {
							Log.v("", "======复制文件开始");
							LuaFileUtils.copyAssets(context, "Nagrand/lua",
									"Nagrand/lua");
							// The same asset folder is copied a second time into the font target.
							LuaFileUtils.copyAssets(context, "Nagrand/lua","font");
							Log.v("", "======复制文件完成");
						}
					}
					// The engine is started with its license before the indoor navigation page
					// opens.
					Engine.getInstance().startWithLicense(
							"YOUR_NAGRAND_LICENSE_KEY", context);
					IndoorNavigationActivity2.start(context, IndoorNavigationActivity2.PageMode.MODE_INDOOR);

				} else {
					// A denied permission only shows a toast and opens nothing.
					ToastUtil.show(context, R.string.permission_denied_universal);
				}
			}
		});
		//绑定数据开始
		holder.title.setText(mall.getMallName());
		holder.content.setText(mall.getMallIntroduction());
		// The basement level is parsed as an int and its absolute value taken, so bottom "-2" and
		// floor "5" give "B2-F5"; a non-numeric bottom throws NumberFormatException.
		holder.floorText.setText("B"+Math.abs(Integer.parseInt(mall.getBottom()))+"-"+"F"+mall.getFloor());
		// The icon state is set in both branches so a recycled row does not keep the highlight
		// from another mall.
		if(mall.getMID().equals("150505")){
			holder.navIcon.setSelected(true);
		}else{
			holder.navIcon.setSelected(false);
		}
		//设置距离显示
        CommonUtils.setDistanceText(holder.distance, mall.getDistance());
		// Loads the mall photo asynchronously with the shared default display options.
		ImageLoader.getInstance().displayImage(mall.getMallPhoto(),
				holder.photo, MyApplication.defaultOptions);
		return convertView;
	}

	/**
	 * Caches the row's child views so each is looked up once per inflated row.
	 */
	class MallHolder {
		/** item*/
		LinearLayout itemLayout;
		/** 图片item的父布局*/
		LinearLayout imageLayout;
		/** 图片*/
		ImageView photo;
		/** 标题item的父布局*/
		LinearLayout contentLayout;
		/** 标题*/
		TextView title;
		/** 距离*/
		TextView distance;
		/** 底线*/
		View bottomView;
		TextView content;
		ImageView navIcon;
		LinearLayout navLayout;
		TextView floorText;
	}
}
