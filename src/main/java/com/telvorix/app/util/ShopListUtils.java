/*
 * Groups lists of products, cities, shops and malls under an index letter for alphabetical
 * listing. Each method gives every element an index: "#" for a missing name, a leading digit or a
 * failed conversion, otherwise the first character that PinyinCombos.getAllPinyinString returns
 * for the name's first character. It writes that index onto the element itself and collects the
 * distinct indexes, sorted as strings. It then copies elements into a new list index by index,
 * keeping input order inside each group. A null or empty list returns null, not an empty list.
 */
package com.telvorix.app.util;

import android.util.Log;

import com.telvorix.app.data.CityInfo;
import com.telvorix.app.data.Mall;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShopListUtils {

    public static final String	TAG	= "SortUtil";

    /**
     * Takes a raw List whose elements must all be Newproduct, or the cast throws
     * ClassCastException. Names are not trimmed here, so for a name with a leading space, the
     * space is what gets converted.
     */
    public static List<Object> sortNewproducts(List list) {
        List<Object> sortedList = null;
        if (list != null && list != null && list.size() != 0) {
            String name;
            String firstWord;
            List<String> wordsList = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                Newproduct contract = (Newproduct) list.get(i);
                name = contract.getName();
                if (name != null && name.length() > 0) {
                    firstWord = name.charAt(0) + "";
                    char c = firstWord.charAt(0);
                    if (Character.isDigit(c)) {
                        firstWord = "#";
                    } else {
                        try {
                            // Any exception from the conversion, including charAt on an empty
                            // result, puts the element under "#".
                            firstWord = PinyinCombos.getAllPinyinString(firstWord).charAt(0) + "";
                        } catch (Exception e) {
                            firstWord = "#";
                        }
                    }
                } else {
                    firstWord = "#";
                }
                // The index is stored on the input element itself before grouping, and the
                // grouping loop reads it back through getIndex.
                contract.setIndex(firstWord);
                wordsList.add(contract.getIndex());
            }

            // The set drops duplicate indexes; String order puts "#" before any letter, and
            // uppercase letters before lowercase ones.
            HashSet<String> wordsSet = new HashSet<String>(wordsList);
            wordsList.clear();
            wordsList.addAll(wordsSet);
            Collections.sort(wordsList);

            sortedList = new ArrayList<Object>();

            // Each index rescans the whole input, so the work is groups times elements; equal
            // indexes keep input order, e.g. indexes B, A, B become the A element, then both B
            // elements in their original order.
            for (int i = 0; i < wordsList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (((Newproduct) list.get(j)).getIndex().equals(wordsList.get(i))) {
                        sortedList.add(list.get(j));
                    }
                }
            }
        }
        return sortedList;
    }


    /**
     * Same grouping as sortNewproducts, applied to CityInfo and keyed on getCityName; the raw list
     * is cast one element at a time.
     */
    public static List<CityInfo> sortCities(List list) {
        List<CityInfo> sortedList = null;
        if (list != null && list != null && list.size() != 0) {

            List<String> wordsList = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                CityInfo cityInfo = (CityInfo) list.get(i);
                String cityName = cityInfo.getCityName();
                String firstWord;
                if (cityName != null && cityName.length() > 0) {
                    firstWord = cityName.charAt(0) + "";
                    char c = firstWord.charAt(0);
                    if (Character.isDigit(c)) {
                        firstWord = "#";
                    } else {
                        try {
                            firstWord = PinyinCombos.getAllPinyinString(firstWord).charAt(0) + "";
                        } catch (Exception e) {
                            firstWord = "#";
                        }
                    }
                } else {
                    firstWord = "#";
                }
                cityInfo.setIndex(firstWord);
                wordsList.add(cityInfo.getIndex());
            }

            HashSet<String> wordsSet = new HashSet<String>(wordsList);
            wordsList.clear();
            wordsList.addAll(wordsSet);
            Collections.sort(wordsList);

            sortedList = new ArrayList<CityInfo>();

            for (int i = 0; i < wordsList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (((CityInfo) list.get(j)).getIndex().equals(wordsList.get(i))) {
                        sortedList.add((CityInfo) list.get(j));
                    }
                }
            }
        }
        return sortedList;
    }

    /**
     * Unlike the two methods above, this trims the name before taking its first character, and
     * logs each name and its first character at info level with an empty tag.
     */
    public static List<Shop> sortShops(List<Shop> list){
        List<Shop> sortedList = null;
        if (list != null && list != null && list.size() != 0) {
            String name;
            String firstWord;
            List<String> wordsList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                Shop contract = list.get(i);
                name = contract.getShopTitle();
                Log.i("","==mingzi====="+name);
                if (name != null) {
                    // A name made only of whitespace yields '#', and since that is not a digit it
                    // still goes through the conversion below like any other character.
                    char c = name.trim().length() > 0 ? name.trim().charAt(0) : '#';
                    Log.i("","==首字母====="+c);

                    if((c+"").equals("")){
                        firstWord = "#";
                    }else if(Character.isDigit(c)) {
                        firstWord = "#";
                    } else {
                        try {
                            // A failed conversion also prints the stack trace before falling back
                            // to "#".
                            firstWord = PinyinCombos.getAllPinyinString((c)+"").charAt(0) + "";
                        }catch (Exception e){
                            firstWord = "#";
                            e.printStackTrace();
                        }
                    }
                } else {
                    firstWord = "#";
                }
                contract.setIndex(firstWord);
                wordsList.add(contract.getIndex());
            }
            HashSet<String> wordsSet = new HashSet<String>(wordsList);
            wordsList.clear();
            wordsList.addAll(wordsSet);
            Collections.sort(wordsList);
            // The result holds the same Shop objects as the input, now carrying their new index;
            // none are copied.
            sortedList = new ArrayList<Shop>();
            for (int i = 0; i < wordsList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if ((list.get(j)).getIndex().equals(wordsList.get(i))) {
                        sortedList.add(list.get(j));
                    }
                }
            }
        }
        return sortedList;
    }

    /**
     * Same steps as sortShops, applied to Mall and keyed on getMallName.
     */
    public static List<Mall> sortMalls(List<Mall> list){
        List<Mall> sortedList = null;
        if (list != null && list != null && list.size() != 0) {
            String name;
            String firstWord;
            List<String> wordsList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                Mall contract = list.get(i);
                name = contract.getMallName();
                Log.i("","==mingzi====="+name);
                if (name != null) {
                    char c = name.trim().length() > 0 ? name.trim().charAt(0) : '#';
                    Log.i("","==首字母====="+c);

                    if((c+"").equals("")){
                        firstWord = "#";
                    }else if(Character.isDigit(c)) {
                        firstWord = "#";
                    } else {
                        try {
                            firstWord = PinyinCombos.getAllPinyinString((c)+"").charAt(0) + "";
                        }catch (Exception e){
                            firstWord = "#";
                            e.printStackTrace();
                        }
                    }
                } else {
                    firstWord = "#";
                }
                contract.setIndex(firstWord);
                wordsList.add(contract.getIndex());
            }
            HashSet<String> wordsSet = new HashSet<String>(wordsList);
            wordsList.clear();
            wordsList.addAll(wordsSet);
            Collections.sort(wordsList);
            sortedList = new ArrayList<Mall>();
            for (int i = 0; i < wordsList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if ((list.get(j)).getIndex().equals(wordsList.get(i))) {
                        sortedList.add(list.get(j));
                    }
                }
            }
        }
        return sortedList;
    }
}
