/*
 * Bare ImageView marker for a map overlay. It keeps the geo coordinate from init and a floor id,
 * and positions itself centred horizontally on the given point with its top edge on it.
 */
package com.telvorix.app.view.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrilio.nagrand.view.overlay.OverlayCell;

public class PlainMarkerView extends ImageView implements OverlayCell {

    public long floorId;

    private double[] geoCoordinate;

    public PlainMarkerView(Context context) {
        super(context);
    }

    public PlainMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlainMarkerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(double[] geoCoordinate) {
        // The array is kept by reference. Unlike the other markers, no x or y copy is taken.
        this.geoCoordinate = geoCoordinate;

    }

    @Override
    public double[] getGeoCoordinate() {
        return this.geoCoordinate;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void position(double[] coordinate) {
        // Only X is centred, so the image hangs below the point. For example, a 30-wide view at
        // (100, 50) gets X 85 and Y 50.
        setX((float) coordinate[0] - getWidth() / 2);
        setY((float) coordinate[1]);
    }

    @Override
    public long getFloorId() {
        return this.floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }
}
