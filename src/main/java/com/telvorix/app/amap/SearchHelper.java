package com.telvorix.app.amap;

/**
 * Type of RouteActivity's poiHelper and routeHelper fields, which nothing assigns or reads; the POI and
 * route searches themselves go through PoiSearch and RouteSearch.
 */
public class SearchHelper {
}
