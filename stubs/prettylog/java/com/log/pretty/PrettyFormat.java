// Stand-in for the com.log.pretty logger (not served by any registry).
package com.log.pretty;

/**
 * How a FormatLogAdapter lays out its lines: the tag, the printer, and whether (and how many, from which stack
 * depth) calling methods are shown above the message.
 */
public class PrettyFormat {

	final boolean showMethodInfo;
	final int methodCount;
	final int methodOffset;
	final LogcatPrinter printer;
	final String tag;

	private PrettyFormat(Builder b) {
		showMethodInfo = b.showMethodInfo;
		methodCount = b.methodCount;
		methodOffset = b.methodOffset;
		printer = b.printer != null ? b.printer : new LogcatPrinter();
		tag = b.tag;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {

		private boolean showMethodInfo = true;
		private int methodCount = 2;
		private int methodOffset;
		private LogcatPrinter printer;
		private String tag = "PRETTY_LOGGER";

		public Builder showMethodInfo(boolean show) {
			showMethodInfo = show;
			return this;
		}

		public Builder methodCount(int count) {
			methodCount = count;
			return this;
		}

		public Builder methodOffset(int offset) {
			methodOffset = offset;
			return this;
		}

		public Builder printer(LogcatPrinter printer) {
			this.printer = printer;
			return this;
		}

		public Builder tag(String tag) {
			this.tag = tag;
			return this;
		}

		public PrettyFormat build() {
			return new PrettyFormat(this);
		}
	}
}
