// Stand-in for the nagrand indoor-map engine's missing Java class Region (engine sources not available).
package com.obrilio.nagrand.position.ble;

/**
 * The beacons to range: a proximity UUID and, when not null, a major and a minor.
 */
public class Region {

    private final String identifier;
    private final String proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    /**
     * UUIDs compare without dashes and case; a null major or minor matches any value.
     */
    boolean matches(Beacon beacon) {
        return proximityUUID != null
                && normalize(proximityUUID).equals(normalize(beacon.getProximityUUID()))
                && (major == null || major == beacon.getMajor())
                && (minor == null || minor == beacon.getMinor());
    }

    static String normalize(String uuid) {
        return uuid == null ? "" : uuid.replace("-", "").toLowerCase();
    }

    @Override
    public String toString() {
        return "Region[" + identifier + ", " + proximityUUID + ", " + major + ", " + minor + "]";
    }
}
