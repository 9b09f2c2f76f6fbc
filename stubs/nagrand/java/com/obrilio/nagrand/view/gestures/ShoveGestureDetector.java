// Stand-in for the nagrand indoor-map engine's missing Java class ShoveGestureDetector (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger shove (tilt) gesture: two fingers side by side moved up or down. It begins when the
 * second finger goes down with the line between the fingers within MAX_ANGLE of horizontal,
 * reports each move while two or more fingers stay down, and ends when a finger lifts. The listener
 * reads the current event through getEvent().
 */
public class ShoveGestureDetector {

    /** About 20 degrees, in radians. */
    private static final double MAX_ANGLE = Math.toRadians(20);

    /**
     * Listener with default answers: a gesture may begin, and moves are not consumed.
     */
    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }

        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }
    }

    private final SimpleOnShoveGestureListener listener;
    private MotionEvent event;
    private boolean inProgress;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.event = event;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2 && fingersLevel(event)) {
                    inProgress = listener.onShoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    listener.onShove(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static boolean fingersLevel(MotionEvent event) {
        double dx = Math.abs(event.getX(1) - event.getX(0));
        double dy = Math.abs(event.getY(1) - event.getY(0));
        return Math.atan2(dy, dx) < MAX_ANGLE;
    }

    /**
     * The event being handled; valid only inside a listener call.
     */
    public MotionEvent getEvent() {
        return event;
    }
}
