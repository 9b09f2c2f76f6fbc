/*
 * Downloads one URL with several threads, each writing its own byte range into the same
 * preallocated file. download requests the resource first. Only on a 200 response does it read the
 * content length, size the local file to it, split it into threadCount ranges and start one
 * DownloadThread per range. Each thread opens its own connection with a Range header, seeks to its
 * start offset and writes what it receives. finishedThreads and startTime are shared across
 * threads.
 */
package com.telvorix.app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiThreadDownloader {

    private int threadCount = 3;
    private int timeoutMillis  = 10000; // 10 s超时
    private String requestMethod = "GET";
    private String userAgent;
    /**
     * Guarded by the outer instance's monitor in DownloadThread.run; a thread that fails never
     * increments it, so the elapsed time is then never printed.
     */
    private int finishedThreads = 0;
    private long startTime = 0;

    public void download(String path, String savePath) {

        try {
            // openConnection2 returns null when the URL cannot be parsed or opened; the exception
            // that follows here is caught and printed.
            HttpURLConnection conn = openConnection2(path);
            if (conn.getResponseCode() == 200) {
                int length = conn.getContentLength();
                // 本地随机生成一个跟服务器上一样大的文件
                try (RandomAccessFile raf = new RandomAccessFile(savePath + getFileName(path), "rwd")) {
                    // An unknown length of -1 makes setLength throw, which ends the download in
                    // the catch below before any thread starts.
                    raf.setLength(length);
                }
                // Example with length 1000 and three threads: size is 333 and the ranges are
                // 0-333, 334-666 and 667-1000. HTTP range ends are inclusive, so neighbouring
                // ranges do not overlap, and servers treat the last end, one past the final byte,
                // as the final byte.
                int size = length / threadCount;
                startTime = System.currentTimeMillis();
                for (int i = 0; i < threadCount; i++) {
                    int startIndex = i * size;
                    if (i != 0)
                        startIndex = i * size + 1;
                    int endIndex = (i + 1) * size;
                    if (i == (threadCount - 1))
                        endIndex = length;
                    new DownloadThread(path, savePath, startIndex, endIndex, i).start();
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private HttpURLConnection openConnection2(String urlPath){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(requestMethod);
            conn.setConnectTimeout(timeoutMillis);

            if (userAgent != null && !userAgent.equals("")) { // 判断是否设置了UserAgent
                conn.setRequestProperty("User-Agent", userAgent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    class DownloadThread extends Thread {

        private String url;
        private String savePath;
        private int startIndex;
        private int endIndex;
        private int threadIndex;

        public DownloadThread(String path, String savePath, int startIndex, int endIndex, int i) {
            this.url = path;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.threadIndex = i;
            this.savePath = savePath;
        }

        public void run() {
            try {
                HttpURLConnection conn = openConnection2(url);
                // The header has to be set before getInputStream, because that call sends the
                // request.
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
                try (InputStream is = conn.getInputStream();
                     RandomAccessFile raf = new RandomAccessFile(savePath + getFileName(url), "rwd")) {
                    // Only the thread starting at offset 0 accepts a full 200 response, since that
                    // body still begins at its own offset; every other thread needs 206 Partial
                    // Content or it fails.
                    if (startIndex != 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                        throw new IOException("Range request not honoured, response code " + conn.getResponseCode());
                    raf.seek(startIndex);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                synchronized (MultiThreadDownloader.this) {
                    finishedThreads = finishedThreads + 1;
                    if (finishedThreads == threadCount)
                        System.out.println("共耗时：" + (System.currentTimeMillis() - startTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTimeout(int timeout) {
        this.timeoutMillis = timeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    // 根据URL路径生成本地文件名
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }
}
