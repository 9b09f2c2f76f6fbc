/*
 * A TextView used as a map overlay cell, like the button variant. It keeps a geo coordinate and a
 * floor id, and init also turns the text blue.
 */
package com.obrilio.nagrand.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextOverlay extends TextView implements OverlayCell {

    private double[] geoCoordinate;
    
    public long mFloorId;//楼层id

    public TextOverlay(Context context) {
        super(context);
    }

    public TextOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(double[] geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
        this.setTextColor(Color.BLUE);
    }

    @Override
    public double[] getGeoCoordinate() {
        return geoCoordinate;
    }

    @Override
    public void position(double[] new_xy) {
        // Centers on the given point by subtracting half the width and height: a 60x20 view at
        // (300, 400) goes to (270, 390).
        this.setX((float) new_xy[0] - getWidth() / 2);
        this.setY((float) new_xy[1] - getHeight() / 2);
    }
    
    @Override
    public long getFloorId() {
        return mFloorId;
    }

}
