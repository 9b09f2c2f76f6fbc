/*
 * Gathers fixed settings shared across the app: map scale, mode and script path, an integer map
 * origin and tile size, the API base URL and app key, and a Param that carries a String under the
 * key "address".
 */
package com.telvorix.app.util;

import com.obrilio.nagrand.data.Param;

public class AppConstants {

    public static final int SCALE_LEVEL = 2;
    public static final int MAP_MODE = 1;
    public static final String MAP_SCRIPT_PATH = "Nagrand/lua";
    public static final int ORIGIN_X = 171;
    public static final int ORIGIN_Y = 1473;


    public static final int TILE_WIDTH  = 716;
    public static final int TILE_HEIGHT = 2061;

    public static final String API_BASE_URL = "https://api.ipalmap.com/";
    public static final String APP_KEY = "YOUR_MIDAZA_APP_KEY";

    public static final Param<String> ADDRESS_PARAM = new Param<>("address", String.class);


    public static class DebugFlags {

        public static final boolean DEBUG_ENABLED = false;
    }

}
