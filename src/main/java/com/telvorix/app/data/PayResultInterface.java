/*
 * Callback that receives a payment outcome string, with three named constants for its expected
 * values.
 */
package com.telvorix.app.data;

public interface PayResultInterface {
    public static final String fail = "fail";
    public static final String success = "success";
    public static final String cancel = "cancel";
   public void onPayResult(String result);
}
