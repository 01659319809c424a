/*
 * Checks the text that Joins.joins builds from a request's parameters, starting from
 * PHPCMDConstants.CURRENT_KEY: keys in sorted order, nested maps and arrays written inside, and
 * values cut down to letters and digits.
 */
package com.lanveria.texaspoker.base.encryption;

import static org.junit.Assert.assertEquals;

import com.lanveria.constants.PHPCMDConstants;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinsTest {

	@Test
	public void joinsSortedKeysAndStripsValuesToLettersAndDigits() {
		PHPCMDConstants.CURRENT_KEY = "W";
		TreeMap<String, Object> param = new TreeMap<String, Object>();
		param.put("mnick", "Lucky Ann!");
		param.put("flag", Boolean.TRUE);
		TreeMap<String, Object> all = new TreeMap<String, Object>();
		all.put("sid", "79");
		all.put("param", param);
		// The value "Lucky Ann!" loses its space and "!" and comes out as LuckyAnn; "79" becomes
		// WTs79, that is the key W, then T, the prefix s and the value.
		assertEquals("Wparam=Wflag=Wmnick=WTsLuckyAnnsid=WTs79", Joins.joins(all, "s"));
	}

	@Test
	public void arrayElementsGoInTheOrderOfTheirIndexesAsText() {
		PHPCMDConstants.CURRENT_KEY = "W";
		int[] values = new int[12];
		for (int i = 0; i < values.length; i++) {
			values[i] = i;
		}
		StringBuilder expected = new StringBuilder("W");
		// Array indexes are sorted as text, so 10 and 11 come before 2. With an empty prefix, each
		// element i is written as "i=WTi".
		for (int i : new int[] { 0, 1, 10, 11, 2, 3, 4, 5, 6, 7, 8, 9 }) {
			expected.append(i).append("=WT").append(i);
		}
		assertEquals(expected.toString(), Joins.joins(values, ""));
	}
}
