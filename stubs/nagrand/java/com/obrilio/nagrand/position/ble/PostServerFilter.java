// Stand-in for the nagrand indoor-map engine's missing Java class PostServerFilter (engine sources not available).
package com.obrilio.nagrand.position.ble;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.position.Filter;
import com.obrilio.nagrand.position.Location;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Filter that filters nothing but reports each new location to the beacon service: a JSON POST to
 * url with the app key, the package name, x, y and floor_id, sent on handler's thread.
 */
public class PostServerFilter implements Filter {

    private static final String TAG = "PostServerFilter";

    private final String url;
    private final String appKey;
    private final String packageName;
    private final Handler handler;

    public PostServerFilter(String url, Context context, String appKey, Handler handler) {
        this.url = url;
        this.appKey = appKey;
        this.packageName = context.getPackageName();
        this.handler = handler;
    }

    /**
     * The values are read here, since the caller resets the location objects after the call.
     * Always returns false.
     */
    @Override
    public boolean filter(Location location, Location afterLocation) {
        if (afterLocation == null) {
            return false;
        }
        final JSONObject body = new JSONObject();
        try {
            Coordinate c = afterLocation.getPoint().getCoordinate();
            body.put("appKey", appKey);
            body.put("package", packageName);
            body.put("x", c.getX());
            body.put("y", c.getY());
            body.put("floor_id", Location.floorId.get(afterLocation.getProperties()));
        } catch (JSONException e) {
            Log.w(TAG, e);
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                post(body.toString());
            }
        });
        return false;
    }

    private void post(String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "location report failed: HTTP " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "location report failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
