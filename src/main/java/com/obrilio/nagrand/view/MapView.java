/*
 * A SurfaceView that fronts a native map engine reached through the pointer held in ref; almost
 * every public method forwards to a static native method with that pointer's address. The native
 * object is created only in surfaceCreated, so until then checkInitializing is true: queries
 * return null or a fixed default, and most commands are posted to the handler of an InitQueue
 * thread whose looper waits on lock until creation and then runs them in order. Touch events drive
 * a small gesture state kept in options (CLICK, MOVE, ZOOM, SKEW, …) that turns finger motion into
 * move, zoom, rotate and skew calls, followed by overlay refresh and collision detection. Native
 * callbacks arrive as EventAlloc objects; several of them repost to the main thread through
 * mainHandler before reaching listeners.
 */
package com.obrilio.nagrand.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.obrilio.nagrand.core.CPPObject;
import com.obrilio.nagrand.core.EventAlloc;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.core.Types;
import com.obrilio.nagrand.core.Value;
import com.obrilio.nagrand.data.Feature;
import com.obrilio.nagrand.data.FeatureCollection;
import com.obrilio.nagrand.data.PlanarGraph;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.navigate.NavigateMapOperate;
import com.obrilio.nagrand.tools.EventUtils;
import com.obrilio.nagrand.view.gestures.OnDoubleTapListener;
import com.obrilio.nagrand.view.gestures.OnLongPressListener;
import com.obrilio.nagrand.view.gestures.OnSingleTapListener;
import com.obrilio.nagrand.view.gestures.OnZoomListener;
import com.obrilio.nagrand.view.gestures.RotateGestureDetector;
import com.obrilio.nagrand.view.gestures.ShoveGestureDetector;
import com.obrilio.nagrand.view.layer.FeatureLayer;
import com.obrilio.nagrand.view.layer.Layer;
import com.obrilio.nagrand.view.overlay.NativeOverlayController;
import com.obrilio.nagrand.view.overlay.OverlayCell;
import com.obrilio.nagrand.view.overlay.OverlayController;
import com.obrilio.nagrand.view.util.CoordinateOffset;

import java.util.ArrayList;
import java.util.List;

public class MapView extends SurfaceView implements SurfaceHolder.Callback, CPPObject {

	/**
	 * Render state codes reported by the native side for a layer; getState maps a raw code back to
	 * a constant.
	 */
	public enum LayerDrawingStatus {
		/**
		 * 正在准备图层数据
		 */
		DataPrepare(2),
		/**
		 * 图层绘制完毕
		 */
		DataComplete(3);

		/**
		 * Raw code the native side uses for this constant; getState compares against it.
		 */
		int state;

		private LayerDrawingStatus(int state) {
			this.state = state;
		}

		/**
		 * Linear search over the constants; an unknown code such as 7 yields DataPrepare rather
		 * than null, so callers never need a null check.
		 */
		public static LayerDrawingStatus getState(int state) {
			for (LayerDrawingStatus instance : LayerDrawingStatus.values()) {
				if (instance.state == state) {
					return instance;
				}
			}
			return DataPrepare;
		}
	}

	public enum SwitchStatus {
		/**
		 * 无场景切换
		 */
		None(0),
		/**
		 * 2D平面切换
		 */
		Stage2d(1),
		/**
		 * 3D场景切换
		 */
		Stage3d(2);

		int state;

		private SwitchStatus(int state) {
			this.state = state;
		}

		/**
		 * Unknown codes fall back to None, so a listener always gets a non-null constant.
		 */
		public static SwitchStatus getState(int state) {
			for (SwitchStatus instance : SwitchStatus.values()) {
				if (instance.state == state) {
					return instance;
				}
			}
			return None;
		}

	}

	public enum MapViewStatus {
		/**
		 * 未初始化
		 */
		Uninitializd(0),
		/**
		 * 已初始化
		 */
		Initialized(1),
		/**
		 * 正在渲染
		 */
		Drawing(2),
		/**
		 * 暂停渲染
		 */
		Pausing(3),
		/**
		 * 结束渲染
		 */
		Shutdown(4),
		/**
		 * 渲染错误
		 */
		Error(5);

		int state;

		private MapViewStatus(int state) {
			this.state = state;
		}

		/**
		 * Unlike the other two enums, an unmatched code maps to Error, e.g. getState(9) returns
		 * Error.
		 */
		public static MapViewStatus getState(int state) {
			for (MapViewStatus instance : MapViewStatus.values()) {
				if (instance.state == state) {
					return instance;
				}
			}
			return Error;
		}

	}

	/**
	 * 初始化状态回调
	 */
	public interface OnMapViewStatusListener {
		/**
		 * 
		 * @param mapView
		 * @param newStatus
		 *            新的状态
		 * @param oldStatus
		 *            原状态
		 */
		public void onMapViewStatus(MapView mapView, MapViewStatus oldStatus, MapViewStatus newStatus);
	}

	/**
	 * mapview绘制初始化状态回调
	 */
	public interface OnMapViewLoadingListener {
		/**
		 * 
		 * @param mapView
		 */
		public void onMapViewLoadingEvnent(MapView mapView);

		/**
		 * 默认状态
		 */
		public OnMapViewLoadingListener DEFAULT = new OnMapViewLoadingListener() {

			// No-op implementation used as the initial listener so the loading callback can be
			// invoked without a null check.
			@Override
			public void onMapViewLoadingEvnent(MapView mapView) {

			}
		};

	}

	/**
	 * 图层绘制状态回调
	 */
	@Deprecated
	public interface OnDrawingLayer {
		/**
		 * 图层绘制状态监听,每次改变状态都会回调
		 * 
		 * @param mapView
		 * @param layer
		 *            图层对象
		 * @param currentState
		 *            图层当前绘制状态
		 */
		public void OnDrawingLayer(MapView mapView, Layer layer, LayerDrawingStatus currentState);

		/**
		 * No-op listener installed by default and whenever setOnDrawingLayer receives null.
		 */
		public OnDrawingLayer DEFAULT = new OnDrawingLayer() {

			@Override
			public void OnDrawingLayer(MapView mapView, Layer layer, LayerDrawingStatus currentState) {
			}
		};
	}

	/**
	 * Receives old and new SwitchStatus values decoded by the callback registered in
	 * setOnSwitchStatusChangedListener.
	 */
	public interface OnSwitchStatusListener {
		/**
		 * 场景切换
		 * 
		 * @param mapView
		 * @param newStatus
		 * @param oldStatus
		 */
		public void onSwitchStatus(MapView mapView, SwitchStatus oldStatus, SwitchStatus newStatus);
	}

	/**
	 * 平面图切换回调
	 */
	public interface OnChangePlanarGraph {
		/**
		 * 
		 * @param lastGraph
		 *            原平面图
		 * @param currentGraph
		 *            新平面图
		 * @param lastFloorId
		 *            原平面图id
		 * @param currentFloorId
		 *            新平面图id
		 */
		public void onChangePlanarGraph(PlanarGraph lastGraph, PlanarGraph currentGraph, long lastFloorId, long currentFloorId);

		/**
		 * No-op listener used by default and when setOnChangePlanarGraph receives null, so
		 * changePlanarGraph can call it unconditionally.
		 */
		public OnChangePlanarGraph DEFAULT = new OnChangePlanarGraph() {

			@Override
			public void onChangePlanarGraph(PlanarGraph lastGraph, PlanarGraph currentGraph, long lastFloorId, long currentFloorId) {
			}
		};
	}

	/**
	 * 无操作
	 */
	public static final int NOOPTIONS = 0;
	/**
	 * 移动
	 */
	public static final int MOVE = 1;
	/**
	 * 缩放
	 */
	public static final int ZOOM = 2;
	/**
	 * 单击
	 */
	public static final int CLICK = 3;
	/**
	 * 倾斜
	 */
	public static final int SKEW = 4;
	/**
	 * 旋转
	 */
	public static final int ROTATE = 5;
	/**
	 * 双击
	 */
	public static final int DOUBLECLICK = 6;
	/**
	 * 长按
	 */
	public static final int LONGPRESS = 7;
	private static final String TAG = MapView.class.getName();
	/**
	 * Milliseconds added to an animation duration before doRefresh refreshes overlays; move,
	 * rotate and moveToRect pass duration + 100, zoomIn and rotateByNorth pass 100 alone.
	 */
	private static final int REFRESH_DELAY_TIME = 100;

	/**
	 * Created at most once, on the first call to its setter, and then registered with the native
	 * side; later setter calls only replace the listener it reads.
	 */
	private EventAlloc mapViewStatusEvent;
	private EventAlloc switchStatusEvent;
	private OnMapViewStatusListener onMapViewStatusListener;
	private OnSwitchStatusListener onSwitchStatusListener;

	/**
	 * Set on the first native creation in surfaceCreated, so the loading listener is invoked there
	 * only once even if the surface is created again.
	 */
	private LoadingEvent loadingEvent;

	private OnMapViewLoadingListener onMapViewLoadingEvenntListener = OnMapViewLoadingListener.DEFAULT;

	/**
	 * Null until surfaceCreated builds the native object; volatile because it is written on the UI
	 * thread and read through getPtr from the InitQueue thread and from native callbacks.
	 */
	private volatile Ref ref;

	/**
	 * Graph currently shown; changePlanarGraph drops the previous one when it is replaced and
	 * destructor drops the last one.
	 */
	private PlanarGraph planarGraph;

	/**
	 * Handed to new_MapView; the (String, Context) constructor sets it after construction, which
	 * still precedes surfaceCreated.
	 */
	private String name = "default";

	/**
	 * Bound to the main looper; used to deliver listener callbacks and to delay overlay refreshes.
	 */
	private Handler mainHandler;

	/**
	 * Thread that holds commands issued before the native object exists; it stops after
	 * surfaceCreated has run them.
	 */
	private InitQueue initQueue;

	/**
	 * Read on every touch event, so flags changed on this object take effect at once, except the
	 * long-press flag, which setMapOptions copies into the detector.
	 */
	private MapOptions mapOptions;

	/**
	 * 屏幕初始内平面图比例 (0.0~1.0)
	 */
	private float ratio = 0.667f;

	/**
	 * 初始旋转角度 默认为0.0
	 */
	private double angle = 0.0;

	// measure variable
	private double lScale, oldLRatationPre, lyPre, lastX, lastY;

	// map option
	private int options;

	// list all layers
	private List<Layer> layers;

	/**
	 * Default no-op listener; setOnDrawingLayer swaps it without re-registering the native event.
	 */
	private OnDrawingLayer onDrawingLayer = OnDrawingLayer.DEFAULT;

	/**
	 * Zero-length array used only as a monitor for the start-up handshake between the constructor,
	 * InitQueue and surfaceCreated.
	 */
	private byte[] lock = new byte[0];

	/**
	 * These listeners are never null: each setter replaces null with the matching DEFAULT, so
	 * gesture code calls them directly.
	 */
	private OnSingleTapListener onSingleTapListener = OnSingleTapListener.DEFAULT;
	private OnDoubleTapListener onDoubleTapListener = OnDoubleTapListener.DEFAULT;
	private OnLongPressListener onLongPressListener = OnLongPressListener.DEFAULT;
	private OnZoomListener onZoomListener = OnZoomListener.DEFAULT;
	private OnChangePlanarGraph onChangePlanarGraph = OnChangePlanarGraph.DEFAULT;

	/**
	 * Created and registered with the native side once; see setOnDrawingLayer.
	 */
	private OnDrawingLayerEvent onDrawingLayerEvent;

	/**
	 * 当前的坐标偏移
	 */
	private CoordinateOffset offset;

	/**
	 * 旋转手势
	 */
	private RotateGestureDetector rotateGestureDetector;

	/**
	 * 倾斜手势
	 */
	private ShoveGestureDetector shoveGestureDetector;

	/**
	 * 双击手势
	 */
	private GestureDetector doubleTapDetector;

	/**
	 * Package-private so CollisionRefreshRunnable can refresh it directly.
	 */
	OverlayController overlayController;

	/**
	 * Builds the three gesture detectors first, then starts InitQueue and blocks until its handler
	 * exists, then registers the surface callback and defaults; setMapOptions must follow the
	 * detector creation because it configures doubleTapDetector.
	 */
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rotateGestureDetector = new RotateGestureDetector(getContext().getApplicationContext(),
				new RotateGestureDetector.SimpleOnRotateGestureListener() {

					// Pivot for two-finger rotation, reset to the screen centre each time a
					// rotation begins.
					Types.Point center = new Types.Point();

					@Override
					public boolean onRotate(RotateGestureDetector detector) {
						double delta;
						// rotationMiddle gives degrees in (-180, 180]. The change is current
						// minus previous, wrapped into (-180, 180]. For example, 30 to 40
						// gives delta 10, and rotate receives -(10 / PI * 4), about -12.73.
						double rLratation = rotationMiddle(detector.getEvent());
						delta = rLratation - oldLRatationPre;
						if (delta > 180) {
							delta -= 360;
						} else if (delta < -180) {
							delta += 360;
						}
						oldLRatationPre = rLratation;
						rotate(center, -(delta / Math.PI * 4));
						return false;
					}

					@Override
					public boolean onRotateBegin(RotateGestureDetector detector) {
						// Uses full display metrics, not the view size, so the pivot is the screen
						// centre; e.g. a 1080 x 1920 display gives (540, 960) after integer
						// division.
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int screenWidth = dm.widthPixels; // 获取屏幕宽度（像素）
						int screenHeight = dm.heightPixels; // 获取屏幕高度（像素）
						this.center = new Types.Point(screenWidth / 2, screenHeight / 2);
						return super.onRotateBegin(detector);
					}
				});
		shoveGestureDetector = new ShoveGestureDetector(getContext().getApplicationContext(),
				new ShoveGestureDetector.SimpleOnShoveGestureListener() {

					// Tilts by a quarter of the first pointer's vertical travel since the last
					// event; e.g. lyPre 500 and a new y of 520 give delta 20 and skew(5). lyPre is
					// seeded in ACTION_POINTER_DOWN.
					public boolean onShove(ShoveGestureDetector detector) {
						int dy = (int) detector.getEvent().getY(0);
						double delta = dy - lyPre;
						lyPre = dy;
						skew(delta / 4);
						return super.onShove(detector);
					}

					public boolean onShoveBegin(ShoveGestureDetector detector) {
						// Switching options to SKEW makes ACTION_MOVE route later events to this
						// detector instead of the zoom branch.
						options = MapView.SKEW;
						return super.onShoveBegin(detector);
					}
				});

		// This detector is fed only ACTION_DOWN with one pointer plus the up events, so it reports
		// taps and the timer-based long press but never sees drags.
		doubleTapDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent arg0) {
				// Fires only if the gesture is still a plain CLICK, i.e. the finger never moved
				// more than 20 pixels, and single taps are enabled; options is then cleared.
				if (options == CLICK && mapOptions.isSigleTapEnabled()) {
					onSingleTapListener.onSingleTap(MapView.this, arg0.getX(), arg0.getY());
					options = NOOPTIONS;
				}
				return false;
			}

			public boolean onDoubleTap(MotionEvent arg0) {
				// Marks the gesture as a double click; zoomIn runs only when double taps are
				// enabled and the listener returns true, so a listener can veto the zoom.
				options = DOUBLECLICK;
				if (mapOptions.isDoubleTapEnabled() && onDoubleTapListener.onDoubleTap(MapView.this, arg0.getX(), arg0.getY())) {
					zoomIn();
				}
				
				return false;
			}

			// Called for events within the second tap and clears the gesture state each time.
			public boolean onDoubleTapEvent(MotionEvent arg0) {
				options = NOOPTIONS;
				return false;
			}

			public void onLongPress(MotionEvent arg0) {
				// Reports a long press only if no drag, zoom, skew or rotation is under way.
				if (options != ZOOM && options != SKEW && options != ROTATE && options != MOVE) {
					options = LONGPRESS;
					onLongPressListener.onLongPress(MapView.this, arg0.getX(), arg0.getY());
				}
			}
		});

		// Handshake: the constructor waits on lock, and InitQueue creates its Handler under the
		// same lock and notifies, so initQueue.handle is non-null by the time any method posts to
		// it.
		synchronized (lock) {
			try {
				initQueue = new InitQueue();
				initQueue.start();
				if (initQueue.handle == null) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The surface callbacks are what create the native object, so nothing native exists until
		// surfaceCreated.
		this.getHolder().addCallback(this);
		this.layers = new ArrayList<Layer>();
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.setMapOptions(new MapOptions());
		// Default controller; setOverlayController can replace it, and a null argument there
		// restores this type.
		this.overlayController = new NativeOverlayController(this);

	}

	/**
	 * 使用指定名称创建地图
	 * 
	 * @param name
	 * @param context
	 */
	public MapView(String name, Context context) {
		// Delegates to the two-argument constructor with null attributes, then overrides the
		// default name before the surface exists.
		this(context, null);
		this.name = name;
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 为地图设置一个OverlayController, 为null时使用NativeOverlayController
	 * 
	 * @param overlayController
	 */
	public void setOverlayController(OverlayController overlayController) {
		// A null argument falls back to NativeOverlayController. changePlanarGraph passes the
		// floor id only to that class.
		this.overlayController = overlayController == null ? new NativeOverlayController(this) : overlayController;
	}

	/**
	 * 返回OverlayController
	 * 
	 * @return
	 */
	public OverlayController getOverlayController() {
		return this.overlayController;
	}

	/**
	 * 为地图设置一个OverleyLayer
	 * 
	 * @param overlayLayer
	 */
	public void setOverlayContainer(ViewGroup overlayLayer) {
		// Only the controller current at call time is initialised with the container, so call this
		// after any setOverlayController.
		this.overlayController.init(overlayLayer);
	}

	/**
	 * 添加覆盖物
	 * 
	 * @param overlayCell
	 * @return
	 */
	public int addOverlay(OverlayCell overlayCell) {
		return this.overlayController.add(overlayCell);
	}

	/**
	 * 移除覆盖物
	 * 
	 * @param overlayCell
	 * @return
	 */
	public int removeOverlay(OverlayCell overlayCell) {
		return this.overlayController.remove(overlayCell);
	}

	/**
	 * 移除所有的覆盖物
	 * 
	 * @return
	 */
	public int removeAllOverlay() {
		return this.overlayController.removeAll();
	}

	/**
	 * 转化为屏幕坐标系
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Types.Point converToScreenCoordinate(double x, double y) {
		// Returns null before the native object exists; otherwise the native side performs the
		// conversion.
		if (this.checkInitializing()) {
			return null;
		}
		return MapView_converToScreenCoordinate(getPtr().getPtrAddress(), x, y);
	}

	/**
	 * 返回MapView坐标系的值
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Types.Point converToWorldCoordinate(double x, double y) {
		if (this.checkInitializing()) {
			return null;
		}
		return MapView_converToWorldCoordinate(getPtr().getPtrAddress(), x, y);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Two paths: if the native object already exists (the surface is being recreated after
		// surfaceDestroyed), it is rebound to the new surface and restarted; otherwise it is
		// created here for the first time.
		if (ref != null && ref.getPtr().getPtrAddress() != 0) {
			MapView_setSurface(getPtr().getPtrAddress(), holder.getSurface());
			MapView_start(getPtr().getPtrAddress());
		} else {
			// Native creation needs the live surface and the app's assets; the Ref wraps the
			// returned address with true as its ownership flag.
			ref = new Ref(new_MapView(this.name, holder.getSurface(), this.getContext().getAssets()), true, MapView.this);
			synchronized (lock) {
				lock.notifyAll();
				// notifyAll releases InitQueue from its wait; the quit task is queued behind every
				// command posted earlier, so all deferred commands run before the looper stops.
				initQueue.handle.post(new Runnable() {

					@Override
					public void run() {
						initQueue.looper.quit();
					}
				});
			}
			try {
				// Blocks this thread until InitQueue has run every deferred command and exited.
				initQueue.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The loading listener is called directly on this thread after the deferred commands
			// have run, and only on first creation.
			if (loadingEvent == null) {
				loadingEvent = new LoadingEvent();
				onMapViewLoadingEvenntListener.onMapViewLoadingEvnent(this);
			}
		}
	}

	class LoadingEvent extends EventAlloc {

		@Override
		public void call() {
			// Hands the loading callback to the main thread.
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					onMapViewLoadingEvenntListener.onMapViewLoadingEvnent(MapView.this);
				}
			});
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops rendering before the surface is torn down; a later surfaceCreated restarts it
		// through the first branch.
		MapView_stop(getPtr().getPtrAddress());
		MapView_destorySurface(getPtr().getPtrAddress());
	}

	/**
	 * mapView 渲染初始化完成响应事件
	 * 
	 * @param onMapViewLoadingListener
	 */
	public void setOnMapViewLoadingEvent(OnMapViewLoadingListener onMapViewLoadingListener) {
		this.onMapViewLoadingEvenntListener = onMapViewLoadingListener == null ? OnMapViewLoadingListener.DEFAULT : onMapViewLoadingListener;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Before the native object exists, events are consumed and ignored.
		if (this.checkInitializing()) {
			return true;
		}

		// Masking drops the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
		// regardless of which finger changed; x and y below are the first pointer's position.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		double x = event.getX();
		double y = event.getY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// Only a single-finger down starts a possible click; the tap detector sees it so it
			// can time taps and long presses.
			if (event.getPointerCount() == 1) {
				doubleTapDetector.onTouchEvent(event);
				options = MapView.CLICK;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Both the last finger and any extra finger lifting end the gesture: every detector
			// sees the event, and options returns to NOOPTIONS, so the remaining finger does
			// nothing until a new down.
			doubleTapDetector.onTouchEvent(event);
			rotateGestureDetector.onTouchEvent(event);
			shoveGestureDetector.onTouchEvent(event);
			// A gesture that stayed a click needs no refresh here; its tap callback comes from
			// doubleTapDetector.
			if (options != CLICK) {
				if (options == MapView.ZOOM) {
					if (mapOptions.isZoomEnabled()) {
						onZoomListener.postZoom(this, event.getX(), event.getY());
					}
				}
				// refresh
				overlayController.refresh();

				// Collision detection is skipped after a drag because move() already schedules it
				// 50 ms later.
				if (options != MapView.MOVE && options != CLICK) {
					doCollisionDetection();
				}
				options = NOOPTIONS;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (options) {
			case MOVE:
				if (mapOptions.isMoveEnabled()) {
					// Pans by the change since the last event; when moving is disabled lastX and
					// lastY stay put.
					move(x - lastX, y - lastY);
					this.getOverlayController().refresh();
					lastX = x;
					lastY = y;
				}
				break;
			case ZOOM:
				// Pinch zoom scales by the ratio of the current finger distance to the previous
				// one, and lScale is updated each time, so steps compound; e.g. 200 to 250 pixels
				// gives zoom(1.25) and onZoom(..., true).
				if (event.getPointerCount() != 1) {
					if (mapOptions.isRotateEnabled()) {
						rotateGestureDetector.onTouchEvent(event);
					}
					if (mapOptions.isZoomEnabled()) {
						float newX = event.getX(1) - event.getX(0);
						float newY = event.getY(1) - event.getY(0);
						float scale = (float) Math.sqrt(newX * newX + newY * newY);
						zoom(scale / lScale);
						onZoomListener.onZoom(this, scale / lScale > 1 ? true : false);
						// In this branch lastX and lastY receive the finger-to-finger offset
						// rather than a screen position.
						lastX = newX;
						lastY = newY;
						lScale = scale;
					}
					if (mapOptions.isRotateEnabled() || mapOptions.isZoomEnabled()) {
						// refresh
						overlayController.refresh();

					}
				}

				break;
			case CLICK:
				// Manhattan distance from the down point; over 20 pixels turns the gesture into a
				// drag, e.g. dx 15 and dy 10 sum to 25. lastX is not updated here, so the first
				// MOVE step pans by the whole distance from the down point.
				double delta = Math.abs(x - lastX) + Math.abs(y - lastY);
				if (delta > 20) {
					options = MapView.MOVE;
				}
				break;
			case SKEW:

				// Skew events go to the shove detector, which calls skew(); overlays are refreshed
				// after each event.
				if (mapOptions.isSkewEnabled()) {
					shoveGestureDetector.onTouchEvent(event);
					this.getOverlayController().refresh();
				}

				break;
			default:
				break;
			}
			break;
		// A second finger switches to ZOOM and records the starting finger distance, midpoint,
		// line angle and first pointer's y so the zoom, rotate and skew steps have a baseline; the
		// shove and rotate detectors also get the event so they can begin.
		case MotionEvent.ACTION_POINTER_DOWN:
			options = MapView.ZOOM;
			float x1 = event.getX(1) - event.getX(0);
			float y1 = event.getY(1) - event.getY(0);
			lScale = (float) Math.sqrt(x1 * x1 + y1 * y1);
			lastX = (event.getX(1) + event.getX(0)) / 2;
			lastY = (event.getY(1) + event.getY(0)) / 2;
			oldLRatationPre = rotationMiddle(event);
			if (mapOptions.isZoomEnabled()) {
				onZoomListener.preZoom(this, x1, y1);
			}
			lyPre = y;
			shoveGestureDetector.onTouchEvent(event);
			rotateGestureDetector.onTouchEvent(event);
			break;
		default:
			break;
		}
		// Always true so the view keeps receiving the rest of each gesture.
		return true;
	}

	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener == null ? OnSingleTapListener.DEFAULT : onSingleTapListener;
	}

	public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
		this.onDoubleTapListener = onDoubleTapListener == null ? OnDoubleTapListener.DEFAULT : onDoubleTapListener;
	}

	public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
		this.onLongPressListener = onLongPressListener == null ? OnLongPressListener.DEFAULT : onLongPressListener;
	}

	public void setOnZoomListener(OnZoomListener onZoomListener) {
		this.onZoomListener = onZoomListener == null ? OnZoomListener.DEFAULT : onZoomListener;
	}

	public void setOnChangePlanarGraph(OnChangePlanarGraph onChangePlanarGraph) {
		this.onChangePlanarGraph = onChangePlanarGraph == null ? OnChangePlanarGraph.DEFAULT : onChangePlanarGraph;
	}

	/**
	 * @deprecated
	 * @param onDrawingLayer
	 */
	@Deprecated
	public void setOnDrawingLayer(OnDrawingLayer onDrawingLayer) {
		// The native event is registered only on the first call; later calls just swap the
		// listener. Before initialisation the registration is posted to InitQueue.
		this.onDrawingLayer = onDrawingLayer == null ? OnDrawingLayer.DEFAULT : onDrawingLayer;
		if (onDrawingLayerEvent == null) {
			onDrawingLayerEvent = new OnDrawingLayerEvent();
			if (this.checkInitializing()) {
				initQueue.handle.post(new Runnable() {

					@Override
					public void run() {
						nDrawingLayer(getPtr().getPtrAddress(), onDrawingLayerEvent);
					}
				});

			} else {
				nDrawingLayer(getPtr().getPtrAddress(), onDrawingLayerEvent);
			}
		}

	}

	class OnDrawingLayerEvent extends EventAlloc {
		@Override
		public String[] params() {
			// Signature of the native callback: two longs and an int; call reads the second as a
			// layer address and the third as a LayerDrawingStatus code.
			return new String[] { EventUtils.getJNIClazzName(Long.class), EventUtils.getJNIClazzName(Long.class), EventUtils.getJNIClazzName(Integer.class) };
		}

		@Override
		public void call(Object[] args) {

			// Built on the native callback thread; only the listener call is moved to the main
			// thread.
			Layer l = new FeatureLayer((Long) args[1], false);
			final LayerDrawingStatus status = LayerDrawingStatus.getState((Integer) args[2]);

			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					onDrawingLayer.OnDrawingLayer(MapView.this, l, status);
				}
			});
		}
	}

	public Feature selectFeature(float x, float y) {
		if (this.checkInitializing()) {
			return null;
		}
		// Hit test at a screen point; a zero address means no feature there, which yields null.
		long feature = nSearchByPoint(getPtr().getPtrAddress(), x, y);
		if (feature != 0)
			return new Feature(feature, false);
		return null;
	}

	public List<Feature> selectFeatures(float x, float y) {
		List<Feature> result = null;
		if (this.checkInitializing()) {
			return null;
		}
		// Returns null, not an empty list, when nothing is hit or before initialisation.
		long[] tmp = nSearchsByPoint(getPtr().getPtrAddress(), x, y);
		if (tmp != null && tmp.length != 0) {
			result = new ArrayList<Feature>();
			for (long a : tmp) {
				result.add(new Feature(a, false));
			}
		}
		return result;
	}

	public Feature selectFeature(long gid) {
		if (this.checkInitializing()) {
			return null;
		}
		// Looks up by gid; zero from the native side means no match.
		long feature = nSearchById(getPtr().getPtrAddress(), gid);
		if (feature != 0)
			return new Feature(feature, false);
		return null;
	}

	public List<Feature> searchFeature(String name, String key, Value value) {
		if (this.checkInitializing()) {
			return null;
		}
		// Returns null for no matches as well as before initialisation; otherwise one Feature per
		// returned address.
		long[] results = nSearchFeatureByKey(getPtr().getPtrAddress(), name, key, Value.getPtrAddress(value));
		if (results == null || results.length == 0) {
			return null;
		} else {
			List<Feature> features = new ArrayList<Feature>();
			for (long l : results) {
				features.add(new Feature(l, false));
			}
			return features;
		}
	}

	/**
	 * 移动到选中的feature
	 * 
	 * @param feature
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void moveToFeature(final Feature feature, final boolean animation, final int duration) {
		// Deferred to InitQueue before initialisation; unlike moveToRect, neither path schedules
		// an overlay refresh or collision detection.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nMoveToFeature(getPtr().getPtrAddress(), Feature.getPtrAddress(feature), animation, duration);
				}
			});

		} else {
			nMoveToFeature(getPtr().getPtrAddress(), Feature.getPtrAddress(feature), animation, duration);
		}

	}

	/**
	 * 移动到选中的feature, 不使用动画
	 * 
	 * @param feature
	 */
	public void moveToFeature(Feature feature) {
		// Passes 200 as the duration although animation is off.
		moveToFeature(feature, false, 200);
	}

	/**
	 * 缩放至指定的矩形区域
	 * 
	 * @param upperLeftCornerX
	 * @param upperLeftCornerY
	 * @param lowerRightCornerX
	 * @param lowerRightCornerY
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void moveToRect(final double upperLeftCornerX, final double upperLeftCornerY, final double lowerRightCornerX, final double lowerRightCornerY,
			final boolean animation, final int duration) {
		// The deferred path only queues the native call; the direct path also refreshes overlays
		// after duration + 100 ms (300 ms for the default 200) and runs collision detection after
		// 50 ms.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {
				@Override
				public void run() {
					nMoveToRect(getPtr().getPtrAddress(), upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, animation, duration);
				}
			});

		} else {
			nMoveToRect(getPtr().getPtrAddress(), upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, animation, duration);

			doRefresh(duration + REFRESH_DELAY_TIME);

			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					doCollisionDetection();
				}
			}, 50);
		}

	}

	/**
	 * 缩放至指定的矩形区域
	 * 
	 * @param upperLeftCornerX
	 * @param upperLeftCornerY
	 * @param lowerRightCornerX
	 * @param lowerRightCornerY
	 */
	public void moveToRect(double upperLeftCornerX, double upperLeftCornerY, double lowerRightCornerX, double lowerRightCornerY) {
		moveToRect(upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, false, 200);
	}

	/**
	 * 移动至指定的点
	 * 
	 * @param coordinate
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void moveToPoint(final Coordinate coordinate, final boolean animation, final int duration) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nMoveToPoint(getPtr().getPtrAddress(), coordinate.getX(), coordinate.getY(), coordinate.getZ(), animation, duration);
				}
			});

		} else {
			nMoveToPoint(getPtr().getPtrAddress(), coordinate.getX(), coordinate.getY(), coordinate.getZ(), animation, duration);
		}

	}

	/**
	 * 移动至指定的点
	 * 
	 * @param coordinate
	 */
	public void moveToPoint(Coordinate coordinate) {
		moveToPoint(coordinate, false, 200);
	}

	/**
	 * 绘制平面图
	 * 
	 * @param planarGraph
	 */
	public void drawPlanarGraph(final PlanarGraph planarGraph) {
		// ratio and angle are read when the draw actually runs, so initRatio and initRotate must
		// come before this call, or before the surface exists if it is deferred.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					// Every tracked layer's Java pointer is reset to NULLPTR before the new graph
					// is drawn, so those Layer objects stop addressing their native layers after a
					// graph change.
					for (Layer layer : layers) {
						layer.getPtr().reset(Ptr.NULLPTR);
					}
					// The native draw returns the address of the coordinate offset for the new
					// graph, which becomes offset for getCoordinateOffset and setLayerOffset.
					long coordinate = MapView_drawPlanarGraph(getPtr().getPtrAddress(), planarGraph.getPtr().getPtrAddress(), ratio, angle);
					offset = new CoordinateOffset(coordinate, false);
					changePlanarGraph(planarGraph);
				}
			});
		} else {
			for (Layer layer : layers) {
				layer.getPtr().reset(Ptr.NULLPTR);
			}
			long coordinate = MapView_drawPlanarGraph(getPtr().getPtrAddress(), planarGraph.getPtr().getPtrAddress(), ratio, angle);
			offset = new CoordinateOffset(coordinate, false);
			changePlanarGraph(planarGraph);
		}
	}

	/**
	 * Runs on whichever thread drew the graph, InitQueue when deferred. Both floor ids are
	 * computed before the swap, and the listener runs while the old graph is still alive, so it
	 * can still read lastGraph.
	 */
	protected void changePlanarGraph(PlanarGraph mPlanarGraph) {
		long mLastFloorId = this.getPlanarGraphId(this.planarGraph);
		long mCurFloorId = this.getPlanarGraphId(mPlanarGraph);
		onChangePlanarGraph.onChangePlanarGraph(this.planarGraph, mPlanarGraph, mLastFloorId, mCurFloorId);

		// Only the native controller type receives the new floor id; other controllers are only
		// refreshed.
		if (getOverlayController() instanceof NativeOverlayController)
			((NativeOverlayController) getOverlayController()).mFloorId = mCurFloorId;
		this.getOverlayController().refresh();

		// The previous graph is dropped only after the listener and refresh have used it.
		if (this.planarGraph != null) {
			this.planarGraph.drop();
			this.planarGraph = null;
		}
		this.planarGraph = mPlanarGraph;

	}

	private long getPlanarGraphId(PlanarGraph planarGraph) {
		// Finds the layer whose collection is named Frame and returns the planar_graph value of
		// its first feature; a null graph, a zero native address or no Frame layer gives 0.
		if (planarGraph != null && PlanarGraph.getPtrAddress(planarGraph) != 0) {
			int count = planarGraph.getLayerCount();
			for (int i = 0; i < count; i++) {
				FeatureCollection c = planarGraph.getFeatures(i);
				if (c.getName().equals("Frame")) {
					// 取得Frame下的第一个Feature对应的值
					Feature frameFeature = c.getFirstFeature();
					return Feature.planar_graph.get(frameFeature);
				}
			}
		}
		return 0;
	}

	/**
	 * 初始化layer偏移值
	 * 
	 * @param layer
	 */
	public void setLayerOffset(final FeatureLayer layer) {
		// A null layer is ignored. The deferred path skips a null offset, while the direct path
		// passes offset as is, which is null until a graph has been drawn.
		if (layer != null) {
			if (this.checkInitializing()) {
				initQueue.handle.post(new Runnable() {

					@Override
					public void run() {
						if (offset != null)
							layer.setCoordinateOffset(offset);
					}
				});

			} else {
				layer.setCoordinateOffset(offset);
			}
		}

	}

	/**
	 * 地图显示矩形范围
	 * 
	 * @param upperLeftCornerX
	 * @param upperLeftCornerY
	 * @param lowerRightCornerX
	 * @param lowerRightCornerY
	 */
	public void initRect(double upperLeftCornerX, double upperLeftCornerY, double lowerRightCornerX, double lowerRightCornerY) {
		// Uses the current ratio field, so initRatio affects this overload.
		initRect(upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, ratio);

	}

	/**
	 * 
	 * @param ratio
	 *            为地图设置一个默认缩放值
	 */
	public void initRatio(float ratio) {
		// Only stored; it takes effect on the next drawPlanarGraph or four-argument initRect.
		this.ratio = ratio;
	}

	/**
	 * 为地图设置一个默认旋转角度
	 * 
	 * @param angle
	 */
	public void initRotate(double angle) {
		// Only stored; drawPlanarGraph reads it.
		this.angle = angle;
	}

	/**
	 * 
	 * @param upperLeftCornerX
	 * @param upperLeftCornerY
	 * @param lowerRightCornerX
	 * @param lowerRightCornerY
	 * @param ratio
	 */
	public void initRect(final double upperLeftCornerX, final double upperLeftCornerY, final double lowerRightCornerX, final double lowerRightCornerY, final float ratio) {

		// Before initialisation the call is queued on InitQueue and runs in order with other
		// deferred commands.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nInitRect(getPtr().getPtrAddress(), upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, ratio);

				}
			});

		} else {
			nInitRect(getPtr().getPtrAddress(), upperLeftCornerX, upperLeftCornerY, lowerRightCornerX, lowerRightCornerY, ratio);
		}

	}

	/**
	 * 添加图层
	 * 
	 * @param layer
	 */
	public void addLayer(final Layer layer) {
		// The contains check only keeps the Java list free of duplicates; MapView_addLayer and
		// transferOwner run on every call.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					if (!layers.contains(layer))
						layers.add(layer);
					MapView_addLayer(getPtr().getPtrAddress(), layer.getPtr().getPtrAddress());
					layer.getPtr().transferOwner();
				}
			});

		} else {
			if (!layers.contains(layer))
				layers.add(layer);
			MapView_addLayer(getPtr().getPtrAddress(), layer.getPtr().getPtrAddress());
			layer.getPtr().transferOwner();
		}
	}

	/**
	 * Callback used to return results that the native side delivers through an event.
	 */
	public interface Async<T> {
		void async(T type);
	}

	public void getLayer(final String name, final Async<Layer> async) {
		// An empty name or a null callback returns silently without calling async.
		if (name == null || name.length() == 0) {
			return;
		}
		if (async == null) {
			return;
		}

		final EventAlloc event = new EventAlloc() {

			@Override
			public String[] params() {
				return new String[] { EventUtils.getJNIClazzName(Long.class) };
			}

			@Override
			public void call(Object[] args) {
				if (args == null || args.length == 0) {
					return;
				}

				Long _value = (Long) args[0];

				// A zero address from the native side reaches the callback as null rather than an
				// empty layer.
				FeatureLayer _layer = _value != 0 ? new FeatureLayer(_value, false) : null;

				// Invoked directly on the thread that runs the native event, not posted to the
				// main thread.
				async.async(_layer);
			}
		};

		if (this.checkInitializing()) {

			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nGetLayer(getPtr().getPtrAddress(), name, event);
				}
			});

		} else {
			nGetLayer(getPtr().getPtrAddress(), name, event);
		}

	}

	/**
	 * Passes result to the native call for features of layerName whose key matches value.
	 */
	public void visibleLayerFeature(final String layerName, final String key, final Value value, final boolean result) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {
				@Override
				public void run() {
					nVisibleLayerFeature(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value), result);
				}
			});

		} else {
			nVisibleLayerFeature(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value), result);
		}
	}

	/**
	 * Same as visibleLayerFeature but for every feature in the layer.
	 */
	public void visibleLayerAllFeature(final String layerName, final boolean result) {

		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {
				@Override
				public void run() {
					nVisibleLayerAllFeature(getPtr().getPtrAddress(), layerName, result);
				}
			});
		} else {
			nVisibleLayerAllFeature(getPtr().getPtrAddress(), layerName, result);
		}
	}

	/**
	 * Deferred before initialisation like the other style setters; no refresh is scheduled.
	 */
	public void setRenderableColor(final String layerName, final long focusId, final int color) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetRenderableColor(getPtr().getPtrAddress(), layerName, focusId, color);
				}
			});

		} else {
			nSetRenderableColor(getPtr().getPtrAddress(), layerName, focusId, color);
		}

	}

	public void resetOriginStyle(final String layerName, final long gid) {
		// An empty or null layer name returns silently, even before initialisation.
		if (layerName == null || layerName.length() == 0) {
			return;
		}
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nResetOriginStyle(getPtr().getPtrAddress(), layerName, gid);
				}
			});
		} else {
			nResetOriginStyle(getPtr().getPtrAddress(), layerName, gid);
		}
	}

	/**
	 * Any missing argument makes the call a silent no-op.
	 */
	public void resetOriginStyle(final String layerName, final String key, final Value value) {
		if (layerName == null || layerName.length() == 0) {
			return;
		}
		if (key == null || key.length() == 0) {
			return;
		}
		if (value == null) {
			return;
		}
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nResetOriginStylebyValue(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value));
				}
			});
		} else {
			nResetOriginStylebyValue(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value));
		}
	}

	/**
	 * 
	 * @param layerName
	 *            图层名称
	 * @param id
	 *            feature的id
	 * @param styleId
	 *            style的id
	 */
	public void updateRenderableStyle(final String layerName, final long id, final long styleId) {
		// Empty or null layer names are ignored.
		if (layerName == null || layerName.length() == 0) {
			return;
		}
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nUpdateRenderable(getPtr().getPtrAddress(), layerName, id, styleId);
				}
			});

		} else {
			nUpdateRenderable(getPtr().getPtrAddress(), layerName, id, styleId);
		}
	}

	/**
	 * 
	 * @param layerName
	 *            图层名称
	 * @param key
	 *            匹配的key
	 * @param value
	 *            匹配的value
	 * @param styleId
	 *            style的id
	 */
	public void updateRenderableStyle(final String layerName, final String key, final Value value, final long styleId) {
		// Layer name, key and value must all be present or nothing happens.
		if (layerName == null || layerName.length() == 0) {
			return;
		}
		if (key == null || key.length() == 0) {
			return;
		}
		if (value == null) {
			return;
		}
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nUpdateRenderableStylebyValue(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value), styleId);
				}
			});

		} else {
			nUpdateRenderableStylebyValue(getPtr().getPtrAddress(), layerName, key, Value.getPtrAddress(value), styleId);
		}
	}

	/**
	 * 移除图层
	 * 
	 * @param layer
	 *            待移除的图层
	 */
	public void removeLayer(final Layer layer) {
		// The native remove runs even if the layer was not in the Java list.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					if (layers.contains(layer))
						layers.remove(layer);
					MapView_removeLayer(getPtr().getPtrAddress(), layer.getPtr().getPtrAddress());
				}
			});

		} else {
			if (layers.contains(layer))
				layers.remove(layer);
			MapView_removeLayer(getPtr().getPtrAddress(), layer.getPtr().getPtrAddress());
		}
	}

	/**
	 * 开始渲染
	 */
	public void start() {
		// Overlays are refreshed 2000 ms after starting, through View.postDelayed, on both paths.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					MapView_start(getPtr().getPtrAddress());

					postDelayed(new Runnable() {

						@Override
						public void run() {
							overlayController.refresh();
						}
					}, 2000);
				}
			});
		} else {
			MapView_start(getPtr().getPtrAddress());
			postDelayed(new Runnable() {

				@Override
				public void run() {
					overlayController.refresh();
				}
			}, 2000);
		}

	}

	/**
	 * 停止渲染
	 */
	public void stop() {
		// Deferred before initialisation; surfaceDestroyed stops rendering on its own.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					MapView_stop(getPtr().getPtrAddress());
				}
			});
		} else {
			MapView_stop(getPtr().getPtrAddress());
		}

	}

	/**
	 * 与用户无关
	 */
	public void doCollisionDetection() {
		// Does nothing before initialisation instead of deferring.
		if (this.checkInitializing()) {
		} else {
			nDoCollisionDetection(getPtr().getPtrAddress());
		}

	}

	/**
	 * 地图放大
	 */
	public void zoomIn() {
		// Doubles the scale, e.g. zoomOut uses 0.5, then refreshes overlays after 100 ms; ignored
		// before initialisation.
		if (this.checkInitializing()) {
		} else {
			zoom(2);
			doRefresh(REFRESH_DELAY_TIME);
		}
	}

	/**
	 * 地图缩小
	 */
	public void zoomOut() {

		if (this.checkInitializing()) {
		} else {
			zoom(0.5);
			doRefresh(REFRESH_DELAY_TIME);
		}
	}

	/**
	 * 地图移动
	 * 
	 * @param dx
	 * @param dy
	 */
	public void move(double dx, double dy) {
		// Immediate pan with no animation, so the refresh below falls after 0 + 100 ms.
		this.move(dx, dy, false, 0);
	}

	/**
	 * 
	 * @param dx
	 * @param dy
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void move(double dx, double dy, boolean animation, int duration) {

		// Ignored before initialisation. After the native pan, overlays refresh after duration +
		// 100 ms and collision detection runs after 50 ms on the main thread.
		if (this.checkInitializing()) {
		} else {
			nMove(getPtr().getPtrAddress(), dx, dy, animation, duration);
			doRefresh(duration + REFRESH_DELAY_TIME);
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					doCollisionDetection();
				}
			}, 50);
		}

	}

	/**
	 * 地图缩放
	 * 
	 * @param scale
	 */
	public void zoom(double scale) {
		// No animation and a zero duration.
		this.zoom(scale, false, 0);
	}

	/**
	 * 地图缩放
	 * 
	 * @param scale
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void zoom(double scale, boolean animation, int duration) {
		// Schedules no refresh; the touch-up handler, zoomIn and zoomOut refresh for it.
		if (this.checkInitializing()) {
		} else {
			nZoom(getPtr().getPtrAddress(), scale, animation, duration);
		}
	}

	/**
	 * 地图旋转
	 * 
	 * @param point
	 * @param angle
	 */
	public void rotate(Types.Point point, double angle) {
		this.rotate(point, angle, false, 0);
	}

	/**
	 * 地图旋转
	 * 
	 * @param point
	 * @param angle
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void rotate(Types.Point point, double angle, boolean animation, int duration) {
		if (this.checkInitializing()) {

		} else {
			// point gives the pivot in screen coordinates; the refresh waits duration + 100 ms.
			nRotate(getPtr().getPtrAddress(), point.x, point.y, angle, animation, duration);
			doRefresh(duration + REFRESH_DELAY_TIME);
		}
	}

	/**
	 * 指向正北方向
	 * 
	 * @param point
	 * @param angle
	 */
	public void rotateByNorth(Types.Point point, double angle) {
		// Passes the pivot and angle to the native north rotation, then refreshes after 100 ms.
		if (this.checkInitializing()) {
		} else {
			nRotateByNorth(getPtr().getPtrAddress(), point.x, point.y, angle);
			doRefresh(REFRESH_DELAY_TIME);
		}
	}

	/**
	 * Two hops: after the delay on the main thread, the refresh is handed to MapView_post so it
	 * runs on the thread that invokes native events.
	 */
	private void doRefresh(int duration) {
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				postToDrawThread(new Runnable() {
					
					@Override
					public void run() {
						overlayController.refresh();
					}
				});
			}
		}, duration);
	}

	/**
	 * 地图倾斜
	 * 
	 * @param skew
	 */
	public void skew(double skew) {
		this.skew(skew, false, 0);
	}

	/**
	 * 地图倾斜
	 * 
	 * @param skew
	 * @param animation
	 *            是否使用动画
	 * @param duration
	 *            动画时长
	 */
	public void skew(double skew, boolean animation, int duration) {
		// No refresh here; the SKEW touch branch refreshes overlays itself.
		if (this.checkInitializing()) {
		} else {
			nSkew(getPtr().getPtrAddress(), skew, animation, duration);
		}
	}

	/**
	 * 倾斜至指定倾斜角
	 * 
	 * @param angle
	 */
	public void skewToAngle(double angle) {
		if (this.checkInitializing()) {
		} else {
			nSkewToAngle(getPtr().getPtrAddress(), angle);
		}
	}

	/**
	 * 获取当前地图的倾斜角
	 * 
	 * @return
	 */
	public double getSkew() {
		// Returns 0 before initialisation.
		if (this.checkInitializing()) {
			return 0;
		} else {
			return nGetSkew(getPtr().getPtrAddress());
		}
	}

	/**
	 * 设置最大倾斜角
	 * 
	 * @param maxAngle
	 */
	public void setMaxAngle(final float maxAngle) {
		// Deferred before initialisation like the other limit setters.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetMaxAngle(getPtr().getPtrAddress(), maxAngle);
				}
			});
		} else {
			nSetMaxAngle(getPtr().getPtrAddress(), maxAngle);
		}
	}

	/**
	 * 设置最小倾斜角
	 * 
	 * @param minAngle
	 */
	public void setMinAngle(final float minAngle) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetMinAngle(getPtr().getPtrAddress(), minAngle);
				}
			});
		} else {
			nSetMinAngle(getPtr().getPtrAddress(), minAngle);
		}
	}

	/**
	 * @deprecated This method should be used getZoomLevel.
	 * @return
	 */
	@Deprecated
	public float GetZoomLevel() {
		// Same result as getZoomLevel.
		return getZoomLevel();
	}

	/**
	 * 查询地图缩放等级
	 * 
	 * @return
	 */
	public float getZoomLevel() {
		if (this.checkInitializing()) {
			// A fixed 7 is returned before initialisation.
			return 7f;
		} else {
			// The native getter returns an int, so the level is always a whole number widened to
			// float.
			return nGetZoomLevel(getPtr().getPtrAddress());
		}
	}

	/**
	 * 设置最大缩放等级
	 * 
	 * @param zoomLevel
	 */
	public void setMaxZoomLevel(final int zoomLevel) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetMaxZoomLevel(getPtr().getPtrAddress(), zoomLevel);
				}
			});
		} else {
			nSetMaxZoomLevel(getPtr().getPtrAddress(), zoomLevel);
		}
	}

	/**
	 * 设置最小缩放等级
	 * 
	 * @param zoomLevel
	 */
	public void setMinZoomLevel(final int zoomLevel) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetMinZoomLevel(getPtr().getPtrAddress(), zoomLevel);
				}
			});
		} else {
			nSetMinZoomLevel(getPtr().getPtrAddress(), zoomLevel);
		}
	}

	/**
	 * 设置地图比例尺限定 例如限定为1比2000的情况为：setLimitRatio((1/2000f))
	 * 
	 * @param ratio
	 */
	public void setLimitRatio(final float ratio) {
		// Deferred before initialisation.
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetLimitRatio(getPtr().getPtrAddress(), ratio);
				}
			});
		} else {
			nSetLimitRatio(getPtr().getPtrAddress(), ratio);
		}
	}

	/**
	 * 根据真实距离（至少精确到米级）与当前缩放等级下的地图像素距离之间的关系，通过提供的真实距离参数，返回当前缩放等级下的地图像素长度
	 * 
	 * @param distance
	 * @return
	 */
	public float getPixelLengthFromRealDistance(final float distance) {
		// Returns 0 before initialisation.
		if (this.checkInitializing()) {
			return 0;
		} else {
			return nGetPixelLengthFromRealDistance(getPtr().getPtrAddress(), distance);
		}
	}

	/**
	 * 设置地图最大缩放级别, 不再生效
	 * 
	 * @deprecated
	 * @param maxZoom
	 */
	@Deprecated
	public void setMaxZoom(final float maxZoom) {
	}

	/**
	 * 设置地图最小缩放级别, 不再生效
	 * 
	 * @deprecated
	 * @param minZoom
	 */
	@Deprecated
	public void setMinZoom(final float minZoom) {
	}

	/**
	 * 获取地图旋转角度
	 * 
	 * @return
	 */
	public double getRotate() {
		// Returns 0 before initialisation.
		if (this.checkInitializing()) {
			return 0;
		} else {
			return nGetRotate(getPtr().getPtrAddress());
		}
	}

	/**
	 * 手势配置
	 * 
	 * @param mapOptions
	 */
	public void setMapOptions(MapOptions mapOptions) {
		this.mapOptions = mapOptions;
		// The long-press flag is copied into the detector only here, so changing it on the
		// MapOptions object later has no effect until setMapOptions is called again.
		this.doubleTapDetector.setIsLongpressEnabled(mapOptions.isLongPressEnabled());
	}

	/**
	 * 获取手势配置事件
	 * 
	 * @return
	 */
	public MapOptions getMapOptions() {
		return mapOptions;
	}

	/**
	 * 两指连线的角度(度)
	 * 
	 * @param event
	 * @return
	 */
	protected double rotationMiddle(MotionEvent event) {
		// Angle of the vector from the second pointer to the first, in degrees within (-180, 180];
		// e.g. pointer 0 at (100, 100) and pointer 1 at (0, 0) give 45. Needs at least two
		// pointers.
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		double radians = Math.atan2(y, x);
		return (float) Math.toDegrees(radians);
	}

	public void setOnMapViewStatusChangedListener(OnMapViewStatusListener onMapViewStatusListener) {
		this.onMapViewStatusListener = onMapViewStatusListener;
		// The native event is registered once; later calls only replace the listener, which may be
		// null because call checks it.
		if (mapViewStatusEvent == null) {
			mapViewStatusEvent = new EventAlloc() {

				@Override
				public String[] params() {
					return new String[] { EventUtils.getJNIClazzName(Long.class), EventUtils.getJNIClazzName(Integer.class),
							EventUtils.getJNIClazzName(Integer.class) };
				}

				@Override
				public void call(Object[] args) {

					// Called on the thread that runs the native event, not reposted to the main
					// thread; codes go through MapViewStatus.getState.
					if (MapView.this.onMapViewStatusListener != null) {
						MapViewStatus oldState = MapViewStatus.getState((Integer) args[1]);
						MapViewStatus newState = MapViewStatus.getState((Integer) args[2]);
						MapView.this.onMapViewStatusListener.onMapViewStatus(MapView.this, oldState, newState);
					}
				}

			};

			// Unlike most setters, registration is not deferred; it uses the address getPtr
			// returns at call time.
			MapView_statusChanged(getPtr().getPtrAddress(), mapViewStatusEvent);
		}
	}

	/**
	 * 返回当前地图显示的坐标偏移
	 * 
	 * @return
	 */
	public CoordinateOffset getCoordinateOffset() {
		// Null before initialisation, and also until a planar graph has been drawn.
		if (this.checkInitializing()) {
			return null;
		} else {
			return offset;
		}
	}

	@Deprecated
	public void setOnSwitchStatusChangedListener(OnSwitchStatusListener onSwitchStatusChanged) {
		// Same pattern as the status listener: a single native registration, a replaceable
		// listener, no deferral.
		this.onSwitchStatusListener = onSwitchStatusChanged;
		if (switchStatusEvent == null) {
			switchStatusEvent = new EventAlloc() {

				@Override
				public String[] params() {
					return new String[] { EventUtils.getJNIClazzName(Long.class), EventUtils.getJNIClazzName(Integer.class),
							EventUtils.getJNIClazzName(Integer.class) };
				}

				@Override
				public void call(Object[] args) {

					if (onSwitchStatusListener != null) {
						SwitchStatus oldState = SwitchStatus.getState((Integer) args[1]);
						SwitchStatus newState = SwitchStatus.getState((Integer) args[2]);
						onSwitchStatusListener.onSwitchStatus(MapView.this, oldState, newState);
					}
				}

			};

			MapView_switchStatusChanged(getPtr().getPtrAddress(), switchStatusEvent);
		}

	}

	/**
	 * Replaces the View method: the color goes only to the native renderer and super is not
	 * called.
	 */
	@Override
	public void setBackgroundColor(final int color) {

		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetBackgroundColor(getPtr().getPtrAddress(), color);
				}
			});
		} else {
			nSetBackgroundColor(getPtr().getPtrAddress(), color);
		}
	}

	/**
	 * Deferred before initialisation like setBackgroundColor.
	 */
	public void setBackgroundImage(final String path) {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nSetBackgroundImage(getPtr().getPtrAddress(), path);
				}
			});

		} else {
			nSetBackgroundImage(getPtr().getPtrAddress(), path);
		}
	}

	public void cancelBackgroundImage() {
		if (this.checkInitializing()) {
			initQueue.handle.post(new Runnable() {

				@Override
				public void run() {
					nCancelBackgroundImage(getPtr().getPtrAddress());
				}
			});

		} else {
			nCancelBackgroundImage(getPtr().getPtrAddress());
		}
	}

	/**
	 * These four are not deferred and pass the current address directly, so call them after the
	 * surface has been created.
	 */
	public void navigateOperate(NavigateMapOperate operate) {
		nNavigateOperate(getPtr().getPtrAddress(), operate);
	}

	public void setMaxScale(float scale) {
		nSetMaxScale(getPtr().getPtrAddress(), scale);
	}

	public void setMinScale(float scale) {
		nSetMinScale(getPtr().getPtrAddress(), scale);
	}

	public float getCurrentScale() {
		return nGetCurrentScale(getPtr().getPtrAddress());
	}

	/**
	 * True while ref is null, since getPtr then returns NULLPTR, and again after destructor resets
	 * the pointer; compared by reference.
	 */
	public boolean checkInitializing() {
		return this.getPtr() == Ptr.NULLPTR;
	}

	/**
	 * All natives are static and take the native map address as the first argument.
	 */
	private static native long new_MapView(String name, Surface surface, AssetManager mgr);

	private static native void delete_MapView(long lptr);

	private static native long MapView_drawPlanarGraph(long lptr, long value, float ratio, double angle);

	private static native void MapView_initFrameRect(long lptr, long value);

	private static native void MapView_statusChanged(long lptr, EventAlloc func);

	private static native void MapView_switchStatusChanged(long lptr, EventAlloc func);

	private static native void MapView_setSurface(long lptr, Surface surface);

	private static native void MapView_destorySurface(long lptr);

	private static native void MapView_addLayer(long mapAddress, long layerAddress);

	private static native void MapView_removeLayer(long lptr, long layerAddress);

	private static native void MapView_start(long lptr);

	private static native void MapView_stop(long lptr);

	private static native void MapView_loading(long lptr, EventAlloc func);

	private static native Types.Point MapView_converToWorldCoordinate(long lptr, double x, double y);

	private static native Types.Point MapView_converToScreenCoordinate(long lptr, double x, double y);

	private static native long MapView_getCoordinate(long lptr);

	private static native void MapView_post(long lptr, EventAlloc post);

	private static native void nDrawingLayer(long lptr, EventAlloc event);

	private static native long nSearchByPoint(long lptr, float x, float y);

	private static native long[] nSearchsByPoint(long lptr, float x, float y);

	private static native long nSearchById(long lptr, long gid);

	private static native long[] nSearchFeatureByKey(long lptr, String name, String key, long value);

	private static native void nMoveToFeature(long lptr, long feature, boolean animation, int duration);

	private static native void nMoveToRect(long lptr, double upperLeftCornerX, double upperLeftCornerY, double lowerRightCornerX, double lowerRightCornerY,
			boolean animation, int duration);

	private static native void nMoveToPoint(long lptr, double x, double y, double z, boolean animation, int duration);

	private static native void nInitRect(long lptr, double upperLeftCornerX, double upperLeftCornerY, double lowerRightCornerX, double lowerRightCornerY,
			float ratio);

	private static native void nGetLayer(long lptr, String name, EventAlloc event);

	private static native void nDoCollisionDetection(long lptr);

	private static native void nMove(long lptr, double dx, double dy, boolean animation, int duration);

	private static native void nZoom(long lptr, double scale, boolean animation, int duration);

	private static native void nRotate(long lptr, double x, double y, double angle, boolean animation, int duration);

	private static native void nRotateByNorth(long lptr, double x, double y, double angle);

	private static native void nSkew(long lptr, double skew, boolean animation, int duration);

	private static native void nSkewToAngle(long lptr, double angle);

	private static native double nGetSkew(long lptr);

	private static native void nSetMaxAngle(long lptr, float maxAngle);

	private static native void nSetMinAngle(long lptr, float minAngle);

	private static native int nGetZoomLevel(long lptr);

	private static native void nSetMaxZoomLevel(long lptr, int zoomLevel);

	private static native void nSetMinZoomLevel(long lptr, int zoomLevel);

	private static native void nSetMaxZoom(long lptr, float maxZoom);

	private static native void nSetMinZoom(long lptr, float minZoom);

	private static native void nSetLimitRatio(long lptr, float ratio);

	private static native float nGetPixelLengthFromRealDistance(long lptr, float distance);

	private static native double nGetRotate(long lptr);

	private static native void nVisibleLayerFeature(long lptr, String layerName, String key, long value, boolean result);

	private static native void nVisibleLayerAllFeature(long lptr, String layerName, boolean result);

	private static native void nSetRenderableColor(long lptr, String layerName, long focusId, int color);

	private static native void nResetOriginStyle(long lptr, String layerName, long gid);

	private static native void nResetOriginStylebyValue(long lptr, String layerName, String key, long value);

	private static native void nUpdateRenderable(long lptr, String layerName, long id, long styleId);

	private static native void nUpdateRenderableStylebyValue(long lptr, String layerName, String key, long value, long styleId);

	private static native void nSetBackgroundColor(long lptr, int color);

	private static native void nSetBackgroundImage(long lptr, String path);

	private static native void nCancelBackgroundImage(long lptr);

	private static native void nNavigateOperate(long lptr, NavigateMapOperate mapOperate);

	private static native void nSetMaxScale(long lptr, float scale);

	private static native void nSetMinScale(long lptr, float scale);

	private static native float nGetCurrentScale(long lptr);

	/**
	 * Returns the NULLPTR sentinel until surfaceCreated assigns ref.
	 */
	@Override
	public Ptr getPtr() {
		return ref == null ? Ptr.NULLPTR : ref.getPtr();
	}

	/**
	 * obtain, getRef_Count and drop forward to ref, so they need ref to exist, i.e. the surface to
	 * have been created.
	 */
	public final void obtain() {
		ref.obtain();

	}

	public final int getRef_Count() {
		return ref.getRef_Count();
	}

	public final void drop() {
		ref.drop();
	}

	/**
	 * Wraps the runnable in an EventAlloc whose call() the native side invokes through
	 * MapView_post.
	 */
	private void postToDrawThread(final Runnable runnable) {
		MapView_post(getPtr().getPtrAddress(), new EventAlloc() {

			@Override
			public void call() {
				runnable.run();
			}
		});
	}

	@Override
	public int destructor() {
		// Resetting the pointer afterwards makes checkInitializing true again, so later commands
		// are deferred or ignored.
		ref.destructor();
		getPtr().reset(Ptr.NULLPTR);
		Log.w("TAG", "MapView destructor");
		// Drops the graph set by the last changePlanarGraph.
		if (planarGraph != null) {
			planarGraph.drop();
		}
		return 0;
	}

	@Override
	protected void finalize() throws Throwable {
		Log.w("TAG", "MapView destructor");
		// Releases the native object only if this pointer still owns it.
		if (getPtr().isOwner()) {
			getPtr().release();
		}
	}

	/**
	 * Looper thread that stores commands issued before the native map exists. It creates its
	 * handler, notifies the waiting constructor, then waits until surfaceCreated notifies again,
	 * runs everything queued in order and exits on the posted quit.
	 */
	private class InitQueue extends Thread {
		Handler handle;
		Looper looper;

		@Override
		public void run() {
			// Looper.prepare must precede new Handler() on this thread, otherwise the Handler has
			// no looper to bind to.
			Looper.prepare();
			looper = Looper.myLooper();
			synchronized (lock) {
				handle = new Handler();
				lock.notifyAll();
				// If the native object already exists, the wait is skipped and the loop starts at
				// once.
				if (checkInitializing()) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs queued commands until surfaceCreated's quit task stops the looper.
			Looper.loop();
		}
	}

}
