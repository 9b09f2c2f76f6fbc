// Stand-in for the com.log.pretty logger (not served by any registry): writes each line to android.util.Log.
package com.log.pretty;

import android.util.Log;

public class LogcatPrinter {

	public void println(int priority, String tag, String line) {
		Log.println(priority, tag, line);
	}
}
