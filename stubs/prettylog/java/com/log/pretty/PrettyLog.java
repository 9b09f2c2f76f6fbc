// Stand-in for the com.log.pretty logger (not served by any registry): printJson indents a JSON text (org.json) and hands it, at DEBUG, to every adapter added.
package com.log.pretty;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PrettyLog {

	private static final List<FormatLogAdapter> ADAPTERS = new ArrayList<FormatLogAdapter>();

	public static synchronized void addLogAdapter(FormatLogAdapter adapter) {
		ADAPTERS.add(adapter);
	}

	public static void printJson(String json) {
		String text;
		if (json == null || json.trim().length() == 0) {
			text = "Empty/Null json content";
		} else {
			String t = json.trim();
			try {
				text = t.startsWith("[") ? new JSONArray(t).toString(2)
						: t.startsWith("{") ? new JSONObject(t).toString(2) : "Invalid Json: " + t;
			} catch (JSONException e) {
				text = "Invalid Json: " + t;
			}
		}
		List<FormatLogAdapter> adapters;
		synchronized (PrettyLog.class) {
			adapters = new ArrayList<FormatLogAdapter>(ADAPTERS);
		}
		for (FormatLogAdapter adapter : adapters) {
			adapter.log(Log.DEBUG, text);
		}
	}
}
