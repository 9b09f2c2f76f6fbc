/*
 * Builds a timestamped JPEG file path for a new photo without creating the file on disk. The path
 * is in the shared Pictures directory when external storage is mounted, and in the app's cache
 * directory otherwise.
 */
package com.fentero.imageselector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * create the temp file
     * @return  the image file
     */
    public static File createTmpFile(Context context) {
        // 优先保存到SD卡中
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File pictureDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The name only goes down to the second, so two calls within the same second return
            // the same path.
            String fileName = "multi_image_"
                    + TimeUtils.timeFormat(System.currentTimeMillis(), "yyyyMMdd_HHmmss")
                    ;
            File tmpFile = new File(pictureDir, fileName + ".jpg");
            return tmpFile;
        } else {
            // Used when external media is not mounted; the cache directory belongs to the app
            // alone.
            File cacheDir = context.getCacheDir();
            String fileName = "multi_image_"
                    + TimeUtils.timeFormat(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
            File tmpFile = new File(cacheDir, fileName + ".jpg");
            return tmpFile;
        }
    }

}
