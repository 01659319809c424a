/*
 * Checks MyJson's output for both types: type 0 writes plain escaped JSON, and type 1 escapes
 * every character of keys and text.
 */
package com.lanveria.texaspoker.base.encryption;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class MyJsonTest {

	@Test
	public void quotesEveryScalarAndEscapesText() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("mid", 42);
		map.put("nick", "a\"b/c");
		map.put("ids", new int[] { 1, 2 });
		map.put("sub", new LinkedHashMap<String, Object>());
		// The number 42 is written quoted as "42", while the int array stays as bare numbers; the
		// quote and the slash in "a\"b/c" are both escaped.
		assertEquals("{\"mid\":\"42\",\"nick\":\"a\\\"b\\/c\",\"ids\":[1,2],\"sub\":{}}",
				new MyJson(map, 0).toString());
	}

	@Test
	public void typeOneEscapesEveryCharacterOfTextButNotArrays() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("k", "A");
		map.put("n", new int[] { 1, 2 });
		assertEquals("{\"\\u006B\":\"\\u0041\",\"\\u006E\":[1,2]}", new MyJson(map, 1).toString());
	}

	@Test
	public void emptyArraysAreWrittenAsEmptyArrays() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("fields", new int[0]);
		map.put("rows", new String[][] { {}, { "a" } });
		// An inner empty array writes as [] even inside an outer array.
		assertEquals("{\"fields\":[],\"rows\":[[],[\"a\"]]}", new MyJson(map, 0).toString());
	}
}
