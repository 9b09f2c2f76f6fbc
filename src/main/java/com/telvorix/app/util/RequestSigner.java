/*
 * Signs a payload by appending SIGN_SALT and hashing the result with HashUtils.md5; DATE_FORMAT
 * formats timestamps to the second.
 */
package com.telvorix.app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class RequestSigner {

    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String sign(String payload) {
       return HashUtils.md5(payload + SIGN_SALT);
    }
}
