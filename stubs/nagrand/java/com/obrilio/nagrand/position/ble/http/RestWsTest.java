// Stand-in for the nagrand indoor-map engine's missing Java class RestWsTest (engine sources not available).
package com.obrilio.nagrand.position.ble.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the beacon service, which lists the beacons installed in a mall.
 */
public class RestWsTest {

    /**
     * Base URL of the beacon service. Shared by every positioning manager; their constructors set it.
     */
    public static String PROTOBUF_URL = "http://location.beacon-service.example/bluetooth/";

    /**
     * GETs PROTOBUF_URL with the query parameters mallId and appKey on a background thread and
     * calls back on the main thread: onComplete with the JSON array of the body, or onError with
     * the HTTP status (-1 when the request or the parsing failed).
     */
    public static void get(Context context, final long mallId, final String appKey, final RequestCallBack2 callBack) {
        final String url = Uri.parse(PROTOBUF_URL).buildUpon()
                .appendQueryParameter("mallId", String.valueOf(mallId))
                .appendQueryParameter("appKey", appKey == null ? "" : appKey)
                .build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                JSONArray array = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        array = new JSONArray(read(connection.getInputStream()));
                    }
                } catch (IOException | JSONException e) {
                    status = -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int s = status;
                final JSONArray result = array;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onComplete(result);
                        } else {
                            callBack.onError(s);
                        }
                    }
                });
            }
        }, "beacon_list").start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
