/*
 * Builds every pinyin spelling of a string, taking all readings of each polyphonic Han character.
 * getPinyinCombinations turns each character into a row of candidate strings, firstCombination
 * multiplies the rows together through cartesianProduct, and joinPinyin flattens the resulting set
 * into one lowercase comma list; getAllPinyinString chains the two.
 */
package com.telvorix.app.util;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinCombos
{
	/**  
     * 将list中的String用“,”连成一个小写字符串  
     */  
    public static String joinPinyin(Set<String> list)   
    {
        StringBuilder builder = new StringBuilder();
        int row = 0;
        for(String pinyin : list)
        {
        	// A comma follows every element except the last one visited, so {"ab","cd"} yields
        	// "ab,cd" (in set order) with no trailing comma, and an empty set yields "".
        	if(row == list.size() - 1)
        	{
        		builder.append(pinyin);
        	}
        	else
        	{
        		builder.append(pinyin+",");
        	}
        	row++;
        }
        // Lowercased here because getPinyinCombinations keeps ASCII letters in their original
        // case.
        return builder.toString().toLowerCase();
    } 
    
	/**
	 * 获取汉语的拼音（多音字的所有组合）
	 */
	public static Set<String> getPinyinCombinations(String inputString)
	{
		// Null or whitespace-only input returns null rather than an empty set.
		if((inputString == null)||(inputString.trim().equalsIgnoreCase("")))
		{
			return null;
		}
		char[] input = inputString.toCharArray();
		
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		
		// One row per char, indexed like input, each row holding that char's alternatives.
		String[][] inputRealData = new String[inputString.length()][];
		
		for(int i = 0; i < input.length; i++)
		{
			// Only this basic CJK range counts as Han; readings come back lowercase and toneless,
			// with ü written as v.
			if(String.valueOf(input[i]).matches("[\\u4E00-\\u9FA5]+"))
			{
				try
				{
					inputRealData[i] = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
				}
				catch(BadHanyuPinyinOutputFormatCombination e)
				{
					e.printStackTrace();
				}
			}
			else if(((input[i] >= 'A')&&(input[i] <= 'Z'))||((input[i] >= 'a')&&(input[i] <= 'z')))
			{
				inputRealData[i] = new String[]{String.valueOf(input[i])};
			}
			else
			{
				// Digits, spaces, punctuation and other chars contribute an empty string, so they
				// drop out of the spelling while keeping their row.
				inputRealData[i] = new String[]{""};
			}
		}
		
		String[] output = firstCombination(inputRealData);
		// The set removes repeats, such as readings that become equal once tones are stripped, and
		// loses the order.
		Set<String> result = new HashSet<String>();
		for(int i = 0; i < output.length; i++)
		{
			result.add(output[i]);
		}
		return result;
	}
	
	public static String[] firstCombination(String[][] in)
	{
		// cartesianProduct reduces the rows to one, so element 0 holds every combination, not only
		// the first.
		return cartesianProduct(in)[0];
	}
	
	// 逐对合并前两组，直到只剩一组
	private static String[][] cartesianProduct(String[][] sets)
	{
		// Base case: a single row left is the full product.
		if(sets.length < 2)
		{
			return sets;
		}
		
		int size1 = sets[0].length;
		int size2 = sets[1].length;
		String[] result = new String[size1 * size2];
		
		int y = 0;
		
		for(int i = 0; i < size1; i++)
		{
			for(int j = 0; j < size2; j++)
			{
				// Row 0 varies slowest: [["a","b"],["c"],["d","e"]] becomes
				// [["ac","bc"],["d","e"]] and then [["acd","ace","bcd","bce"]]; the row length is
				// the product of all reading counts.
				result[y++] = sets[0][i] + sets[1][j];
			}
		}
		
		// One row shorter: the merged row sits at 0 and rows 2 onward shift down by one.
		String[][] sets2 = new String[sets.length - 1][];
		for(int i = 2; i < sets.length; i++)
		{
			sets2[i - 1] = sets[i];
		}
		sets2[0] = result;
		
		return cartesianProduct(sets2);
	}
	
	/**
	 * 获取汉语所有的拼音
	 */
	public static String getAllPinyinString(String str)
	{
		Set<String> pinyinCombos = PinyinCombos.getPinyinCombinations(str);
		return joinPinyin(pinyinCombos);
	}
}
