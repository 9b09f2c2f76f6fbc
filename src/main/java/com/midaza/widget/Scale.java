/*
 * Draws a map scale bar sized from the bound MapView. onDraw asks the map for the pixel length of
 * 10 real units and steps down through 5, 2, 1, 0.5 and 0.2 until a length fits the view's width,
 * then draws a centred bar with end ticks and a "米" label. Nothing is drawn until setMapView binds
 * a map.
 */
package com.midaza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrilio.nagrand.view.MapView;

/**
 * 比例尺控件<p>
 * <ul>比例尺从直线可视范围的两端像素比例换算到真实世界的距离间隔</ul>
 */
public class Scale extends View {
	

	/** 地图对象 */
	private MapView mapView = null;

	/** 比例尺控件高度 */
	private int height = 0;

	/** 比例尺控件宽度 */
	private int width = 0;
	
	/** 画笔 */
	private Paint paint = new Paint();

	/** 线宽 */
	private float lineWidth=0;

	private Context context;
	
	private static final String SC="http://schemas.android.com/apk/res-auto";

	public Scale(Context context) {
		super(context);
		init(context,null);
	}

	public Scale(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context,attrs);
	}

	public Scale(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}

	private void init(Context context,AttributeSet attrs){
		this.context = context;
		paint.setAntiAlias(true);
		if (attrs != null) {
			// The default of 0 gives Android's one-pixel hairline stroke.
			lineWidth = attrs.getAttributeFloatValue(SC,"LineWidth",0);
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (mapView != null) {
			height = canvas.getHeight();
			width = canvas.getWidth();
			
			float tempPixDistance=mapView.getPixelLengthFromRealDistance(10);
			String tempLabel = "10";

			// 逐级缩小刻度，直到比例尺长度不超过控件宽度
			if (mapView.getPixelLengthFromRealDistance(10) > width) {
				tempLabel = "5";
				tempPixDistance=mapView.getPixelLengthFromRealDistance(5);
				if (mapView.getPixelLengthFromRealDistance(5) > width) {
					tempLabel = "2";
					tempPixDistance=mapView.getPixelLengthFromRealDistance(2);
					if (mapView.getPixelLengthFromRealDistance(2) > width) {
						tempLabel = "1";
						tempPixDistance=mapView.getPixelLengthFromRealDistance(1);
						if (mapView.getPixelLengthFromRealDistance(1) > width) {
							tempLabel = "0.5";
							tempPixDistance=mapView.getPixelLengthFromRealDistance(0.5f);
							if (mapView.getPixelLengthFromRealDistance(0.5f) > width) {
								tempLabel = "0.2";
								tempPixDistance=mapView.getPixelLengthFromRealDistance(0.2f);
							}
						}
					}
				}
			}		
			
			float pixDistance=tempPixDistance;
						
		
			// 绘制直线
			drawScaleLine(canvas,pixDistance);

			// 绘制文字标注
			drawScaleLabel(canvas,tempLabel);
		}
	}

	/**
	 * 绘制比例尺线
	 * @param canvas 画布
	 * @param pixDistance 比例尺长度（像素）
	 */
	private void drawScaleLine(Canvas canvas,float pixDistance){

		paint.setStrokeWidth(lineWidth);

		// 比例尺；
		canvas.drawLine(width/2-0.5f*pixDistance, 0.9f*height, width/2+0.5f*pixDistance, 0.9f*height, paint);
		canvas.drawLine(width/2-0.5f*pixDistance, 0.8f*height, width/2-0.5f*pixDistance, height, paint);
		canvas.drawLine(width/2+0.5f*pixDistance, 0.8f*height, width/2+0.5f*pixDistance, height, paint);
	}

	/**
	 * 绘制比例尺文字
	 * @param canvas 画布
	 * @param distance 距离标注
	 */
	@SuppressWarnings("deprecation")
	private void drawScaleLabel(Canvas canvas,String distance){

		// A zero stroke width keeps the line width from thickening the text.
		paint.setStrokeWidth(0);
		float[] lableWidth = new float[distance.length()];

		// 比例尺数字；
		paint.setTextSize(height / 4);
		paint.setTextAlign(Paint.Align.CENTER);

		// 计算对齐间隔；
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so subtracting it puts the top of the text near one third of the
		// height, above the bar.
		canvas.drawText(distance + "米", width / 2, height / 3 - fm.ascent, paint);
	}

	/**
	 * 设置比例尺的粗细
	 * @param linewidth 线宽
	 */
	public void setLineWidth(float linewidth){
		lineWidth=linewidth;
		invalidate();
	}

	/** 绑定地图 */
	public void setMapView(MapView view) {
		mapView = view;
		invalidate();
	}
}
