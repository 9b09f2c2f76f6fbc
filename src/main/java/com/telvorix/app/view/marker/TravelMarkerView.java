/*
 * Map overlay marker with one icon from the travel_marker layout. init stores the geo coordinate
 * and copies its first two values into mX and mY. position centres the view on a screen point.
 * getFloorId returns the id set through setFloorId or the public field.
 */
package com.telvorix.app.view.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrilio.nagrand.view.overlay.OverlayCell;
import com.telvorix.app.R;

public class TravelMarkerView extends LinearLayout implements OverlayCell{

    public long floorId;

    private double[] geoCoordinate;

	private int floor;

	private double rawX;

	private double rawY;

    private ImageView iconView;

	private double mX;
	private double mY;

    public TravelMarkerView(Context context) {
        super(context);

        inflateViews();
    }

	public TravelMarkerView(Context context, int floor) {
		super(context);

		this.floor = floor;

		inflateViews();
	}

    /**
     * Attaches travel_marker to this LinearLayout, then caches mark_icon. The layout must contain
     * that id, or setImageResource fails on null.
     */
    private void inflateViews() {
		LayoutInflater
				.from(getContext())
				.inflate(R.layout.travel_marker,
						this);

        iconView = (ImageView) findViewById(R.id.mark_icon);
    }

	public void setImageResource(int imageId){
		this.iconView.setImageResource(imageId);
	}

    @Override
    public void init(double[] geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
        // An array shorter than two elements throws ArrayIndexOutOfBoundsException here.
        this.mX = geoCoordinate[0];
        this.mY = geoCoordinate[1];
    }

    @Override
    public double[] getGeoCoordinate() {
        return this.geoCoordinate;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void position(double[] coordinate) {
        setX((float) coordinate[0] - getWidth() / 2);
        // Before the first layout pass the width and height are 0, so the top-left corner, not the
        // centre, lands on the point.
        setY((float) coordinate[1] - getHeight() / 2);
    }

    @Override
    public long getFloorId() {
        return this.floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }


	public double getmX() {
		return mX;
	}


	/**
	 * Updates only mX. The view does not move, since only position sets X and Y.
	 */
	public void setmX(double mmX) {
		this.mX = mmX;
	}


	public double getmY() {
		return mY;
	}


	public void setmY(double mrawY) {
		this.mY = mrawY;
	}

}
