// Stand-in for the AMap map SDK (not served by any registry): where the SDK would cache its map data.
package com.amap.api.maps;

public class MapsInitializer {

	public static String sdcardDir;
}
