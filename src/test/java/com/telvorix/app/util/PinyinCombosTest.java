package com.telvorix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The A-to-Z index of shops, malls and cities is taken from PinyinCombos: every toneless reading
 * of the Chinese characters, Latin letters kept, everything else dropped.
 */
public class PinyinCombosTest {

	@Test
	public void everyReadingOfAPolyphonicCharacterIsCombined() {
		// 重 reads zhong or chong
		assertEquals(new HashSet<String>(Arrays.asList("zhongqing", "chongqing")),
				PinyinCombos.getPinyinCombinations("重庆"));
	}

	@Test
	public void lettersAreKeptAndDigitsAndPunctuationDropped() {
		assertEquals(new HashSet<String>(Arrays.asList("Abtian")),
				PinyinCombos.getPinyinCombinations("A1-b天"));
	}

	@Test
	public void blankInputHasNoCombinations() {
		assertNull(PinyinCombos.getPinyinCombinations("  "));
		assertNull(PinyinCombos.getPinyinCombinations(null));
	}

	@Test
	public void allPinyinStringIsLowercaseAndCommaJoined() {
		assertEquals("ikea", PinyinCombos.getAllPinyinString("IKEA"));
		String both = PinyinCombos.getAllPinyinString("重庆");
		assertEquals(new HashSet<String>(Arrays.asList("zhongqing", "chongqing")),
				new HashSet<String>(Arrays.asList(both.split(","))));
	}
}
