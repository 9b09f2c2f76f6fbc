// Stand-in for the nagrand indoor-map engine's missing Java class MyBeacon (engine sources not available).
package com.obrilio.nagrand.position.ble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A beacon installed in the mall, as listed by the beacon service: its identity and where it hangs
 * (map x, y and floor id).
 */
public class MyBeacon {

    private final String uuid;
    private final int major;
    private final int minor;
    private final double x;
    private final double y;
    private final long floorId;

    public MyBeacon(String uuid, int major, int minor, double x, double y, long floorId) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.x = x;
        this.y = y;
        this.floorId = floorId;
    }

    /**
     * Reads the service's beacon list. Each entry is an object with "uuid", "major", "minor",
     * "x", "y" and "floor_id" (the key names of the stand-in service); a null array gives null.
     */
    public static ArrayList<MyBeacon> parseBluTollthVo(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        ArrayList<MyBeacon> beacons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            beacons.add(new MyBeacon(o.getString("uuid"), o.getInt("major"), o.getInt("minor"),
                    o.getDouble("x"), o.getDouble("y"), o.getLong("floor_id")));
        }
        return beacons;
    }

    public String getUUID() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public long getFloorId() {
        return floorId;
    }
}
