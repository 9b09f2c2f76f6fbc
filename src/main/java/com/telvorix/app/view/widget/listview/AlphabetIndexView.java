/*
 * Overlays a vertical index bar and a large centered letter indicator on a list container inside a
 * FrameLayout. init builds the bar and the hidden indicator, but nothing shows until attach adds
 * the list set through setmListView, then the bar, then the indicator. A touch on the bar maps the
 * finger's y to one of 27 letter slots and asks the PositionListener whether that letter exists in
 * items. If it does, the letter is shown briefly, and a shared HideIndicatorTask posted on the
 * handler hides it again. detach removes the three views so attach can run again.
 */
package com.telvorix.app.view.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.umeng.socialize.utils.e;

import java.util.List;

/**
 * 字母查询索引视图
 * 包括索引上的Overlay浮在列表之上
 */
public class AlphabetIndexView extends FrameLayout {

	/*A-Z字母的序列*/
	private String[] letters;
	/**
	 * Passed to PositionListener.positionOf on each touch; while it is null, touches on the bar
	 * only change the bar's background.
	 */
	private List items;
	private PositionListener positionListener;
	/**
	 * 右侧从上至下显示的字母视图
	 */
	private LinearLayout alphabetLayout;
	/**
	 * 中间浮动显示的索引视图
	 */
	private TextView indicatorView;

	private PullRefreshListLayout contentView;

	/**
	 * Static, so setIndicatorDuration changes the hide delay for every instance; a tap hides after
	 * this many milliseconds, a drag after 500 fewer.
	 */
	public static int indicatorDuration = 1000;
	public static final int DEFAULT_COLOR = Color.argb(150, 150, 150, 150);
	public static int HIGHLIGHT_COLOR = Color.parseColor("#ff8900");

	private Context context;
	/**
	 * 主线程Handler
	 */
	private Handler handler;

	/**
	 * A single shared Runnable, so removeCallbacks can cancel the pending hide before a new one is
	 * posted.
	 */
	private HideIndicatorTask hideIndicatorTask = new HideIndicatorTask();
	/**
	 * 屏幕像素密度
	 */
	private float density;
	private final String TAG = "AlphabetListView";

	public Handler getmHandler() {
		return handler;
	}

	public void setmHandler(Handler handler) {
		this.handler = handler;
	}

	public HideIndicatorTask getmHideIndicator() {
		return hideIndicatorTask;
	}

	public void setmHideIndicator(HideIndicatorTask hideIndicatorTask) {
		this.hideIndicatorTask = hideIndicatorTask;
	}

	public TextView getmTextView() {
		return indicatorView;
	}

	public void setmTextView(TextView indicatorView) {
		this.indicatorView = indicatorView;
	}

	public LinearLayout getAlphabetLayout() {
		return alphabetLayout;
	}

	public void setAlphabetLayout(LinearLayout alphabetLayout) {
		this.alphabetLayout = alphabetLayout;
	}

	public String[] getAlphabet() {
		return letters;
	}

	public void setAlphabet(String[] letters) {
		this.letters = letters;
	}

	public List getList() {
		return items;
	}

	public void setList(List items) {
		this.items = items;
	}


	public PullRefreshListLayout getmListView() {
		return contentView;
	}

	public AlphabetIndexView(Context context,List items) {
		super(context);
		this.items = items;
		init(context);
	}

	public void setmListView(PullRefreshListLayout contentView) {
		this.contentView = contentView;
	}

	public void setIndicatorDuration(int duration) {
		indicatorDuration = duration;
	}

	private void init(Context context) {
		this.context = context;
		// 获取屏幕像素密度
		density = context.getResources().getDisplayMetrics().density;
		// Bound to the constructing thread's Looper; the hide task runs there, and it changes view
		// visibility, so this must be the UI thread.
		handler = new Handler();

		// 初始化右侧字母栏
		initAlphabetLayout(this.context);

		// 初始化触摸浮动索引条
		indicatorView = new TextView(this.context);
		// Sizes go through toPixels so they scale with density; for example, 50 dp at density 2.0
		// becomes a 100 px font.
		indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(50));
		indicatorView.setTextColor(Color.argb(150, 209, 209, 209));
		indicatorView.setMinWidth(toPixels(70));
		indicatorView.setMinHeight(toPixels(70));
		int padding = toPixels(5);
		indicatorView.setPadding(padding, padding, padding, padding);
		indicatorView.setGravity(Gravity.CENTER);
		indicatorView.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		indicatorView.setLayoutParams(lp);
	}

	/**
	 * Both attach overloads register the listener and add the same views. The listener is required
	 * because the touch handler calls it with no null check. Children stack in add order, so the
	 * bar draws over the list and the indicator over both. contentView must be set first, and
	 * detach must run before attaching again.
	 */
	public void attach(ListAdapter adapter, PositionListener positionListener) {
		if (positionListener == null) {
			throw new IllegalArgumentException(
					"AlphabetPositionListener is required");
		}
		this.positionListener = positionListener;

		// 添加列表、字母栏与浮动索引
		addView(contentView);
		addView(alphabetLayout);
		addView(indicatorView);
	}

	public void attach(PositionListener positionListener) {
		if (positionListener == null) {
			throw new IllegalArgumentException(
					"AlphabetPositionListener is required");
		}
		this.positionListener = positionListener;

		// 添加列表、字母栏与浮动索引
		addView(contentView);
		addView(alphabetLayout);
		addView(indicatorView);
	}

	public void detach() {
		removeView(contentView);
		removeView(alphabetLayout);
		removeView(indicatorView);
	}

	private void initAlphabetLayout(Context context) {
		alphabetLayout = new LinearLayout(context);
		alphabetLayout.setOrientation(LinearLayout.VERTICAL);
		// 25 dp wide, full height, pinned to the right edge; the 2-unit margins are raw pixels and
		// are not passed through toPixels.
		LayoutParams lp = new FrameLayout.LayoutParams(toPixels(25), LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		//上下边距
		lp.bottomMargin = 2;
		lp.topMargin = 2;
		alphabetLayout.setLayoutParams(lp);

		// 27 entries, '#' then A to Z. The touch math divides by 27 and clamps to 26, so this
		// array and the bar's letter views must stay at that size.
		letters = new String[] {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X","Y","Z"};

		// 初始化右侧字母索引条
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 on every letter splits the bar's height equally, which is what lets the touch
		// handler find a letter by dividing y by one slot height.
		params.weight = 1;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		int length = letters.length;
		for (int i = 0; i < length; i++) {
			TextView letter = new TextView(context);
			letter.setTextColor(DEFAULT_COLOR);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(12));
			letter.setText(letters[i]);
			letter.setGravity(Gravity.CENTER);
			letter.setLayoutParams(params);
			letter.setTag(i);
			alphabetLayout.addView(letter);
		}

		alphabetLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				e.d("", "======onTouch=========");
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						alphabetLayout.setBackgroundColor(Color.argb(50, 100,
								200, 100));
						//按下才切换字母索引
						int position = (int) (event.getY() / (alphabetLayout
								.getHeight() / 27));
						// height / 27 is integer division, so slots are whole pixels: with height
						// 540 each slot is 20 px, and y = 105 gives 5.25, cast to 5, which is E.
						// The clamp keeps touches above or below the bar, and the leftover pixels
						// at its bottom, inside the array.
						if (position > 26) {
							position = 26;
						} else if (position < 0) {
							position = 0;
						}
						e.d("", "=====点击了======" + letters[position]);

						// The indicator appears only when items is set and the listener finds the
						// letter; letters with no match give no feedback. The hide is rescheduled
						// so it fires indicatorDuration after the latest matching touch.
						if (items != null && positionListener.positionOf(letters[position],items)!=PositionListener.NOT_FOUND) {
							indicatorView.setText(letters[position]);
							indicatorView.setVisibility(View.VISIBLE);
							handler.removeCallbacks(hideIndicatorTask);
							handler.postDelayed(hideIndicatorTask,
									indicatorDuration);
						}
						break;
					case MotionEvent.ACTION_UP:
						// Resource 0 clears the translucent green background set on ACTION_DOWN.
						alphabetLayout.setBackgroundResource(0);
						break;
					case MotionEvent.ACTION_MOVE:
						//滑动，才切换
						position = (int) (event.getY() / (alphabetLayout
								.getHeight() / 27));
						if (position > 26) {
							position = 26;
						} else if (position < 0) {
							position = 0;
						}
						if (items != null) {
							int pos = positionListener.positionOf(letters[position],items);
							e.d("", "=====点击了======"+letters[position]);
							if (pos!=PositionListener.NOT_FOUND) {
								indicatorView.setText(letters[position]);
								indicatorView.setVisibility(View.VISIBLE);
								handler.removeCallbacks(hideIndicatorTask);
								// Drags use the shorter delay, 500 ms with the default duration,
								// so the indicator clears sooner after the last matching letter.
								handler.postDelayed(hideIndicatorTask,
										indicatorDuration-500);
							}
						}
						break;
				}
				// Returning true claims the whole gesture, so the bar keeps receiving MOVE and UP
				// events after DOWN.
				return true;
			}
		});
	}

	public interface PositionListener {

		int NOT_FOUND = -1;

		/**
		 * 根据索引字母，返回在列表中的位置索引
		 * 
		 * @param letter 索引字母
		 * @param items 列表数据
		 * @return 该字母在列表中的位置，或 {@link #NOT_FOUND}
		 */
		int positionOf(String letter, List items);
	}

	public final class HideIndicatorTask implements Runnable {
		@Override
		public void run() {
			// Runs on the handler's thread after the delay; INVISIBLE hides the letter but keeps
			// its space in the layout.
			indicatorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获得相应DP的pixels
	 */
	public int toPixels(float dp) {
		// Rounds half away from zero: at density 1.5, 25 dp gives 37.5 + 0.5 = 38 px, and -3 dp
		// gives -4.5 - 0.5 = -5 px.
		return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
	}

}
