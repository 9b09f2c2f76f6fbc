/*
 * Computes an MD5 digest of a string and formats it as lowercase hex, two characters per byte. md5
 * encodes with the platform default charset, so for non-ASCII text its result can differ from
 * HashUtils.md5, which uses UTF-8.
 */
package com.telvorix.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    
    /**
     * md5:(计算字符串的MD5值，返回16进制字符串，失败时返回空字符串)
     * 
     * @param s
     * @return
     */
    public static String md5(String s) {
        // Stays "" when MD5 is not available, so callers get an empty string rather than null.
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            result= toHex(messageDigest.digest());
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * toHex:(把bytes转换为16进制的数据)
     * 
     * @param bytes
     * @return
     */
    public static String toHex(byte bytes[]) {
        char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        
        char arr[] = new char[bytes.length * 2];
        int k = 0;
        for(byte b : bytes) {
            // Same nibble split as HashUtils.toHex, giving 32 hex characters for the 16-byte MD5
            // digest.
            arr[k++] = hexDigits[b >>> 4 & 0xf];
            arr[k++] = hexDigits[b & 0xf];
        }
        return new String(arr);
    }

}
