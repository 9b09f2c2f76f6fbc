/*
 * Shows up to eight square image cells from a list of path strings, where the last list entry is
 * drawn as a fixed add-photo picture instead of being loaded. Web URLs and local file paths go to
 * the shared ImageLoader. Cells are reused through a ViewHolder kept as the view's tag. After
 * setList, callers should run updateGridView so the grid asks again for its count and views.
 */
package com.fentero.imageselector.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class PubSelectedImgsAdapter extends BaseAdapter {
	List<String> list;
	Context context;
	private GridView gridView;
	private int screenW;

	public PubSelectedImgsAdapter(Context context,
			List<String> list, GridView gridView) {
		super();
		this.context = context;
		this.list = list;
		this.gridView = gridView;
		// Read once here, so cell sizes set in getView do not follow later changes in screen
		// width.
		screenW = ScreenUtil.getScreenWidth(context);
	}

	public List<String> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the grid keeps showing the old data until updateGridView is
	 * called.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	public void updateGridView() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the grid at eight cells; for example, a list of 10 shows positions 0 to 7.
		return list.size() > 8 ? 8
				: list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			// Each cell is square, a quarter of the screen width minus 29 dp; if the width is 1080
			// px and 29 dp is 87 px, each side is (1080-87)*0.25 = 248 px. The size is set only
			// when a view is inflated, so reused views keep it.
			holder.layout.setLayoutParams(new LinearLayout.LayoutParams((int)((screenW-ScreenUtil.dip2px(context, 29.0F))*0.25),(int)((screenW-ScreenUtil.dip2px(context, 29.0F))*0.25))); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 多于8张不能添加图片
		Log.v("", "==list.size()===position111=====" + list.size() + "     "
				+ pos);
		// The last list position is the add-photo slot. Cancelling any pending load first stops a
		// request, started while this reused view showed a photo, from later replacing the icon.
		if (pos == list.size() - 1) {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.food_xiepingjia_fabiaopingjia_tianjiazhaopian));
		} else {
			if (list.get(pos).contains("http://") || list.get(pos).contains("https://")) {
				ImageLoader.getInstance().displayImage(list.get(pos),
						holder.image);
			} else {
				ImageLoader.getInstance().displayImage("file://"+list.get(pos),
						holder.image);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public LinearLayout layout;
	}
}
