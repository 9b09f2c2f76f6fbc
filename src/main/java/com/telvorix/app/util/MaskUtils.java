/*
 * Keeps the first three characters, then adds count asterisks and the last count characters, e.g.
 * "abcdefghij" with 3 gives "abc***hij"; any exception, such as on null or too-short input,
 * returns an empty string.
 */
package com.telvorix.app.util;

public class MaskUtils {

    public static String maskMiddle(String address, int count){
        String prefix = "";
        String suffix = "";
        StringBuffer mask = new StringBuffer();
        try{
            mask.append(address.substring(0, 3));
            for(int i=0;i<count;i++){
                mask = mask.append("*");
            }
            suffix = address.substring(address.length()-count, address.length());
            return mask.append(suffix).toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return prefix;
    }

}
