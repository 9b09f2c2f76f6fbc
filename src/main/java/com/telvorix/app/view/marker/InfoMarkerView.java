/*
 * Map overlay marker that also implements SearchResultItem. It inflates the public_marker layout
 * for its icon and carries a name, a Spannable, a floor name, a FloorModel and a LocationModel,
 * all through plain accessors. init stores the geo coordinate and copies its first two values into
 * mX and mY. position centres the view on the screen point it is given.
 */
package com.telvorix.app.view.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrilio.nagrand.data.FloorModel;
import com.obrilio.nagrand.data.LocationModel;
import com.obrilio.nagrand.view.overlay.OverlayCell;
import com.telvorix.app.R;
import com.telvorix.app.view.search.SearchResultItem;

public class InfoMarkerView extends LinearLayout implements OverlayCell, SearchResultItem{

    public long floorId;

    private double[] geoCoordinate;

	private LocationModel locationModel;

	private String floorName;

	private FloorModel floorModel;

	public FloorModel getFloorModel() {
		return floorModel;
	}

	public void setFloorModel(FloorModel floorModel) {
		this.floorModel = floorModel;
	}

	public LocationModel getLocationModel() {
		return locationModel;
	}

	public void setLocationModel(LocationModel locationModel) {
		this.locationModel = locationModel;
	}

	private String name;

	private Spannable spannable;

	/**
	 * Set by the id constructor, setLocation, setLocationAndIcon and setmId. The two location
	 * setters take an int, which widens into this long.
	 */
	private long id;

	private double rawX;

	private double rawY;

    private ImageView iconView;

	private double mX;
	private double mY;

    public InfoMarkerView(Context context) {
        super(context);

        inflateViews();
    }

	public InfoMarkerView(Context context, long id) {
		super(context);

		this.id = id;

		inflateViews();
	}

    private void inflateViews() {
		LayoutInflater
				.from(getContext())
				.inflate(R.layout.public_marker,
						this);

        iconView = (ImageView) findViewById(R.id.mark_icon);
    }

    /**
     * Here the first argument is an id, not a floor. rawX and rawY are stored without changing mX,
     * mY or the view's position.
     */
    public void setLocation(int id, double x, double y) {
        this.id = id;
        this.rawX = x;
        this.rawY = y;

    }

	public void setLocationAndIcon(int id, double x, double y, int imageId){
		this.id = id;
		this.rawX = x;
		this.rawY = y;

		// iconView comes from inflateViews, which every constructor runs. After setmIconView, this
		// call writes to the replacement view instead.
		this.iconView.setImageResource(imageId);
	}

	public void setImageResource(int imageId){
		this.iconView.setImageResource(imageId);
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
        // Centres the view on the point. Before layout the width and height are 0, so the top-left
        // corner lands on the point.
        setX((float) coordinate[0] - getWidth() / 2);
        setY((float) coordinate[1] - getHeight() / 2);
    }

    @Override
    public long getFloorId() {
        // Returns only the floorId field, which is 0 unless set. floorModel has no effect on it.
        return this.floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

	public double getmX() {
		return mX;
	}

	public void setmX(double mX) {
		this.mX = mX;
	}

	public double getmY() {
		return mY;
	}

	public void setmY(double mY) {
		this.mY = mY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Spannable getSpannable() {
		return spannable;
	}

	public void setSpannable(Spannable spannable) {
		this.spannable = spannable;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public ImageView getmIconView() {
		return iconView;
	}

	/**
	 * Replaces the cached reference only. The view inflated from public_marker stays in the
	 * layout.
	 */
	public void setmIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public long getmId() {
		return id;
	}

	/**
	 * Overwrites the same id that setLocation and the constructor set.
	 */
	public void setmId(long id) {
		this.id = id;
	}

}
