/*
 * Shows toasts with MyApplication.instance as the context, so callers need no Context of their
 * own. The post variants hand the toast to a Handler, so it runs on that Handler's thread, such as
 * the main thread when called from a worker.
 */
package com.telvorix.app.util;

import android.os.Handler;
import android.widget.Toast;

import com.telvorix.app.MyApplication;

public class ToastUtil2 {

    public static void showShort(String msg) {

        Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_SHORT).show();

    }

    public static void showShortById(int resly) {
        Toast.makeText(MyApplication.instance, resly, Toast.LENGTH_SHORT).show();
    }
	
	/*
     * 在子线程中进行toast
	 */

    public static void postShort(Handler mHandler, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static void postShortById(Handler mHandler, final int reslyid) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MyApplication.instance, reslyid, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static void showLong(String msg) {

        Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Resolves the resource to a string first, while showShortById passes the id to Toast.makeText
     * directly; both show the resource's text.
     */
    public static void showLongById(int resly) {
        Toast.makeText(MyApplication.instance, MyApplication.instance.getResources().getString(resly), Toast.LENGTH_LONG).show();
    }

}
