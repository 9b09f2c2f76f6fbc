/*
 * Decodes image files into bitmaps, shrinks them by pixel sampling or by JPEG quality, and writes
 * them back out as JPEG files. Decoding goes through loadBitmap at full size or through
 * decodeScaledBitmap, which first reads only the image bounds and then decodes again with a sample
 * size taken from the longer side. compressBitmap runs the same two-pass scheme on in-memory JPEG
 * bytes. The save methods pair one decoder with saveBitmap or saveBitmapUnderSize, and the
 * file-level variants delete the source only after the save returns. The class has no fields, so
 * instances hold no state between calls.
 */
package com.telvorix.app.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * loadBitmap:(读取bitmap)
     * 
     * @param filePath
     * @return
     */
    public Bitmap loadBitmap(String filePath) {
        // Sample size 1 decodes at full resolution. RGB_565 uses two bytes per pixel and drops
        // alpha, which halves memory compared with ARGB_8888.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // BitmapFactory returns null when the file is missing or cannot be decoded.
        Bitmap bmWall = BitmapFactory.decodeFile(filePath, opts);
        return bmWall;

    }

    /**
     * saveBitmap:(本地化bitmap)
     * 
     * @param bitmap
     * @param savePath
     */
    public void saveBitmap(Bitmap bitmap, String savePath) throws FileNotFoundException {
        // Opening the stream creates or truncates the file at savePath, and it throws before any
        // encoding if the path cannot be opened. Quality 100 is the highest JPEG setting, not
        // lossless.
        FileOutputStream out = new FileOutputStream(savePath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            try {
                // Closing in finally releases the file even when compress throws. A close failure
                // is only printed, so the method still returns normally.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * decodeScaledBitmap:(按比例计算缩放比例来缩小图片)
     * 
     * @param filePath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap decodeScaledBitmap(String filePath, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode allocates no pixels and only fills
        // outWidth and outHeight, which drive the sample size.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(filePath, options);
        // This must be cleared before the second decode, otherwise that decode would again return
        // no bitmap.
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        Log.v("", "=====原始宽度===="+w);
        Log.v("", "=====原始高度===="+h);
        // 按比例值缩放
        int scale = 1;
        // Scale follows the longer side. A square image (w == h) is bounded by width. For 4000x3000
        // with width 800, scale is 5; the decoder rounds that down to a power of two, 4, giving
        // 1000x750.
        if (w >= h && w > width) {
            scale = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            scale = (int) (options.outHeight / height);
        }
        // Keeps the sample size at least 1 (no scaling), for example when a negative width or
        // height gives a negative quotient.
        if (scale <= 0)
            scale = 1;
        options.inSampleSize = scale;
        Log.v("", "====缩放比例：======="+options.inSampleSize);

        // Second decode of the same file with the chosen sample size. It returns null if the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * compressBitmap:(压缩质量，后按比例计算缩放比例 有失真)
     * 
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public Bitmap compressBitmap(Bitmap bitmap, float width, float height) {

        // Re-encodes the bitmap to JPEG in memory so the sampled decode below can run from bytes
        // instead of from a file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Because of integer division, the quality 50 pass starts at 1,049,600 bytes (1025 KB) and
        // not at exactly 1 MB.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Bounds-only pass, as in decodeScaledBitmap. It consumes isBm, which is why a fresh
        // stream over the same bytes is built for the real decode.
        BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        // 按比例值缩放
        int scale = 1;
        // Same longer-side rule as decodeScaledBitmap: a 3000x4000 portrait with height 800 gets
        // scale 5, which the decoder rounds down to 4, giving 750x1000.
        if (w >= h && w > width) {
            scale = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            scale = (int) (options.outHeight / height);
        }
        if (scale <= 0)
            scale = 1;
        options.inSampleSize = scale;
        ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm2, null, options);
    }

    /**
     * saveBitmapUnderSize:(降低质量直到不超过exceptSize KB后保存到文件)
     * 
     * @param bitmap
     * @param tempPath
     * @param exceptSize
     */
    public void saveBitmapUnderSize(Bitmap bitmap, String tempPath, int exceptSize)
            throws IOException {
        // Compresses fully in memory first, so only the final accepted bytes reach the file.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // An exceptSize of 0 keeps stepping quality down until the data is under 1024 bytes or
        // quality reaches 0.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        // Integer KB division means up to 1023 bytes over the limit still passes. Quality steps
        // 100, 90, and so on down to 0. If quality 0 still exceeds exceptSize, the quality 0 data
        // is saved.
        while (output.toByteArray().length / 1024 > exceptSize && quality > 0) { // 循环判断如果压缩后图片是否大于限定大小,大于继续压缩
            output.reset();// 重置baos即清空baos
            quality -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // Creates or overwrites tempPath with the bytes from the last compression pass.
        FileOutputStream fos = new FileOutputStream(tempPath);
        fos.write(output.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * compressAndSave:(读取图片，按大小压缩后保存，可删除原图)
     * 
     * @param filePath
     * @param savePath
     * @param exceptSize
     * @param isChooseForLower150
     */
    public void compressAndSave(String filePath, String savePath, int exceptSize,
            boolean isChooseForLower150) throws IOException {
        // Decodes at full size, then lowers JPEG quality until the output fits exceptSize KB.
        Bitmap bitmap = loadBitmap(filePath);
        saveBitmapUnderSize(bitmap, savePath, exceptSize);
        // 是则删除路径下用户选择的原图
        if (isChooseForLower150) {
            // Deletion runs only after saveBitmapUnderSize has returned. If that call threw, the
            // exception leaves the source file in place.
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * saveScaledBitmap:(缩放bitmap后保存)
     * 
     * @param bitmap
     * @param target
     * @param width
     * @param height
     */
    public void saveScaledBitmap(Bitmap bitmap, String target, float width, float height)
            throws FileNotFoundException {
        // Goes through compressBitmap, so the bitmap is first re-encoded as JPEG (quality 50 if
        // over 1024 KB), then sampled down, then saved again at quality 100.
        saveBitmap(compressBitmap(bitmap, width, height), target);
    }

    /**
     * saveScaledFile:(缩放图片文件后保存，可删除原图)
     * 
     * @param filePath
     * @param target
     * @param width
     * @param height
     * @param isChooseForLower150
     */
    public void saveScaledFile(String filePath, String target, float width, float height,
            boolean isChooseForLower150) throws FileNotFoundException {
        // Samples during decoding instead of scaling a full-size bitmap, so the original pixels
        // are never fully loaded.
        Bitmap bitmap = decodeScaledBitmap(filePath, width, height);
        saveBitmap(bitmap, target);
        // 是则删除路径下用户选择的原图
        if (isChooseForLower150) {
            // As in compressAndSave, the source is removed only once saveBitmap has returned
            // without throwing.
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * 图片等比压缩后保存到 folderPath 下的 imgName
     * 
     * @return 保存后的路径
     */
    @SuppressLint("NewApi")
    public static String compressImage(String uri, String folderPath, String imgName, int mBound, int mBottom) {
        FileOutputStream fos = null;
        File f = new File(uri);
        // Logs the source size in megabytes: f.length() in bytes, divided by 1024 twice.
        Log.v("", "=====压缩前file.length======="+f.length() / 1024.0 / 1024.0);

        // Through decodeScaledBitmap's longer-side rule, mBound caps the width of landscape or
        // square images and mBottom caps the height of portrait ones.
        Bitmap bm = decodeScaledBitmap(uri, mBound, mBottom);
        Log.v("", "=====压缩后宽度=======" + bm.getWidth());
        Log.v("", "=====压缩后高度=======" + bm.getHeight());

        File dir = new File(folderPath);
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up when the output stream is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f2 = new File(dir, imgName);
        if (!f2.exists()) {
            try {
                f2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            fos = new FileOutputStream(f2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // This is the only place that returns null: the output file could not be opened for
            // writing.
            return null;
        }
        // Re-encodes the sampled bitmap at quality 100, overwriting any existing file with that
        // name.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            Log.v("", "=====保存成功=======");
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.v("", "=====压缩后file.length======="+f2.length() / 1024.0 / 1024.0);
        // The file was written as new File(dir, imgName). This joined string matches that path
        // only when folderPath ends with a separator.
        return folderPath + imgName;
    }

    /**
     * deleteFilesInDir:(删除dir中的所有文件)
     * 
     * @param dir
     */
    public static void deleteFilesInDir(String dir) {
        File deldir = new File(dir);// 根据文件路径新建File类
        if(deldir.exists()){
            // Only direct children are listed, so subfolders and their contents stay untouched.
            File[] files = deldir.listFiles();// 得到该目录下的所有子文件
            // listFiles gives null when the path is not a directory or cannot be read.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {// 只删除文件，不删除子目录
                    file.delete();// 删除子文件
                    Log.v("", "===删除文件成功");
                }
            }
        }else{
            Log.v("", "===删除文件失败,该文件不存在");
        }
        
    }

}
