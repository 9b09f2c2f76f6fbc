/*
 * Map overlay marker built from the conn_marker layout: an icon plus two text views that always
 * hold the same tip. init stores the geo coordinate and copies its first two values into mX and
 * mY. position places the view centred on the screen point it is given. getFloorId returns
 * whatever was last written to floorId.
 */
package com.telvorix.app.view.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.nagrand.view.overlay.OverlayCell;
import com.telvorix.app.R;

public class ConnMarkerView extends LinearLayout implements OverlayCell{

    /**
     * Both the public field and setFloorId write it. It is 0 until one of them does.
     */
    public long floorId;

    private double[] geoCoordinate;

	private int floor;

	private double rawX;

	private double rawY;

    private ImageView iconView;

    private TextView tipView;

    private TextView invisibleTipView;

	private double mX;
	private double mY;

    public ConnMarkerView(Context context) {
        super(context);

        inflateViews();
    }

	public ConnMarkerView(Context context, int floor) {
		super(context);

		this.floor = floor;

		inflateViews();
	}

    /**
     * Inflates conn_marker with this view as the root, so the layout's children become children of
     * this LinearLayout. It then caches the three views the setters write into. Every constructor
     * runs it before returning.
     */
    private void inflateViews() {
		LayoutInflater
				.from(getContext())
				.inflate(R.layout.conn_marker,
						this);

        iconView = (ImageView) findViewById(R.id.mark_icon);
        tipView = (TextView) findViewById(R.id.tv_tip);
        invisibleTipView = (TextView) findViewById(R.id.tv_invisible_tip);
    }

    public void setLocation(int floor, double x, double y) {
        this.floor = floor;
        this.rawX = x;
        this.rawY = y;

    }

	public void setLocationAndIcon(int floor, double x, double y, int imageId){
		this.floor = floor;
		this.rawX = x;
		this.rawY = y;

		this.iconView.setImageResource(imageId);
	}

	public void setImageResource(int imageId){
		this.iconView.setImageResource(imageId);
	}

    public void setTip(String tip) {
        tipView.setText(tip);
        // Both tip views always get the same text.
        invisibleTipView.setText(tip);
    }

    @Override
    public void init(double[] geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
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
        // Subtracting half the size centres the view on the point. For example, a 40x20 view at
        // (100, 50) gets X 80 and Y 40. The halves use integer division, so a width of 41 shifts
        // by 20. Before layout the size is 0, and the top-left corner lands on the point.
        setX((float) coordinate[0] - getWidth() / 2);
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
	 * Changes only mX. It neither moves the view nor touches geoCoordinate.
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
