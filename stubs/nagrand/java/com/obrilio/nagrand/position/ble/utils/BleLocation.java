// Stand-in for the nagrand indoor-map engine's missing Java class BleLocation (engine sources not available).
package com.obrilio.nagrand.position.ble.utils;

import com.obrilio.nagrand.position.Location;

/**
 * The engine location that BeaconPositioningManager reports; it is filled through reset().
 */
public class BleLocation extends Location {

    public BleLocation() {
        super();
    }
}
