/*
 * Checks StringUtil's text helpers: case, line breaks, umlaut replacement and full trimming,
 * boolean words in German and English, and splitting and joining of comma lists.
 */
package de.seltatro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void reshapesText() {
		// First letter upper case, the rest lower: "mAX" gives "Max".
		assertEquals("Max", StringUtil.firstCharUppercase("mAX"));
		// Newlines are removed, not turned into spaces.
		assertEquals("ab", StringUtil.removeLinebreaks("a\nb\n"));
		assertEquals("a<br />b", StringUtil.nl2br("a\nb"));
		// Ä, ü and ß become Ae, ue and ss; é and € are dropped, so the space before them remains
		// at the end.
		assertEquals("Aerger ueber Masse ", StringUtil.replaceUmlaute("Ärger über Maße é€"));
		// Non-breaking spaces, tabs and CRLF count as white space: cut at both ends, and the inner
		// run "\r\n " becomes one space.
		assertEquals("a b", StringUtil.trimFull("\u00A0 \ta\r\n b\t \u00A0"));
	}

	@Test
	public void parsesBooleans() {
		// Case and surrounding spaces are ignored; German and English words both count.
		for (String yes : new String[] { "1", " TRUE ", "wahr", "Yes", "ja" })
			assertTrue(yes, StringUtil.parseBoolean(yes));
		// Any other text, including the empty string, is false.
		for (String no : new String[] { "0", "no", "nein", "" })
			assertFalse(no, StringUtil.parseBoolean(no));
	}

	@Test
	public void splitsAndJoinsLists() {
		// Items are trimmed, an empty inner item is kept, and the empty one after the last comma
		// is dropped.
		assertEquals(Arrays.asList("a", "", "b"), StringUtil.getAttrList(" a,, b ,"));
		assertEquals("a, b", StringUtil.join(Arrays.asList("a", "b"), ", "));
		// Joining an empty list gives the empty string.
		assertEquals("", StringUtil.join(Collections.emptyList(), ", "));
	}
}
