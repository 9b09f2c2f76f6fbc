/*
 * Map overlay marker showing one icon from the public_marker layout. init keeps the geo coordinate
 * and copies its first two values into mX and mY. position centres the view on the screen point it
 * is given. getFloorId returns the floorId field.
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

public class PublicMarkerView extends LinearLayout implements OverlayCell{

    public long floorId;

    private double[] geoCoordinate;

	private int floor;

	private double rawX;

	private double rawY;

    private ImageView iconView;

	private double mX;
	private double mY;

    public PublicMarkerView(Context context) {
        super(context);

        inflateViews();
    }

	/**
	 * floor is stored before inflation, and inflateViews does not read it.
	 */
	public PublicMarkerView(Context context, int floor) {
		super(context);

		this.floor = floor;

		inflateViews();
	}

    private void inflateViews() {
		LayoutInflater
				.from(getContext())
				.inflate(R.layout.public_marker,
						this);

        // Cached once per instance. setImageResource writes straight into it, so this lookup must
        // succeed first.
        iconView = (ImageView) findViewById(R.id.mark_icon);
    }

	public void setImageResource(int imageId){
		this.iconView.setImageResource(imageId);
	}

    @Override
    public void init(double[] geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
        // Needs an array of at least two elements, otherwise an ArrayIndexOutOfBoundsException is
        // thrown here.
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
        // Half the size uses integer division. For example, a 25-wide view at x 100 lands at 88,
        // not 87.5.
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
	 * Changes only mX. geoCoordinate keeps the value init stored.
	 */
	public void setmX(double mX) {
		this.mX = mX;
	}

	public double getmY() {
		return mY;
	}

	public void setmY(double mY) {
		this.mY = mY;
	}
}
