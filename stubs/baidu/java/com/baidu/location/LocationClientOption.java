// Stand-in for the Baidu location SDK (not served by any registry): how often a LocationClient repeats its fix (0 = once).
package com.baidu.location;

public class LocationClientOption {

	private int scanSpan;

	/** Milliseconds between fixes; below 1000 the client locates once per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
