/*
 * Static helpers over native functions: conversion between longitude/latitude and Web Mercator, a
 * map's initial rotation angle, highlight strings taken from a data element, and offsets of texts
 * within a source string. MapModel and DataElement arguments are passed to native as raw
 * addresses.
 */
package com.obrilio.nagrand.data;

public class DataUtil {

    public static double[] lonLat2WebMercator(float lon,float lat){
        return nLonLat2WebMercator(lon,lat);
    }

    public static float[] webMercator2lonLat(double x,double y){
        return nWebMercator2lonLat(x,y);
    }

    public static double getMapInitRotateAngle(MapModel map){
        return nGetMapInitRotateAngle(MapModel.getPtrAddress(map));
    }

    public static String[] highLight(DataElement jsonObject){
        // A null element returns null without reaching native code.
        return jsonObject == null?null:nHighLight(DataElement.getPtrAddress(jsonObject));
    }

    public static int[] getOffset(String source, String[] texts) {
        int[] result = null;
        // A null or empty source or texts array returns null; the native call runs only when both
        // are non-empty.
        if(source != null && source.length() != 0 && texts != null && texts.length != 0){
            result = nGetOffset(source,texts);
        }
        return result;
    }

    private static native String[] nHighLight(long ptr);
    private static native double[] nLonLat2WebMercator(float lon,float lat);
    private static native float[] nWebMercator2lonLat(double x,double y);
    private static native double nGetMapInitRotateAngle(long ptr);
    private static native int[] nGetOffset(String source, String[] texts);
}
