/*
 * Wraps each bitmap that Universal Image Loader loads in a CircleDrawable with the configured
 * border width, then hands it to the target image view.
 */
package com.telvorix.app.view.circle;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

    /**
     * Passed unchanged to every CircleDrawable. The no-argument constructor sets it to 0, so the
     * circle then reaches the shorter side.
     */
    protected final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int border_width) {
        borderWidth = border_width;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Rejects any target that is not an ImageViewAware before a drawable is built.
        if(!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleDrawable(bitmap, this.borderWidth));
    }
}
