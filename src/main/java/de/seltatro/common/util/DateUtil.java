/*
 * Works out dates from short text formulas and converts between Date and epoch seconds.
 * parseDateFormula splits the formula into whitespace tokens, starts from the current time and
 * applies each number and unit pair through DateUnit. DateUnit's fromString maps German and
 * English words to a unit, and its addToDate shifts or snaps a Calendar. The static helpers are
 * independent of the parser and of each other.
 */
package de.seltatro.common.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class DateUtil {
	private enum DateUnit {
		DAY, WEEK, MONTH, YEAR, MONTHSTART, MONTHEND, UNKNOWN;
		
		public Date addToDate(Date date, Integer value) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			
			switch (this) {
			case DAY:
				c.add(Calendar.DAY_OF_YEAR, value);
				break;
			case WEEK:
				c.add(Calendar.WEEK_OF_YEAR, value);
				break;
			case MONTH:
				c.add(Calendar.MONTH, value);
				break;
			case YEAR:
				c.add(Calendar.YEAR, value);
				break;
			case MONTHSTART:
				c.set(Calendar.DATE, 1);
				break;
			case MONTHEND:
				// Last day of the current month: go to day 1, move one month on, then one day
				// back. From any day of February in a leap year this gives 1 February, then 1
				// March, then 29 February.
				c.set(Calendar.DATE, 1);
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_YEAR, -1);
				break;
			default:
				break;
			}
			return c.getTime();
		}
		
		/**
		 * Compares case-insensitively against each word list in turn, so 'Wochen' gives WEEK; a
		 * word in no list gives UNKNOWN.
		 */
		public static DateUnit fromString(String type) {
			for (String str : DAY_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return DAY;
				}
			}
			for (String str : WEEK_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return WEEK;
				}
			}
			for (String str : MONTH_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return MONTH;
				}
			}
			for (String str : YEAR_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return YEAR;
				}
			}
			for (String str : MONTHSTART_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return MONTHSTART;
				}
			}
			for (String str : MONTHEND_STRINGS) {
				if (0 == type.compareToIgnoreCase(str)) {
					return MONTHEND;
				}
			}
			return UNKNOWN;
		}
	}
	
	private static final String DAY_STRINGS[] = { "tag", "tage", "day", "days" };
	private static final String WEEK_STRINGS[] = { "woche", "wochen", "week", "weeks" };
	private static final String MONTH_STRINGS[] = { "monat", "monate", "month", "months" };
	private static final String MONTHSTART_STRINGS[] = { "monatsbeginn", "monthstart" };
	private static final String MONTHEND_STRINGS[] = { "monatsende", "monthend" };
	private static final String YEAR_STRINGS[] = { "jahr", "jahre", "year", "years" };
	
	/**
	 * Example: 'heute - 2 wochen | monatsbeginn' takes the current time, moves it two weeks back,
	 * then sets the day to 1, keeping the time of day. A formula of just 'heute' returns the
	 * current time. Error offsets are token indexes, not character positions.
	 */
	public Date parseDateFormula(String formula) throws ParseException {
		StringTokenizer st = new StringTokenizer(formula);
		int i = -1;
		
		Date result = new Date();
		int expect = 1; // 1 = zahl, 2 = zeit
		String lastToken = null;
		Integer amount = null;
		while (st.hasMoreTokens()) {
			i++;
			String token = st.nextToken().trim();
			if (i == 0) {
				if (0 != "heute".compareToIgnoreCase(token)) {
					throw new ParseException("Datumsformel mus mit 'heute' beginnen.", i);
				} else {
					continue;
				}
			}
			// A pending '-' is glued to this token, so '- 3' becomes '-3' and parses as a negative
			// number.
			if (null != lastToken) {
				token = lastToken + token;
				lastToken = null;
			}
			// ein "-" wird dem naechsten Token als Vorzeichen vorangestellt
			if (0 == "-".compareTo(token)) {
				expect = 1;
				lastToken = token;
				continue;
			} else if (0 == "+".compareTo(token)) {
				expect = 1;
				continue;
			} else if (0 == "|".compareTo(token)) {
				expect = 2;
				continue;
			}
			
			if (1 == expect) {
				// Zahl
				try {
					amount = Integer.parseInt(token);
					expect = 2;
					continue;
				} catch (NumberFormatException e) {
					throw new ParseException("Ungültige Zahl: " + token, i);
				}
			} else if (2 == expect) { // Einheit
				DateUnit unit = DateUnit.fromString(token);
				if (unit == DateUnit.UNKNOWN) {
					throw new ParseException("Ungültige Zeitangabe: " + token, i);
				} else {
					result = unit.addToDate(result, amount);
					
					// Cleared so that a unit after '|' does not reuse the previous number.
					amount = null;
					
					expect = 1;
					continue;
				} 
			}
		}
		return result;
	}
	/**
	 * Konvertiert ein Integer in ein date
	 * @param input
	 * @return date
	 */
	public static Date convertIntegerToDate(final Integer input) {
		// Input is epoch seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
		// 60 gives one minute past the epoch.
		return new Date(input * 1000L);
	}
	
	/**
	 * konvertiert ein date in ein Integer
	 * @param input
	 * @return integer
	 */
	public static Integer convertDateToInteger(final Date input) {
		// Milliseconds are divided down to whole seconds, dropping the remainder, then narrowed to
		// int.
		return (int) (input.getTime() / 1000L);
	}
	
	/**
	 * Konvertiert ein long in ein date
	 * @param input
	 * @return date
	 */
	public static Date convertLongToDate(final Long input) {
		return new Date(input * 1000L);
	}
	
	/**
	 * konvertiert ein date in ein long
	 * @param input
	 * @return long
	 */
	public static Long convertDateToLong(final Date input) {
		return input.getTime() / 1000L;
	}
	/**
	 * Removes the hours, minutes, seconds
	 * and milliseconds.
	 * @param date
	 * @return Date with hours, minutes, seconds
	 * and milliseconds set to 0
	 */
	public static Date removeTime(final Date date) {
		if (date == null) throw new IllegalArgumentException("The argument 'date' cannot be null.");
		Calendar calendar = Calendar.getInstance();
		// Non-lenient, so the set fields are validated; the result is midnight of the same day in
		// the default time zone.
		calendar.setLenient(false);
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
