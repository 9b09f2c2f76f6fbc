// Stand-in for the AMap POI search SDK (not served by any registry): the details of one place (the stand-in search gives none; only its listener names this type).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
