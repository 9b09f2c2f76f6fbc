/*
 * Holds three static string keys; they are not final, so any code can reassign them.
 */
package com.telvorix.app;

import java.io.Serializable;

public class SharedKey implements Serializable{
	public static String rssMessageKey = "GET_RSS_MESSAGE2";

	public static String rssLastDateKey = "GetRssLastDate";

	public static String mainConfigKey = "MainConfig";
}
