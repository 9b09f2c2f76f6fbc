/*
 * Draws a compass for a bound MapView, in one of two modes chosen once in init from the
 * background. In compass mode onDraw paints a translucent disc, a red triangle pointing north, a
 * white triangle pointing south and a rotated "北" label, all from the map's current rotation. In
 * rotation mode the view draws nothing itself and instead rotates the whole view, background
 * included, against the map rotation. Nothing is drawn until setMapView supplies a map, and the
 * compass only follows the map when it is redrawn.
 */
package com.midaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obrilio.nagrand.view.MapView;

/**
 * 指南针控件 两种模式：<br>
 * 1、默认模式：<br>
 * 按控件宽高中较小的一边绘制圆形指南针<br>
 * 2、图片旋转模式，设置了有效的背景图片时使用<br>
 * 绘制时按mapView的旋转角度进行指南针、图片的旋转更新
 */
public class Compass extends View {	
	private Context context;
	
	/** 地图对象 */
	private MapView mapView = null;

	/** 指南针高度 */
	private float height = 0;
	
	/** 宽度 */
	private float width = 0;

	/** 圆半径 */
	private float radius = 0;
	
	/** 画笔 */
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 当前的默认绘制模式 */
	private int drawMode = MODE_COMPASS;
	
	/** 当前角度值 */
	private double heading;
	
	/** 指南针绘制模式 */
	public static final int MODE_COMPASS = 0;
	
	/** 旋转图片绘制模式 */
	public static final int MODE_ROTATION = 1;

	public Compass(Context context) {
		super(context);
		init(context, null);
	}

	public Compass(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public Compass(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}

	private void init(Context context,AttributeSet attrs){
		this.context=context;
		setClickable(true);
		// 有有效尺寸的背景图片时使用图片旋转模式
		if(super.getBackground() != null){
			// A background whose minimum width and height are both non-zero counts as a usable
			// image; drawMode is set only here, so setting a background after construction does
			// not switch modes.
			if(super.getBackground().getMinimumHeight()!=0 && super.getBackground().getMinimumWidth()!=0){
				drawMode = MODE_ROTATION;

			}else{
				drawMode = MODE_COMPASS;
			}
		}else{
			drawMode = MODE_COMPASS;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		switch (drawMode) {
		case MODE_COMPASS:
			if (mapView != null) {
				height = canvas.getHeight();
				width = canvas.getWidth();
				// The disc uses the shorter side, e.g. a 200x120 canvas gives diameter 120 and
				// radius 60, centred at (60,60), so in a non-square view the compass sits at the
				// top-left.
				if (height > width) {
					radius = width;
				} else {
					radius = height;
				}
				height = radius;
				width = radius;


				radius = radius / 2;

				//画布绘制
				circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
				// Alpha 100 of 255 makes the disc semi-transparent over the map.
				circlePaint.setAlpha(100);
				canvas.drawCircle(radius, radius, radius, circlePaint);

				// 指南针朝向，取反
				heading = -mapView.getRotate();
				//一共4个点来绘制指南针
				CompassPoint point0 = new CompassPoint(radius + radius * (float) Math.sin(Math.toRadians(heading)), radius - radius * (float) Math.cos(Math.toRadians(heading)));
				// For heading 0 with radius r: point0 is (r,0) at the top and point1 is (r,2r) at
				// the bottom; point2 and point3 are (0.6r,r) and (1.4r,r), giving a diamond split
				// into two triangles on a shared base 0.8r wide.
				CompassPoint point1 = new CompassPoint(radius + radius * (float) Math.sin(Math.toRadians(heading + 180)), radius - radius * (float) Math.cos(Math.toRadians(heading + 180)));
				CompassPoint point2 = new CompassPoint(radius * (1 + 0.4f * (float) Math.sin(Math.toRadians(heading - 90))), radius * (1 - 0.4f * (float) Math.cos(Math.toRadians(heading - 90))));
				CompassPoint point3 = new CompassPoint(radius * (1 + 0.4f * (float) Math.sin(Math.toRadians(heading + 90))), radius * (1 - 0.4f * (float) Math.cos(Math.toRadians(heading + 90))));
 
				//准备画笔
				Paint paint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint0.setColor(Color.parseColor("#ffff0000"));
				paint0.setStyle(Paint.Style.FILL_AND_STROKE);

				Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint1.setColor(Color.parseColor("#ffffffff"));
				paint1.setStyle(Paint.Style.FILL_AND_STROKE);

				//绘制指南针中的两个三角形
				Path path0 = new Path();
				path0.moveTo(point0.getX(), point0.getY());
				path0.lineTo(point2.getX(), point2.getY());
				path0.lineTo(point3.getX(), point3.getY());
				path0.close();

				Path path1 = new Path();
				path1.moveTo(point1.getX(), point1.getY());
				path1.lineTo(point2.getX(), point2.getY());
				path1.lineTo(point3.getX(), point3.getY());
				path1.close();

				// Only the triangle from point0 is red, so red marks the north end.
				canvas.drawPath(path0, paint0);
				canvas.drawPath(path1, paint1);

				//准备绘制字体的画笔
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setTextAlign(Paint.Align.CENTER);
				paint2.setTextSize(radius / 3);
				paint2.setColor(Color.parseColor("#ffffffff"));

				canvas.save();
				// Rotating the canvas about the centre keeps the label aligned with the needle;
				// save and restore stop this rotation from leaking into later drawing.
				canvas.rotate((float) heading, radius, radius);
				// Centre-aligned at baseline 0.8r with size r/3, the label sits just above the
				// centre inside the red half.
				canvas.drawText("北", radius, radius * 0.8f, paint2);
				canvas.restore();
			}

			break;
		case MODE_ROTATION:
			//默认没有动画
			if (mapView != null) {
				// setRotation turns the entire view, background image included, about its pivot.
				setRotation((float)-mapView.getRotate());
			}
			break;
		}
	}

	/**
	 * 指南针的点类，用于绘制指南针
	 */
	private class CompassPoint {
		private float x;
		private float y;

		CompassPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
		
		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	/** 绑定地图 */
	public void setMapView(MapView mapView) {
		// invalidate makes the compass draw at once instead of waiting for another redraw.
		this.mapView = mapView;
		invalidate();
	}
}
