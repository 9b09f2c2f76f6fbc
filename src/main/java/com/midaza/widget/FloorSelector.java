/*
 * Builds a floor picker from a label showing the current floor name and a RecyclerView of all
 * floors that opens and closes when the label is tapped. The Direction attribute, read once in the
 * constructor, fixes the orientation, whether the label comes before or after the list, whether
 * the list runs in reverse, and where the open and close scale animations pivot. setData must run
 * before setSelected, setOpenState or any label tap, because the label, the list and the adapter
 * are created there. Tapping a different floor updates selectedIndex, reports the floor's id to
 * the FloorSelectListener, rewrites the label and clicks the label so the list collapses. The
 * label and every list item are squares whose side is the selector's cross size, and the list is
 * measured to hold a whole number of squares.
 */
package com.midaza.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.nagrand.data.LocationList;
import com.obrilio.nagrand.data.LocationModel;
import com.obrilio.nagrand.view.MapView;

import java.util.ArrayList;

/**
 * 楼层拾取控件<p>
 * <ul>楼层拾取控件,提供了单层楼宇的切换等功能</ul>
 * <ul>楼层选择对应了对应的{@link com.obrilio.nagrand.data.DataElement}</ul>
 */
public class FloorSelector extends LinearLayoutCompat {

	private MapView mapView;
	private LocationList locationList;

	private RecyclerView recyclerView;
	private TextView floorLabel;
	private FloorAdapter adapter;

	private Drawable dividerDrawable;

	private Handler handler;

	private OpenStateListener openListener;

	private ArrayList<String> floorNames = new ArrayList<>();

	/**
	 * 收起悬浮展开布局的时候，布局取向，从按照数值大小从顶到底排列
	 */
	public static final int DIRECTION_TOP = 0;

	/**
	 * 收起悬浮展开布局的时候，布局取向，从按照数值大小从底到顶排列
	 */
	public static final int DIRECTION_BOTTOM = 1;

	/**
	 * 收起悬浮展开布局的时候，布局取向，从按照数值大小从左到右排列
	 */
	public static final int DIRECTION_LEFT = 2;

	/**
	 * 收起悬浮展开布局的时候，布局取向，从按照数值大小从右到左排列
	 */
	public static final int DIRECTION_RIGHT = 3;

	private int direction;

	private FloorSelectListener floorSelectListener;

	private ScaleAnimation showAnimation, hideAnimation;

	private Context context;

	private int selectedIndex = 0;

	private int selectedBackground, unselectedBackground;


	/**
	 * 楼层拾取监听器
	 */
	public interface FloorSelectListener {
		/**
		 * 楼层拾取变化的的回调
		 * @param dataId 楼层的空间数据ID,也就是{@link com.obrilio.nagrand.data.DataElement}的ID
		 */
		void onFloorSelected(long dataId);
	}

	/**
	 * 楼层选择控件开合状态监听器
	 */
	public interface OpenStateListener {
		/**
		 * 开合状态变化的回调
		 *
		 * @param isOpen 楼层选择控件延展页面是否处于打开的回调
		 */
		void onOpenStateChanged(boolean isOpen);
	}

	/**
	 * 楼层选择控件的<p>
	 * xml申明属性
	 *
	 * @param context 上下文环境
	 * @param attrs 配置属性，支持Direction、SelectedBackground、UnSelectedBackground
	 */
	public FloorSelector(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// The selector has no background of its own; the item and label backgrounds come from
		// selectedBackground and unselectedBackground.
		super.setBackgroundDrawable(null);

		this.context = context;

		// Attributes are read by name from the res-auto namespace; a value outside 0 to 3 leaves
		// both animations unset and the orientation unchanged.
		direction = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "Direction", DIRECTION_TOP);

		selectedBackground = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "SelectedBackground", 0);
		if(selectedBackground == 0){
			// getIdentifier returns 0 when the app has no drawable with that name.
			selectedBackground=getResources().getIdentifier("selected_bg", "drawable", context.getPackageName());
		}

		unselectedBackground= attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "UnSelectedBackground", 0);
		if(unselectedBackground == 0){
			unselectedBackground=getResources().getIdentifier("simple_bg", "drawable", context.getPackageName());
		}

		handler = new Handler(context.getMainLooper());

		// The same divider is subtracted when FloorLayoutManager measures the list, so changing it
		// also changes how many floors fit.
		dividerDrawable =  this.context.getResources().getDrawable(getResources().getIdentifier("list_divider", "drawable", this.context.getPackageName()));

		setDividerDrawable(dividerDrawable);
		setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		switch (direction) {
			case DIRECTION_TOP:

				// Y scales 0 to 1 about the top edge, so the list unrolls downward from the label
				// above it; each animation runs for 500 ms.
				showAnimation = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
				showAnimation.setDuration(500);

				hideAnimation = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
				hideAnimation.setDuration(500);

				setOrientation(LinearLayout.VERTICAL);
				break;
			case DIRECTION_BOTTOM:

				// Pivot Y of 1 is the bottom edge, so the list grows upward toward the label below
				// it.
				showAnimation = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
				showAnimation.setDuration(500);

				hideAnimation = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
				hideAnimation.setDuration(500);

				setOrientation(LinearLayout.VERTICAL);

				break;
			case DIRECTION_LEFT:
				setOrientation(LinearLayout.HORIZONTAL);

				// X scales about the left edge so the list grows rightward from the label.
				showAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
				showAnimation.setDuration(500);

				hideAnimation = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
				hideAnimation.setDuration(500);
				break;
			case DIRECTION_RIGHT:
				setOrientation(LinearLayout.HORIZONTAL);

				// Pivot X of 1 is the right edge, so the list grows leftward toward the label on
				// the right.
				showAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
				showAnimation.setDuration(500);

				hideAnimation = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
				hideAnimation.setDuration(500);

				break;
			default:
				break;
		}

		// A default listener is installed so floorSelectListener is never null until the caller
		// replaces it.
		setFloorSelectListener(new FloorSelectListener() {
			@Override
			public void onFloorSelected(long dataId) {
				Log.w("test", "select" + dataId);
			}
		});

	}

	/**
	 * 设置初始化数据
	 * @param mapView 要操作的{@link com.obrilio.nagrand.view.MapView}
	 * @param locationList 楼层数据列表
	 */
	public void setData(MapView mapView, LocationList locationList) {
		this.mapView = mapView;
		setLocationList(locationList);
	}

	/**
	 * 设置楼层列表数据
	 * @param locationList 楼层数据列表
	 */
	private void setLocationList(LocationList locationList) {
		// A second setData (another building) replaces the floors and views of the first.
		floorNames.clear();
		// Clearing floorNames and the child views lets another setData replace the previous
		// building rather than append to it.
		removeAllViews();
		// The label starts with entry 0's name whatever selectedIndex currently holds.
		createFloorLabel(LocationModel.address.get(locationList.getPOI(0)));
		// 新建楼层列表
		createFloorList(locationList);


		// The adapter reads locationList in getItemId, so it must be set before the list is bound.
		this.locationList = locationList;

		// In each direction the label is the outer child and the list sits between it and the
		// selector's gravity edge.
		switch (direction) {
			case DIRECTION_TOP:
				setGravity(Gravity.TOP);
				addView(floorLabel);
				addView(recyclerView);

				break;
			case DIRECTION_BOTTOM:
				setGravity(Gravity.BOTTOM);
				addView(recyclerView);
				addView(floorLabel);
				break;
			case DIRECTION_LEFT:
				setGravity(Gravity.LEFT);
				addView(floorLabel);
				addView(recyclerView);
				break;
			case DIRECTION_RIGHT:
				setGravity(Gravity.RIGHT);
				addView(recyclerView);
				addView(floorLabel);
				break;

		}

		invalidate();
	}

	private void createFloorLabel(String address) {

		floorLabel = new TextView(context);

		if (direction == DIRECTION_BOTTOM || direction == DIRECTION_TOP) {
			// getWidth() is the selector's laid-out size at this moment, e.g. 120 px gives a
			// 120x120 label with text 120/3.5, about 34 px; before the first layout it is 0.
			floorLabel.setHeight(getWidth());
			floorLabel.setWidth(getWidth());
			floorLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidth() / 3.5f);
		} else {
			floorLabel.setHeight(getHeight());
			floorLabel.setWidth(getHeight());
			floorLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() / 3.5f);
		}

		floorLabel.setGravity(Gravity.CENTER);
		floorLabel.setTextColor(Color.parseColor("#ff555555"));
		floorLabel.setText(address);
		floorLabel.setBackgroundResource(unselectedBackground);

		floorLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this tap path reports to openListener; setOpenState changes visibility
				// silently.
				if (recyclerView.getVisibility() == VISIBLE) {
					// INVISIBLE keeps the list's layout space, so opening and closing do not
					// resize the selector.
					recyclerView.setVisibility(INVISIBLE);
					recyclerView.startAnimation(hideAnimation);
					if (openListener != null) {
						openListener.onOpenStateChanged(false);
					}

				} else {
					recyclerView.setVisibility(VISIBLE);
					recyclerView.startAnimation(showAnimation);
					if (openListener != null) {
						openListener.onOpenStateChanged(true);
					}
				}
			}
		});
	}

	private void createFloorList(LocationList locationList) {

		// Names are copied once per setData; the adapter reads this list for both count and text.
		for (int ii = 0; ii < locationList.getSize(); ii++) {
			floorNames.add(LocationModel.address.get(locationList.getPOI(ii)));
		}

		//创建List
		recyclerView = new RecyclerView(context);

		// reverseLayout is true for BOTTOM and RIGHT, which in every direction puts item 0 next to
		// the label.
		switch (direction) {
			case DIRECTION_TOP:
				recyclerView.setLayoutManager(new FloorLayoutManager(context, LinearLayoutManager.VERTICAL, false));
				break;
			case DIRECTION_BOTTOM:
				recyclerView.setLayoutManager(new FloorLayoutManager(context, LinearLayoutManager.VERTICAL, true));
				break;

			case DIRECTION_LEFT:
				recyclerView.setLayoutManager(new FloorLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				break;
			case DIRECTION_RIGHT:
				recyclerView.setLayoutManager(new FloorLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
				break;
		}
		adapter = new FloorAdapter();
		recyclerView.setAdapter(adapter);
		// The list starts closed, so the first label tap opens it.
		recyclerView.setVisibility(INVISIBLE);
	}

	/**
	 * 设置楼层，通过楼层的index
	 * @param index 楼层选择的索引
	 */
	public void setSelected(int index) {

		// The listener is not called here, and index must lie within floorNames or get throws
		// IndexOutOfBoundsException.
		this.selectedIndex = index;
		adapter.notifyDataSetChanged();
		floorLabel.setText(floorNames.get(index));
		floorLabel.invalidate();
	}

	/**
	 * 设置楼层，通过{@link com.obrilio.nagrand.data.DataElement}的ID
	 * @param dataId 楼层对应的数据ID
	 */
	public void setSelected(long dataId) {

		// The loop does not stop at a match, so if several entries share the id the last one wins;
		// no match leaves the selection unchanged.
		for (int ii = 0; ii < locationList.getSize(); ii++) {
			if (LocationModel.id.get(locationList.getPOI(ii)) == dataId) {
				selectedIndex = ii;
				adapter.notifyDataSetChanged();
				floorLabel.setText(floorNames.get(ii));
				floorLabel.invalidate();
			}
		}
	}

	/**
	 * @return 获取当前楼层选择的index索引
	 */
	public int getSelected() {
		return selectedIndex;
	}

	/**
	 * 设置楼层选中的回调
	 * @param floorSelectListener 楼层选中的回调详见{@link FloorSelectListener}
	 */
	public void setFloorSelectListener(FloorSelectListener floorSelectListener) {
		this.floorSelectListener = floorSelectListener;
	}


	/**
	 * 开合状态的监听回调
	 * @param openStateListener 开合回调详见{@link OpenStateListener}
	 */
	public void setOpenListener(OpenStateListener openStateListener) {
		this.openListener = openStateListener;
	}

	/**
	 * 开合状态的拾取
	 * @param open 设置开合状态，为true时展开楼层选择列表，为false为收起楼层选择列表
	 */
	public void setOpenState(boolean open) {
		// Each branch checks visibility first, so asking for the state already shown starts no
		// animation.
		if (open) {
			if (recyclerView.getVisibility() == INVISIBLE) {
				recyclerView.setVisibility(VISIBLE);
				recyclerView.startAnimation(showAnimation);
			}
		} else {
			if (recyclerView.getVisibility() == VISIBLE) {
				recyclerView.setVisibility(INVISIBLE);
				recyclerView.startAnimation(hideAnimation);
			}
		}
	}

	private class FloorAdapter extends RecyclerView.Adapter {

		class FloorViewHolder extends RecyclerView.ViewHolder {
			TextView textView;
			int position;

			FloorViewHolder(View v) {
				super(v);
				textView = (TextView) v;
			}
		}

		public void bindFloorView(final FloorViewHolder holder, final int pos) {

			switch (direction) {
				case DIRECTION_BOTTOM:
				case DIRECTION_TOP:
					// Items are square with the selector's cross size, e.g. width 120 gives
					// 120x120 items with text 120/2.5 = 48 px.
					holder.textView.setWidth(getWidth());
					holder.textView.setHeight(getWidth());
					holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidth() / 2.5f);

					break;
				case DIRECTION_LEFT:
				case DIRECTION_RIGHT:
					holder.textView.setWidth(getHeight());
					holder.textView.setHeight(getHeight());
					holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() / 2.5f);

					break;
			}

			holder.textView.setTextColor(Color.parseColor("#FF000000"));
			TextPaint paint = holder.textView.getPaint();
			paint.setFakeBoldText(true);

			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setText(floorNames.get(pos));
			// All items are rebound through notifyDataSetChanged whenever the selection changes,
			// so exactly the selected index gets selectedBackground.
			if (pos == selectedIndex) {
				holder.textView.setBackgroundResource(selectedBackground);
			} else {
				holder.textView.setBackgroundResource(unselectedBackground);
			}
			// The click handler reads holder.position, which is refreshed on every bind, so a
			// recycled view reports its current floor.
			holder.position = pos;
			holder.textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the floor already selected does nothing and leaves the list open.
					if (selectedIndex != holder.position) {
						selectedIndex = holder.position;

						adapter.notifyDataSetChanged();

						if (floorSelectListener != null) {
							// The id passed on is the floor's LocationModel id, not its index.
							floorSelectListener.onFloorSelected(adapter.getItemId(selectedIndex));
						}

						floorLabel.setText(floorNames.get(holder.position));
						floorLabel.invalidate();
						// The list is visible while it is tapped, so this click closes it and
						// reports false to openListener.
						floorLabel.performClick();
					}
				}
			});
		}

		public FloorViewHolder createFloorHolder(ViewGroup parent, int type) {
			return new FloorViewHolder(new TextView(context));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindFloorView((FloorViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createFloorHolder(parent, viewType);
		}

		@Override
		public int getItemCount() {
			return floorNames.size();
		}

		@Override
		public long getItemId(int i) {
			return LocationModel.id.get(locationList.getPOI(i));
		}
	}

	private class FloorLayoutManager extends LinearLayoutManager {
		public FloorLayoutManager(Context context) {
			super(context);
		}

		public FloorLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
			if (direction == DIRECTION_BOTTOM || direction == DIRECTION_TOP) {
				// The measure specs are ignored; the size comes from the selector's own measured
				// size in int arithmetic. E.g. a vertical selector 100 wide and 600 high with a 2
				// px divider gives (600-100-2)/100 = 4, so the list is 100x400 and holds four
				// squares beside the label.
				int moveHeight = (int) Math.floor((FloorSelector.this.getMeasuredHeight() - FloorSelector.this.getMeasuredWidth() - dividerDrawable.getIntrinsicHeight()) / FloorSelector.this.getMeasuredWidth());
				setMeasuredDimension(FloorSelector.this.getMeasuredWidth(), moveHeight * FloorSelector.this.getMeasuredWidth());
			} else {
				// The same rule along the width for left and right layouts, using the divider's
				// intrinsic width.
				int moveWidth = (int) Math.floor((FloorSelector.this.getMeasuredWidth() - FloorSelector.this.getMeasuredHeight() - dividerDrawable.getIntrinsicWidth()) / FloorSelector.this.getMeasuredHeight());
				setMeasuredDimension(moveWidth * FloorSelector.this.getMeasuredHeight(), FloorSelector.this.getMeasuredHeight());
			}
		}
	}
}
