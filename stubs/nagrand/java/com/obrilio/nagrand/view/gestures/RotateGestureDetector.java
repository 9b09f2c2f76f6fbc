// Stand-in for the nagrand indoor-map engine's missing Java class RotateGestureDetector (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotate gesture. It begins when a second finger goes down, reports each move while two
 * or more fingers stay down, and ends when a finger lifts. The listener reads the current event
 * through getEvent().
 */
public class RotateGestureDetector {

    /**
     * Listener with default answers: a gesture may begin, and moves are not consumed.
     */
    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private MotionEvent event;
    private boolean inProgress;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.event = event;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    listener.onRotate(this);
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

    /**
     * The event being handled; valid only inside a listener call.
     */
    public MotionEvent getEvent() {
        return event;
    }
}
