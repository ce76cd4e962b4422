package de.seltatro.common.auth;

import java.io.Serializable;
import java.util.Map;

/**
 * Container class for user information from authentication service
 */
public class AuthenticationPrincipal implements Serializable
{
	private static final long serialVersionUID = -8744315071615393508L;

	// short names for mandatory metadata
	private static final String KEY_MITGLIEDER_ID = "VEMA_Mitglieder.ID";
	private static final String KEY_VERSICHERER_ID = "VEMA_Versicherer.ID";
	private static final String KEY_MITGLIEDER_MA_ID = "VEMA_Mitarbeiter.ID";
	private static final String KEY_VERSICHERER_MA_ID = "VEMA_VersicherMitarbeiter.ID";
	
	// valid login applications
	public static final String LOGIN_APP_MAKLER = "makler";
	public static final String LOGIN_APP_ADMIN = "admin";
	public static final String LOGIN_APP_VERSICHERER = "versicherer";
	
	// server response data
	private String username;
	private String token;
	private Map<String, String> metadata;
	
	/**
	 * Determine login application from metadata
	 * @return a string constant if valid, throws RuntimeException otherwise
	 */
	public String getLoginApplication()
	{
		// check which company ID field is present in the metadata
		if(metadata.get(KEY_MITGLIEDER_ID) != null && metadata.get(KEY_MITGLIEDER_ID).length() > 0)
		{
			return LOGIN_APP_MAKLER;
		}
		else if(metadata.get(KEY_VERSICHERER_ID) != null && metadata.get(KEY_VERSICHERER_ID).length() > 0)
		{
			return LOGIN_APP_VERSICHERER;
		}
		
		// invalid login application
		throw new RuntimeException("Invalid Login Application");
	}
	
	/**
	 * Get database-ID of the current user
	 * @return the ID of the VEMA_Mitarbeiter, or 0 for the insurer login application
	 */
	public int getEmployeeId()
	{
		String app = this.getLoginApplication();
		String idStr = null;
		
		// get employee ID (VEMA_VersicherMitarbeiter not implemented yet)
		if(app.equals(LOGIN_APP_MAKLER))
		{
			idStr = this.metadata.get(KEY_MITGLIEDER_MA_ID);
		}
		
		if(app.equals(LOGIN_APP_VERSICHERER))
		{
			return 0;
		}
		
		if(idStr == null)
		{
			throw new RuntimeException("Invalid metadata");
		}
		
		// parse to int
		return Integer.parseInt(idStr);
	}
	
	/**
	 * Get database-ID of the active company
	 * @return the VEMA_Mitglieder.ID or VEMA_Versicherer.ID depending on login application
	 */
	public int getCompanyId()
	{
		// determine login application to get proper company ID
		String app = this.getLoginApplication();
		String idStr = null;
		
		// get company ID based on login application
		if(app.equals(LOGIN_APP_MAKLER))
		{
			idStr = this.metadata.get(KEY_MITGLIEDER_ID);
		}
		if(app.equals(LOGIN_APP_VERSICHERER))
		{
			idStr = this.metadata.get(KEY_VERSICHERER_ID);
		}
		
		if(idStr == null)
		{
			throw new RuntimeException("Invalid metadata");
		}
		
		// parse to int
		return Integer.parseInt(idStr);
	}
	
	public String getUsername()
	{
		return this.username;
	}
	
	public String getToken()
	{
		return this.token;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Username: " + this.username + " - ");
		// the token is masked, this string ends up in logs
		sb.append("Token: " + (this.token != null ? "***" : null) + " - ");
		sb.append("Metadata: " + this.metadata + " - ");
		sb.append("App: " + this.getLoginApplication() + " - ");
		sb.append("Company: " + this.getCompanyId() + " - ");
		sb.append("Employee: " + this.getEmployeeId());
		
		return sb.toString();
	}
}
