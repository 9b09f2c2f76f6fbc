/*
 * Groups products or cities under a one-character index and returns them ordered by that index.
 * Each item's index comes from the first character of its name: "#" for a missing name or a
 * leading digit, otherwise the first letter of PinyinCombos' lowercase spelling of that character.
 * The index is written back into the item through setIndex. The distinct indexes are then sorted,
 * and items are collected group by group, keeping their input order inside each group.
 */
package com.telvorix.app.util;

import com.telvorix.app.data.CityInfo;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SortUtil
{
    public static final String TAG = "SortUtil";
    
    /**
     * 按名称首字母（A~Z，数字为#）对商品分组排序
     */
    public static List<Object> groupProductsByIndex(List list) 
    {  
        // Null or empty input yields null, not an empty list; every element must be a Newproduct
        // or the cast fails.
        if(list == null||list == null||list.size() == 0) 
        {  
            return null;  
        }
        else
        {
            List keys = new ArrayList();                  // 存放所有获取到的单个分组字段
            List<Object> letters = null;              // 存放按字母排序后的结果
  
            for(int i = 0; i < list.size(); i++) 
            {
                Newproduct tempProduct = (Newproduct)list.get(i);
                String nameStr = tempProduct.getName();
                String firstLetter="#";
                if(nameStr!=null && nameStr.length()>0)
                {
                    char firstLetterChar=nameStr.charAt(0);
                    if(Character.isDigit(firstLetterChar))
                    {
                        firstLetter="#";
                    }
                    else
                    {
                        // The spelling is lowercase, so a name starting with "A" and a Han
                        // character read "a…" share index "a"; for a character with several
                        // readings, the letter comes from whichever spelling the set yields first.
                        String letterStr=PinyinCombos.getAllPinyinString(String.valueOf(firstLetterChar));
                        firstLetter=String.valueOf(letterStr.charAt(0));
                    }
                }
                tempProduct.setIndex(firstLetter);
                keys.add(tempProduct.getIndex());
            }
            
            // The set drops repeated indexes, and the sort restores a fixed order in which "#"
            // precedes the lowercase letters; e.g. keys "b","#","a","b" become "#","a","b".
            HashSet<Object> hs = new HashSet<Object>(keys);
            keys.clear();
            keys.addAll(hs);
            Collections.sort(keys);
  
            letters = new ArrayList<Object>();  
            for(int i = 0; i < keys.size(); i++) 
            {
                // A full scan of the list per key, so cost is keys × items; each item's index
                // equals exactly one key, so every item is output once.
                for(int j = 0; j < list.size(); j++) 
                {
                    if(((Newproduct)list.get(j)).getIndex().equals(keys.get(i))) 
                    {
                        letters.add(list.get(j));
                    }
                }
            }
            return letters;  
        }  
    }
    
    /**
     * 按城市名首字母（A~Z，数字为#）对城市分组排序
     */
    public static List<CityInfo> groupCitiesByIndex(List list) 
    {  
        // Same steps as the product grouping, but names come from getCityName and CityInfo items
        // are returned; null or empty input yields null.
        if(list == null || list == null||list.size() == 0) 
        {  
            return null;  
        }
        else
        {
            List keys = new ArrayList();                  // 存放所有获取到的单个分组字段
            List<CityInfo> letters = null;              // 存放按字母排序后的结果
  
            for(int i = 0; i < list.size(); i++) 
            {
                CityInfo tempCity = (CityInfo)list.get(i);
                String nameStr = tempCity.getCityName();
                String firstLetter = "#";
                if(nameStr != null && nameStr.length() > 0)
                {
                    char firstLetterChar = nameStr.charAt(0);
                    if(Character.isDigit(firstLetterChar))
                    {
                        firstLetter = "#";
                    }
                    else
                    {
                        String letterStr = PinyinCombos.getAllPinyinString(String.valueOf(firstLetterChar));
                        firstLetter = String.valueOf(letterStr.charAt(0));
                    }
                }
                // setIndex writes into the caller's CityInfo objects, so they keep their index
                // after the call.
                tempCity.setIndex(firstLetter);
                keys.add(tempCity.getIndex());
            }  
  
            HashSet<Object> hs = new HashSet<Object>(keys);    
            keys.clear();     
            keys.addAll(hs);  
            Collections.sort(keys);
  
            letters = new ArrayList<CityInfo>();  
            for(int i = 0; i < keys.size(); i++) 
            {
                for(int j = 0; j < list.size(); j++) 
                {
                    if(((CityInfo)list.get(j)).getIndex().equals(keys.get(i))) 
                    {
                        letters.add((CityInfo)list.get(j));
                    }
                }
            }
            return letters;  
        }  
    }
}
