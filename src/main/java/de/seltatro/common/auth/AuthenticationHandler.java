package de.seltatro.common.auth;

import de.seltatro.common.db.model.Sitzung;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The AuthenticationHandler provides an authenticate() method that expects 
 * a valid authentication code and returns true on success, as well as 
 * authentication via UIN.
 * 
 * Any number of AuthenticationDataProcessor can be added to the handler to 
 * process the data on successful authentication.
 */
public class AuthenticationHandler
{
	private static final Logger LOGGER = Logger.getLogger(AuthenticationHandler.class);
	
	// List of registered data processors
	private List<AuthenticationDataProcessor> dataProcessors;
	
	
	public AuthenticationHandler()
	{
		this.dataProcessors = new ArrayList<AuthenticationDataProcessor>();
	}
	
	/**
	 * Check authentication status of the current user
	 * @param session the current session
	 * @return true of authenticated, false otherwise
	 */
	public boolean isAuthenticated(HttpSession session)
	{
		// session must contain a valid VEMA_Sitzung
		Object sObj = session.getAttribute("VEMA_Sitzung");
		if(sObj != null && sObj instanceof Sitzung)
		{
			Sitzung sitzung = (Sitzung)sObj;
			Sitzung validatedSitzung;
			
			// validate session from database
			try
			{
				validatedSitzung = AuthenticationSitzungLoader.execute(sitzung.getUIN());
			}
			catch(AuthenticationException e)
			{
				LOGGER.warn(e.getMessage());
				return false;
			}
			
			// check if session exists in database
			if(validatedSitzung != null)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Authentication attempt via UIN. Checks if an existing session with the 
	 * given UIN is present already.
	 * @param session the current session
	 * @param uin the user identification number
	 * @return true on success, false otherwise
	 */
	public boolean authenticateWithUin(HttpSession session, String uin)
	{
		if(uin == null || uin.length() == 0)
		{
			return false;
		}
		
		// always fully reload session on UIN access
		// checking for a stored UIN in the session does not validate session data
		Object sObj = session.getAttribute("VEMA_Sitzung");
		if(sObj != null && ((Sitzung)sObj).getUIN() == uin)
		{
			return true;
		}
		
		// reload session from database
		Sitzung sitzung = null;
		try
		{
			sitzung = AuthenticationSitzungLoader.execute(uin);
		}
		catch(AuthenticationException e)
		{
			LOGGER.warn(e.getMessage());
			return false;
		}
		
		if(sitzung != null)
		{
			session.setAttribute("VEMA_Sitzung", sitzung);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Authentication attempt, considers session state
	 * @param session the current session
	 * @param authenticationCode the auth code from the URL parameters
	 * @return true on success, false otherwise
	 */
	public boolean authenticate(HttpSession session, String authenticationCode)
	{
		// start new authentication pass
		AuthenticationPass authPass = new AuthenticationPass(session);
		
		try
		{
			// init pass: init session and get http data
			authPass.init(authenticationCode);
			
			// validation: skip if session contains valid auth token
			if(authPass.validationExpired())
			{
				// check auth code against auth service
				authPass.validate();
			}
			
			// process (multiple) data: feed session with data from result
			authPass.processData(dataProcessors);
			
			// finish (on success):  write token and principal to session, set valid authenticationCode
			authPass.finish();
			
			return true;
		}
		catch(AuthenticationException e)
		{
			LOGGER.debug(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Register a new AuthenticationDataProcessor
	 * @param processor the processor to add
	 */
	public void addDataProcessor(AuthenticationDataProcessor processor)
	{
		this.dataProcessors.add(processor);
	}
}
