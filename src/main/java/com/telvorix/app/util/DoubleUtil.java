package com.telvorix.app.util;

import java.math.BigDecimal;

/**
 * Money arithmetic on doubles without binary rounding noise: each operation goes through the
 * decimal string form of its operands (BigDecimal), e.g. add(0.1, 0.2) = 0.3, multiply(2.55, 3) = 7.65.
 */
public class DoubleUtil {

	public static double add(double a, double b) {
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double subtract(double a, double b) {
		return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double sub(double a, double b) {
		return subtract(a, b);
	}

	public static double multiply(double a, double b) {
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double mul(double a, double b) {
		return multiply(a, b);
	}
}
