/*
 * Checks DateUtil's date formulas (a base word, signed unit offsets, an optional "|" step to the
 * month start or end), the error offsets of formulas it refuses, the epoch-second conversions and
 * removeTime.
 */
package de.seltatro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	/**
	 * Expected value: now moved by amount in field, time of day cut off so only the date is
	 * compared.
	 */
	private static Date today(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return DateUtil.removeTime(c.getTime());
	}

	/**
	 * The result is cut to the date as well, so a clock tick between the two calls does not
	 * matter.
	 */
	private static Date formula(String f) throws ParseException {
		return DateUtil.removeTime(new DateUtil().parseDateFormula(f));
	}

	@Test
	public void formulasAddSignedUnits() throws ParseException {
		// -2 weeks + 1 day = -13 days.
		assertEquals(today(Calendar.DATE, -13), formula("heute - 2 wochen + 1 tag"));
		// Keywords ignore case, and plural unit names are accepted.
		assertEquals(today(Calendar.MONTH, 3), formula("HEUTE + 3 Monate"));
		// English unit names are accepted, and the sign may be written right against the number.
		assertEquals(today(Calendar.YEAR, -1), formula("heute -1 year"));
		// A number without an operator is added.
		assertEquals(today(Calendar.DATE, 5), formula("heute 5 days"));
		assertEquals(today(Calendar.DATE, 0), formula("heute"));
		// An empty formula means today, just like "heute".
		assertEquals(today(Calendar.DATE, 0), formula(""));
	}

	@Test
	public void formulasMoveToMonthStartAndEnd() throws ParseException {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		// The step after "|" runs after the arithmetic; monatsbeginn moves to day 1.
		assertEquals(DateUtil.removeTime(c.getTime()), formula("heute | monatsbeginn"));
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		assertEquals(DateUtil.removeTime(c.getTime()), formula("heute | monatsende"));
		c.add(Calendar.MONTH, 1);
		// Calendar.add clamps to a shorter month, then the day is set to that month's last,
		// matching "+ 1 monat" followed by monthend.
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		assertEquals(DateUtil.removeTime(c.getTime()), formula("heute + 1 monat | monthend"));
	}

	@Test
	public void badFormulasAreRefused() {
		// the offset is the index of the refused token
		String[] formulas = { "morgen + 1 tag", "heute + x tag", "heute + 1 stunde" };
		// Tokens of "heute + x tag" are heute(0) +(1) x(2) tag(3), so the bad number is at 2; in
		// the last formula the unknown unit stunde sits at 3.
		int[] offsets = { 0, 2, 3 };
		for (int i = 0; i < formulas.length; i++) {
			try {
				new DateUtil().parseDateFormula(formulas[i]);
				fail(formulas[i]);
			} catch (ParseException e) {
				assertEquals(formulas[i], offsets[i], e.getErrorOffset());
			}
		}
	}

	@Test
	public void convertsEpochSeconds() {
		// Seconds become milliseconds: 1000000000 s gives 1000000000000 ms.
		assertEquals(1000000000000L, DateUtil.convertIntegerToDate(1000000000).getTime());
		// 1500 ms gives 1 second; the remainder is dropped.
		assertEquals(Integer.valueOf(1), DateUtil.convertDateToInteger(new Date(1500)));
		// The long variants take values past Integer.MAX_VALUE (2147483647), such as 4102444800.
		assertEquals(4102444800000L, DateUtil.convertLongToDate(4102444800L).getTime());
		// The 999 ms past a whole second are dropped as well.
		assertEquals(Long.valueOf(4102444800L), DateUtil.convertDateToLong(new Date(4102444800999L)));

		Calendar c = Calendar.getInstance();
		c.setTime(DateUtil.removeTime(new Date()));
		// Every time field is 0, so their sum is 0.
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND));
	}
}
