/*
 * Checks IndiPDFZrd equality: two links are equal when their pdf ids, vorlage ids and page strings
 * match, and equal links share a hashCode.
 */
package de.seltatro.common.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IndiPDFZrdTest {

	private static IndiPDF pdf(int id) { IndiPDF p = new IndiPDF(); p.setId(id); return p; }
	private static IndiPDFVorlage vorlage(int id) { IndiPDFVorlage v = new IndiPDFVorlage(); v.setId(id); return v; }

	private static IndiPDFZrd zrd(IndiPDF pdf, IndiPDFVorlage vorlage, String seiten) {
		IndiPDFZrd z = new IndiPDFZrd();
		z.setPdf(pdf);
		z.setVorlage(vorlage);
		z.setSeiten(seiten);
		return z;
	}

	@Test
	public void linksAreEqualByIdsAndPages() {
		IndiPDF p = pdf(1);
		IndiPDFVorlage v = vorlage(2);
		IndiPDFZrd a = zrd(p, v, "1-3");
		IndiPDFZrd b = zrd(p, v, "1-3");
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// New objects with the same ids 1 and 2 are equal, so equality follows the ids, not object
		// identity.
		assertEquals(a, zrd(pdf(1), vorlage(2), "1-3"));
		assertNotEquals(a, zrd(pdf(9), v, "1-3"));
		assertNotEquals(a, zrd(p, vorlage(9), "1-3"));
		assertNotEquals(a, zrd(p, v, "1-4"));
		// Page strings are compared case-sensitively: "a" differs from "A".
		assertNotEquals(zrd(p, v, "a"), zrd(p, v, "A"));
		// null and an object of another type are never equal to a link.
		assertFalse(a.equals(null));
		assertFalse(a.equals("1-3"));
	}
}
