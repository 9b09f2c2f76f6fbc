/*
 * Converts Han text to pinyin using only the first reading of each character. toPinyin spells
 * whole syllables in lowercase, while toUpperPinyin keeps only uppercase initials; both pass other
 * characters through.
 */
package com.telvorix.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil
{
	/**
	 * 中文转换成拼音
	 * @return pinyin
	 */
	public static String toPinyin(String chinese) {  
        String pinyin = "";  
         // A new format per call, with no tone marks and ü written as v.
         HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat(); //输出拼音全部小写   
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);    
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
        format.setVCharType(HanyuPinyinVCharType.WITH_V);   
        // Leading and trailing whitespace is dropped here, unlike in toUpperPinyin.
        char[] chinese_input = chinese.trim().toCharArray();  
        try {  
            for (int i = 0; i < chinese_input.length; i++) {   
                if (Character.toString(chinese_input[i]).matches("[\\u4E00-\\u9FA5]+")) {   
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(chinese_input[i],format);   
                    // Only the first reading is used, so a polyphonic character always gets one
                    // fixed spelling; e.g. "北京1" gives "beijing1".
                    pinyin += temp[0];   
                } else {   
                    pinyin += Character.toString(chinese_input[i]);   
                }   
            }   
        } catch (BadHanyuPinyinOutputFormatCombination e) {   
            e.printStackTrace();   
        }   
        return pinyin;   
	}
	
	/**
	 * 中文转成大写拼音首字母，其余字符原样保留
	 */
	public static String toUpperPinyin(String inputString) {

	    char[] input = inputString.toCharArray();
	    String output = "";

	    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	    // Uppercase so each kept initial is a capital; the ü setting is left at the library
	    // default.
	    format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
	    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

	    for (int i = 0; i < input.length; i++) 
	    {
	        // A char above 128 is replaced by the initial of its first reading, e.g. "北京a" gives
	        // "BJa"; one without a reading (such as "，") is kept. Input is not trimmed.
	        if (input[i] > 128) 
	        {
	            try {
	                String[] readings = PinyinHelper.toHanyuPinyinStringArray(input[i],format);
	                output += readings.length > 0 ? readings[0].charAt(0) : input[i];
	            } catch (BadHanyuPinyinOutputFormatCombination e) {
	                // On a format error this character is left out and the loop goes on.
	                e.printStackTrace();
	            }
	        } 
	        else
	        {
	            output += input[i];
	        }
	    }
	    return output;
	}
}
