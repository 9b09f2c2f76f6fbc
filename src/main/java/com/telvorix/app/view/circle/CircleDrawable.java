/*
 * Draws a bitmap cropped to a circle centred in the drawable's bounds. The bitmap is painted
 * through a clamped BitmapShader. On every bounds change the shader matrix is rescaled to cover
 * the bounds and the radius is recomputed. draw then paints one anti-aliased circle with that
 * shader.
 */
package com.telvorix.app.view.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    protected Bitmap bitmap;
    protected final BitmapShader shader;
    protected final Paint paint;
    /**
     * Half the shorter side of the bounds minus borderWidth. Only updateRadius sets it, so it
     * stays 0 until bounds are first set.
     */
    protected float radius;
    protected final int borderWidth;
    public static final String TAG = "CircleDrawable";

    public CircleDrawable(Bitmap bitmap){
        this(bitmap, 0);
    }

    public CircleDrawable(Bitmap bitmap, int borderWidth){
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        // With CLAMP, edge pixels are repeated wherever the scaled bitmap does not reach a side of
        // the bounds.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // draw reads the radius and the shader's matrix but never recomputes them, so both must be
        // refreshed here.
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if(bounds != null) {
            Matrix matrix = new Matrix();
            float scale_x = bounds.width() / (float)bitmap.getWidth();
            float scale_y = bounds.height() / (float) bitmap.getHeight();
            // The larger factor makes the bitmap cover both axes and crops the overflow. For
            // example, a 100x50 bitmap in 80x80 bounds gives scale_x 0.8 and scale_y 1.6, so scale
            // is 1.6 and the bitmap is drawn at 160x80.
            float scale = (scale_x > scale_y) ? scale_x : scale_y;
            matrix.postScale(scale, scale);
            // The translation runs after scaling, so the scaled image's origin lands on the
            // top-left corner of the bounds.
            matrix.postTranslate(bounds.left, bounds.top);
            shader.setLocalMatrix(matrix);
        }
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        // For example, 80x120 bounds with borderWidth 4 give 40 - 4 = 36, which leaves 4 pixels
        // between the circle and the shorter edges.
        radius = (bounds.width() < bounds.height() ? bounds.width() / 2.0f : bounds.height() / 2.0f) - borderWidth;
    }
}
