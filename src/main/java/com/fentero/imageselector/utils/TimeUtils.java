/*
 * Formats millisecond timestamps with a caller's SimpleDateFormat pattern, and gives a photo's
 * date as yyyy-MM-dd from either a timestamp or a file's last-modified time.
 */
package com.fentero.imageselector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String timeFormat(long millisecond, String format) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is ever shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(millisecond));
    }

    public static String formatPhotoDate(long millisecond) {
        return timeFormat(millisecond, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file gives the epoch date as a fixed string, never null.
        return "1970-01-01";
    }

}
