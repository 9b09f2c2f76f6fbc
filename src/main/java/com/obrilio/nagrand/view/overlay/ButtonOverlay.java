/*
 * A Button that can sit on the map as an overlay cell: it keeps a geo coordinate and a floor id,
 * and centers itself on a screen point it is given.
 */
package com.obrilio.nagrand.view.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonOverlay extends Button implements OverlayCell {

    private double[] coordinate;
    
    public long mFloorId;//楼层id

    public ButtonOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtonOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonOverlay(Context context) {
        super(context);
    }

    @Override
    public void init(double[] coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public double[] getGeoCoordinate() {
        return coordinate;
    }

    @Override
    public void position(double[] screenCoordinate) {
        // Subtracting half the size centers the view: width 100 at x 500 gives X 450. The halving
        // is integer, so width 101 also subtracts 50. Before layout the size is 0, so the top-left
        // corner lands on the point.
        this.setX((float) screenCoordinate[0] - getWidth() / 2);
        this.setY((float) screenCoordinate[1] - getHeight() / 2);
    }
    
    @Override
    public long getFloorId() {
        return mFloorId;
    }

}
