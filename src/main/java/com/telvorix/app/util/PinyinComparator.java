/*
 * Orders Strings by plain String comparison of their PinyinUtil.toPinyin spellings; non-String
 * arguments fail on the cast.
 */
package com.telvorix.app.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object>
{
	@Override
	public int compare(Object o1, Object o2)
	{
		String str1 = (String) o1;
		String str2 = (String) o2;
		
		String strPinyin1 = PinyinUtil.toPinyin(str1);
		String strPinyin2 = PinyinUtil.toPinyin(str2);
		return strPinyin1.compareTo(strPinyin2);
	}
}
