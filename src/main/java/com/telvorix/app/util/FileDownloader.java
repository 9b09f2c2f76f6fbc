/*
 * Downloads one URL to savePath plus the URL's last path segment, streaming the body in 1 KB reads
 * on a new thread started by each download call. ProgressListener is called from that worker
 * thread: onProgress with throttled percentages, onProgress(100) once the copy completes, or
 * onFailure when any exception is thrown.
 */
package com.telvorix.app.util;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载
 */
public class FileDownloader {

    public interface ProgressListener {
        void onProgress(int progress);

        /** The download stopped on a network or file error. */
        void onFailure();
    }

    public void download(String url, String path, ProgressListener listener) {
        Thread t = new Thread(new DownloadTask(url, path, listener));
        t.start();
    }

    class DownloadTask implements Runnable {

        private String url;
        private String savePath;
        private String fileName;
        private ProgressListener listener;

        public DownloadTask(String url, String path, ProgressListener listener) {
            this.url = url;
            this.savePath = path;
            this.fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            this.listener = listener;
        }

        public void run() {
            HttpURLConnection httpcon = null;
            RandomAccessFile f = null;
            InputStream is = null;
            try {
                URL u = new URL(url);
                URLConnection con = u.openConnection();
                httpcon = (HttpURLConnection) con;
                int length = httpcon.getContentLength();
                // 本地更新的文件
                f = new RandomAccessFile(savePath + fileName, "rwd");
                // An unknown content length (-1) is clamped to 0 so setLength does not throw;
                // "rwd" mode writes each content update to storage synchronously.
                f.setLength(Math.max(length, 0));
                int cur = 0;
                is = con.getInputStream();
                byte[] b = new byte[1024];
                int oldRate = 0;
                int len;
                while ((len = is.read(b)) != -1) {
                    cur += len;
                    f.write(b, 0, len);
                    // The percentage is truncated, e.g. 999 of 1000 bytes gives 99; with no known
                    // length the rate keeps its last value, so no intermediate progress is
                    // reported.
                    int rate = length > 0 ? (int) (((float) cur / length) * 100) : oldRate;
                    // Only changed values below 100 that are multiples of 10, 4 or 7 are reported,
                    // e.g. 28 passes and 29 does not; 100 is sent once, after the loop.
                    if (oldRate != rate && 100 != rate)
                        if (rate % 10 == 0 || rate % 4 == 0 || rate % 7 == 0) {
                            listener.onProgress(rate);
                            oldRate = rate;
                        }
                }
                is.close();
                f.close();
                listener.onProgress(100);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure();
            } finally {
                try {
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                try {
                    if (f != null) f.close();
                } catch (Exception ignored) {
                }
                if (httpcon != null) httpcon.disconnect();
            }
        }
    }
}
