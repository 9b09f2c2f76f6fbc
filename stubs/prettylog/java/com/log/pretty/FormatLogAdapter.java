// Stand-in for the com.log.pretty logger (not served by any registry).
package com.log.pretty;

/**
 * Prints a message line by line through its format's printer, under its tag, after the calling methods when the
 * format asks for them.
 */
public class FormatLogAdapter {

	private final PrettyFormat format;

	public FormatLogAdapter(PrettyFormat format) {
		this.format = format;
	}

	void log(int priority, String message) {
		if (format.showMethodInfo && format.methodCount > 0) {
			StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			int from = Math.min(trace.length, format.methodOffset);
			int to = Math.min(trace.length, from + format.methodCount);
			for (int i = from; i < to; i++) {
				format.printer.println(priority, format.tag, trace[i].getClassName() + "." + trace[i].getMethodName()
						+ " (" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")");
			}
		}
		for (String line : message.split("\n")) {
			format.printer.println(priority, format.tag, line);
		}
	}
}
