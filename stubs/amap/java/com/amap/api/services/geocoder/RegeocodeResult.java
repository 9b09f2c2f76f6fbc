// Stand-in for the AMap geocoding SDK (not served by any registry): the answer to a reverse lookup (its caller reads nothing of it).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
