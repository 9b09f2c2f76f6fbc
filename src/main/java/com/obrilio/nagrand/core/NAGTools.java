/*
 * Reads the device's Wi-Fi MAC address as a string, using the wlan0 network interface on API
 * levels above 22 and WifiManager on older ones.
 */
package com.obrilio.nagrand.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NAGTools {

	public static String getMacAddress(Context context){
		String macAddress = "";

		// SDK_INT above 22 means API 23 and later.
		if(Build.VERSION.SDK_INT>22) {
			macAddress = NAGTools.getWifiMacAddress();
		}else {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			macAddress = wifiMgr.getConnectionInfo().getMacAddress();
		}
		return macAddress;
	}
	
	/**
	 * Android API > 22 获取带冒号分割和大写字母的mac地址
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getWifiMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac) {
					// Each byte becomes two uppercase hex digits and a colon; the trailing colon
					// is removed below, so six bytes give a 17-character string.
					buf.append(String.format("%02X:", aMac));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}
		} catch (Exception ex) {
		}
		// Returns an empty string when there is no wlan0 interface or any lookup throws.
		return "";
	}
	
}
