/*
 * Stores the data for one tile of a waterfall layout: its column index, image URL, asset manager
 * and height. All of it is read and written through plain accessors, with the numbers starting at
 * 0 and the references at null.
 */
package com.telvorix.app.view.widget.waterfallflow;

import android.content.res.AssetManager;

public class WaterfallItem {
	/**
	 * A final instance field, fixed at 1 for every item.
	 */
	public final int type = 1;
	private int column;
	private AssetManager assets;
	private  String imageUrl;
	private int height;

	public WaterfallItem() {
	}
	
	
	public int getColumn() {
		return column;
	}


	public void setColumn(int column) {
		this.column = column;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public AssetManager getAssets() {
		return assets;
	}

	public void setAssets(AssetManager assets) {
		this.assets = assets;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	

}
