/*
 * Shows an inflated layout as a map overlay that the user can tap or drag. Touch events arrive in
 * onTouch, which tells a tap from a drag by how far the finger has moved since ACTION_DOWN. A drag
 * recenters the view on the finger through position, writes the map's world coordinate for that
 * screen point into the array given to init, and notifies the MoveListener. A tap instead fires
 * performClick and a short dim-and-restore alpha animation posted to the main thread. init must be
 * called before the first drag, because the drag writes into that array in place.
 */
package com.midaza.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.obrilio.nagrand.view.MapView;
import com.obrilio.nagrand.view.overlay.OverlayCell;

/**
 * 可拖动的地图覆盖物视图，点击时播放透明度动画
 */
public class DraggableOverlayView extends LinearLayout implements View.OnTouchListener, OverlayCell {
    private Context context;
    private MoveListener moveListener;
    private MapView mapView;

    private Handler handler;

    private double[] geoCoordinate;


    private boolean moveable = false;
    /**
     * True from the first move past the threshold until ACTION_UP or ACTION_CANCEL; once set,
     * every further move is followed without rechecking the distance.
     */
    private boolean dragging = false;
    /**
     * Touch-down point in view-local coordinates, used only for the drag threshold and the
     * onTouchDown callback.
     */
    private float downX = 0;
    private float downY = 0;

    public DraggableOverlayView(Context context, MapView mapView, int id) {
        super(context);
        this.context = context;
        this.mapView = mapView;
        // Handler on the main looper, so the fade animations start on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        LayoutInflater.from(context).inflate(id, this);
        this.setOnTouchListener(this);

        // The default listener only logs, and setOnMoveListener replaces it; onTouch calls the
        // listener directly, so any listener passed in must be non-null.
        moveListener = new MoveListener() {
            @Override
            public void onTouchDown(float rawX, float rawY) {
                Log.w("test", "touched");

            }

            @Override
            public void onMove(float rawX, float rawY) {
                Log.w("test", "moving" + rawX + "," + rawY);

            }
        };
    }

    public void setMoveable(boolean b) {
        moveable = b;
    }

    public boolean getMoveable() {
        return moveable;
    }

    public void setOnMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    this.moveListener.onTouchDown(downX, downY);
                    break;
                case MotionEvent.ACTION_MOVE:   //移动
                    // Squared distance in pixels, compared against 5 without a square root: a move
                    // of 2 right and 1 down gives 4 + 1 = 5 and stays a tap, while 2 and 2 gives 8
                    // and starts a drag.
                    double distance = Math.pow(downX - event.getX(), 2) + Math.pow(downY - event.getY(), 2);
                    if (distance > 5 || dragging) {
                        dragging = true;

                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // Raw screen coordinates are used so the view follows the finger wherever
                        // it has already been moved.
                        position(new double[]{(double) rawX, (double) rawY});
                        // Converts the same screen point to world coordinates and stores x and y
                        // into the array that init received.
                        this.geoCoordinate[0] = this.mapView.converToWorldCoordinate(rawX, rawY).x;
                        this.geoCoordinate[1] = this.mapView.converToWorldCoordinate(rawX, rawY).y;

                        moveListener.onMove(rawX, rawY);
                        this.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:     //释放
                    // Click and fade happen only when no drag took place. ACTION_UP and
                    // ACTION_CANCEL clear dragging for the next gesture.
                    if (!dragging) {
                        super.performClick();
                        fadeView(handler, this);
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
            }
        }
        // Returning true consumes every event, which keeps MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    public void position(double[] position) {
        // Centers the view on the point: a 100 x 40 view placed at (300, 500) gets x = 250 and y =
        // 480. The halves come from int division, so a width of 101 gives 50.
        float halfWidth = this.getWidth() / 2;
        float halfHeight = this.getHeight() / 2;
        this.setX((float) position[0] - halfWidth);
        this.setY((float) position[1] - halfHeight);
    }

    @Override
    public void init(double[] coordinate) {
        this.geoCoordinate = coordinate;
    }

    /**
     * onTouchDown receives the view-local press point, and onMove receives raw screen coordinates
     * on each drag step.
     */
    public interface MoveListener {
        void onTouchDown(float rawX, float rawY);

        void onMove(float rawX, float rawY);
    }

    /**
     * Dims the view from full opacity to 0.6 over 100 ms, then starts a second 150 ms animation
     * back to full opacity when the first ends; both starts are posted through the handler.
     */
    private void fadeView(Handler handler, final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.6f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.6f, 1f);
                alphaAnimation1.setDuration(150);
                view.setAnimation(alphaAnimation1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.startAnimation(alphaAnimation1);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(alphaAnimation);
            }
        });
    }

    /**
     * Returns the same array passed to init, including any updates made during drags.
     */
    @Override
    public double[] getGeoCoordinate() {
        return this.geoCoordinate;
    }
}
