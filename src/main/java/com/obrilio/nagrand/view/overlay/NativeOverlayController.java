/*
 * Keeps overlay views pinned to geo coordinates on the map. Cells are held as weak references in a
 * list that only a private worker thread touches. add, remove, removeAll and refresh post their
 * work to that thread, and each view change is then posted to the main looper. refresh converts
 * every live cell's geo coordinate to a screen point through the MapView. It shows and centers the
 * view only when that point lies in the container and the cell's floor equals mFloorId; otherwise
 * the view is hidden. init must supply the container before cells are added or refreshed, and
 * destory ends the worker after the work already queued.
 */
package com.obrilio.nagrand.view.overlay;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obrilio.nagrand.core.Types;
import com.obrilio.nagrand.view.MapView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * 主要功能:
 * 1.管理添加到地图上的Overlay（View）
 * 2.将View的地理坐标转换成屏幕坐标
 * 3.用于将View渲染到地图上
 */
public class NativeOverlayController implements OverlayController<ViewGroup> {

    private static String TAG = NativeOverlayController.class.getName();

    /**
     * -1 means no floor has been chosen; while it stays -1, refresh hides every cell.
     */
    public long mFloorId = -1;

    private MapView mapView;

    private ViewGroup container;

    /**
     * Built once from the container size on the first refresh that reaches the worker, then
     * reused.
     */
    private Rect screenRect;

    /**
     * Main-thread handler; all visibility, position and addView/removeView calls go through it.
     */
    private final Handler handler;

    /**
     * Runs on handlerThread; its queue orders every list change and every refresh pass.
     */
    private Handler threadHandler;

    private HandlerThread handlerThread;

    /**
     * Volatile because destory or finalize writes it while refresh reads it on other threads; once
     * false, refresh does nothing.
     */
    private volatile boolean isActive = false;

    /**
     * Entries whose cell has been collected are dropped during refresh; equality between entries
     * comes from getReference.
     */
    private final List<WeakReference<OverlayCell>> cells = new ArrayList<>();

    public NativeOverlayController(MapView mapView) {
        this.mapView = mapView;

        handler = new Handler(Looper.getMainLooper());

        handlerThread = new HandlerThread("handlerThread");
        isActive = true;
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 调用地图的mapview进行屏幕转换
     */
    @Override
    public void refresh() {

        // Skips while the map is still initializing, and after destory.
        if (mapView.checkInitializing() || !isActive) {
            return;
        }

        // Checked only when assertions are enabled; the worker checks container for null again.
        assert (container != null);


        //put refresh work in another thread
        threadHandler.post(new Runnable() {
            @Override
            public void run() {


                // Re-checked on the worker because the state may change after posting; without a
                // native map pointer nothing can be converted.
                if (container == null || mapView == null || mapView.getPtr() == null) {
                    return;
                }

                if (screenRect == null) {
                    screenRect = new Rect(0, 0, container.getWidth(), container.getHeight());
                }

                for (Iterator<WeakReference<OverlayCell>> iterator = cells.iterator(); iterator.hasNext(); ) {
                    final WeakReference<OverlayCell> reference = iterator.next();
                    
                    final OverlayCell cell = reference.get();//cell 是被Control装上而要显示在地图上的控件
                    if (cell == null) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping.
                        iterator.remove();
                        continue;
                    }

                    //step1:将坐标为地理坐标系的view 经过屏幕转换得到在屏幕上的坐标
                    final double[] geoCoordinate = cell.getGeoCoordinate();
                    final Types.Point point = mapView.converToScreenCoordinate(geoCoordinate[0], geoCoordinate[1]);//通过地图控件将地理坐标转换成屏幕坐标
                    // A null point leaves the view exactly as it was, with no change to its
                    // visibility.
                    if (point != null) {
                        final View view = (View) cell;
                        // Rect.contains excludes the right and bottom edges: in a 1080x1920
                        // container, x = 1079 is inside and x = 1080 is outside. The test runs
                        // here on the worker, so the main-thread task only reads the result.
                        final boolean isContains = screenRect.contains((int) point.x, (int) point.y);
                        // position in main thread
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shown only when on screen and on the current floor; the cell's
                                // floor id is read at this point, on the main thread.
                                if (isContains && mFloorId != -1 && mFloorId == cell.getFloorId()) {
                                    view.setVisibility(View.VISIBLE);
                                    // Positioned after it is made visible; the cell centers itself
                                    // on the point using its current size.
                                    cell.position(new double[]{point.x,point.y});
                                } else {
                                    view.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    @Override
    public void init(ViewGroup container) {
        this.container = container;
        // Transparent so the map under the container stays visible.
        this.container.setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void destory() {
        // Set first, so refresh calls made from now on return at once.
        isActive = false;

        // Quitting from a posted task lets the tasks queued earlier run before the looper stops.
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                handlerThread.quit();
            }
        });
    }

    @Override
    public int add(final OverlayCell cell) {
        // Non-View cells are refused with -1. Otherwise 0 comes back before the posted work runs,
        // so 0 does not mean the cell was new.
        if (!(cell instanceof View)) {
            return -1;
        }

        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final WeakReference<OverlayCell> reference = getReference(cell);
                // The duplicate check compares referents with equals, so adding the same cell
                // twice adds it once.
                if (!cells.contains(reference)) {
                    cells.add(reference);

                    //added on the view group
                    final View view = (View) (cell);


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Added hidden at wrap-content size; the refresh that follows shows
                            // and places it if it is on screen and on the current floor.
                            container.addView((View) cell, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ((View) cell).setVisibility(View.INVISIBLE);
                            refresh();
                        }
                    });
                }
            }
        });
        return 0;
    }

    @Override
    public int remove(final OverlayCell cell) {
        if (!(cell instanceof View)) {
            return -1;
        }
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final WeakReference<OverlayCell> reference = getReference(cell);
                // Removing a cell that is not in the list does nothing; list.remove uses the same
                // referent equality.
                if (cells.contains(reference)) {
                    cells.remove(reference);

                    //remove from view group
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView((View) cell);
                        }
                    });

                }
            }
        });
        return 0;
    }

    @Override
    public int removeAll() {

        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only entries whose cell is still alive are removed and detached; cleared
                // references stay until the next refresh prunes them.
                if (cells.size() == 0) return;
                for (Iterator<WeakReference<OverlayCell>> iterator = cells.iterator(); iterator.hasNext(); ) {
                    WeakReference<OverlayCell> weakReference = iterator.next();
                    final OverlayCell cell = weakReference.get();
                    if (cell != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cell instanceof View) {
                                    container.removeView((View) cell);
                                }
                            }
                        });
                        iterator.remove();
                    }
                }
            }
        });

        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // Same shutdown as destory, run when this object is garbage collected.
        isActive = false;

        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                handlerThread.quit();
            }
        });
    }

    // 以所引用的cell判断相等，便于在列表中查找
    private WeakReference<OverlayCell> getReference(final OverlayCell cell) {

        // A cleared reference is never equal to anything, not even itself, so contains can't match
        // a cleared entry. Its hashCode then falls back to the reference's own hash.
        return new WeakReference<OverlayCell>(cell) {
            @Override
            public int hashCode() {
                return get() == null ? super.hashCode() : get().hashCode();
            }

            @Override
            public boolean equals(Object o) {
                if (get() == null) {
                    return false;
                } else if (o instanceof WeakReference) {
                    WeakReference<?> reference = (WeakReference<?>) o;
                    return get().equals(reference.get());
                }

                return false;
            }
        };

    }

}
