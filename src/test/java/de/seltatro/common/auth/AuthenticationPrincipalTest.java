/*
 * Checks how AuthenticationPrincipal reads its metadata: which application a login belongs to, and
 * which company and employee ids follow from it, and the messages it throws on metadata it cannot
 * use.
 */
package de.seltatro.common.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import org.junit.Test;

public class AuthenticationPrincipalTest
{
	private static AuthenticationPrincipal principal(String metadata)
	{
		// built the way AuthenticationClient builds it from the service's answer
		return new Gson().fromJson("{\"username\":\"u\",\"token\":\"t\",\"metadata\":{" + metadata + "}}", AuthenticationPrincipal.class);
	}

	@Test
	public void maklerTakesMemberAndEmployeeIds()
	{
		// With member and employee ids present the login is MAKLER, and the company id comes from
		// VEMA_Mitglieder.ID (12), not from the Versicherer id 56.
		AuthenticationPrincipal p = principal("\"VEMA_Mitglieder.ID\":\"12\",\"VEMA_Mitarbeiter.ID\":\"34\",\"VEMA_Versicherer.ID\":\"56\"");
		assertEquals(AuthenticationPrincipal.LOGIN_APP_MAKLER, p.getLoginApplication());
		assertEquals(12, p.getCompanyId());
		assertEquals(34, p.getEmployeeId());
	}

	@Test
	public void versichererTakesInsurerIdAndNoEmployee()
	{
		// An empty member id with a Versicherer id selects VERSICHERER; company id is 56 and the
		// employee id is 0 instead of an error.
		AuthenticationPrincipal p = principal("\"VEMA_Mitglieder.ID\":\"\",\"VEMA_Versicherer.ID\":\"56\"");
		assertEquals(AuthenticationPrincipal.LOGIN_APP_VERSICHERER, p.getLoginApplication());
		assertEquals(56, p.getCompanyId());
		assertEquals(0, p.getEmployeeId());
	}

	@Test
	public void metadataWithoutCompanyOrEmployeeIsRefused()
	{
		try
		{
			// Metadata with neither usable id fails at getLoginApplication.
			principal("\"VEMA_VersicherMitarbeiter.ID\":\"7\"").getLoginApplication();
			fail();
		}
		catch(RuntimeException e)
		{
			assertEquals("Invalid Login Application", e.getMessage());
		}
		try
		{
			// A member id without an employee id fails at getEmployeeId.
			principal("\"VEMA_Mitglieder.ID\":\"12\"").getEmployeeId();
			fail();
		}
		catch(RuntimeException e)
		{
			assertEquals("Invalid metadata", e.getMessage());
		}
	}
}
