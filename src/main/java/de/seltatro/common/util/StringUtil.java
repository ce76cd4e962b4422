/*
 * Static string helpers for case-fixing, line-break removal or conversion to HTML breaks, umlaut
 * transliteration, lenient boolean parsing, comma splitting, trimming and joining. They share no
 * state; each returns a new value.
 */
package de.seltatro.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StringUtil {
	
	public static String firstCharUppercase(String in){
		// Needs at least one character, because an empty string makes substring(0, 1) throw. For
		// example, "hELLO" becomes "Hello".
		return new StringBuilder().append(in.substring(0, 1).toUpperCase()).append(in.substring(1).toLowerCase()).toString();
	}

	public static String removeLinebreaks(String in) {
		return in.replaceAll("\n", "");
	}

	public static String nl2br(String in) {
		return in.replaceAll("\n", "<br />");
	}

	public static String replaceUmlaute(String in) {

		// The two arrays pair up by index, so "Straße" becomes "Strasse" before the Basic Latin
		// filter below would delete the ß.
		String[] umlaute = { "ä", "ö", "ü", "Ä", "Ö", "Ü", "ß" };
		String[] ersatz = { "ae", "oe", "ue", "Ae", "Oe", "Ue", "ss" };
		String out = in;

		for (int i = 0; i < umlaute.length; i++)
			out = out.replaceAll(umlaute[i], ersatz[i]);

		// drop every remaining character outside the Basic Latin block
		out = out.replaceAll("\\P{InBasic_Latin}", "");

		return out;
	}

	/**
	 * Only "1", "true", "wahr", "yes" and "ja" give true, ignoring case and surrounding
	 * whitespace; anything else gives false.
	 */
	public static Boolean parseBoolean(String input) {
		input = input.trim();
		if (input.compareToIgnoreCase("1") == 0)
			return true;
		if (input.compareToIgnoreCase("true") == 0)
			return true;
		if (input.compareToIgnoreCase("wahr") == 0)
			return true;
		if (input.compareToIgnoreCase("yes") == 0)
			return true;
		if (input.compareToIgnoreCase("ja") == 0)
			return true;

		return false;
	}

	public static List<String> getAttrList(String in) {
		// split drops trailing empty pieces, so "a, b,," yields [a, b], while empty input yields
		// one empty entry.
		String[] teile = in.split(",");
		List<String> out = new ArrayList<String>();

		for (String t : teile) {
			out.add(t.trim());
		}

		return out;
	}

	public static String trimFull(String in) {
		in = in.trim();
		in = in.replace("\n", "");
		in = in.replace("\r", "");
		in = in.replace("\t", "");
		// also strip leading and trailing non-breaking spaces
		in = in.replaceAll("[\\s\\u00A0]+$", "");
		in = in.replaceAll("^[\\s\\u00A0]+", "");

		return in;
	}
	
	public static String join(Collection s, String delimiter) {
	    StringBuffer buffer = new StringBuffer();
	    Iterator iter = s.iterator();
	    // The delimiter goes only between elements, so [a, b] with "-" gives "a-b".
	    while (iter.hasNext()) {
	        buffer.append(iter.next());
	        if (iter.hasNext()) {
	            buffer.append(delimiter);
	        }
	    }
	    return buffer.toString();
	}

}
