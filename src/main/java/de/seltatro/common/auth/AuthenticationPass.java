package de.seltatro.common.auth;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.joda.time.LocalDateTime;

/**
 * Each authentication is handled in a single pass to make sure that data
 * remains consistent during the whole process.
 * 
 * The AuthenticationPass bundels the session attributes that are used during
 * authentication:
 * 
 * - AuthenticationPrincipal
 * - LocalDateTime for expiration
 * - String for auth token
 */
public class AuthenticationPass
{
	private static final Logger LOGGER = Logger.getLogger(AuthenticationPass.class);
	
	// session attribute keys
	private static final String SESSION_KEY_AUTH_CODE = "vemaAuthCode";
	private static final String SESSION_KEY_PRINCIPAL = "vemaAuthPrincipal";
	private static final String SESSION_KEY_EXPIRY = "vemaAuthExpiry";
	
	// re-validation time span in minutes
	private static final int REVALIDATE_AFTER_MINUTES = 15; 
	
	// session state: 
	// [Session] ==> [null/null/null]
	// [Session, auth code] ==> [token, principal, expiry]
	
	// session instance
	private HttpSession session = null;
	
	// session attributes that influence authentication
	private AuthenticationPrincipal principal = null;
	private LocalDateTime expiry = null;
	private String authenticationCode = null;
	
	/**
	 * Create new auth pass with session state
	 * @param session the current session
	 */
	public AuthenticationPass(HttpSession session)
	{
		this.session = session;
		LOGGER.debug("new AuthPass with session id: " + session.getId());
	}
	
	/**
	 * Loads existing session data and initializes the properties of this pass.
	 * A given authCode takes precedence over the session value and resets the expiry.
	 * @param authCode the auth code from the request, may be null or empty
	 * @throws AuthenticationException if the session is null
	 */
	public void init(String authCode) throws AuthenticationException
	{
		if(this.session == null)
		{
			throw new AuthenticationException("Session is null");
		}
		
		LOGGER.debug("INIT AuthPass, code given: " + (authCode != null && authCode.length() > 0));
		
		// try to get data from session
		Object principalObj = this.session.getAttribute(SESSION_KEY_PRINCIPAL);
		if(principalObj != null)
		{
			this.principal = (AuthenticationPrincipal) principalObj;
			LOGGER.debug("Session contains valid principal: " + this.principal);
		}
		Object expiryObj = this.session.getAttribute(SESSION_KEY_EXPIRY);
		if(expiryObj != null)
		{
			this.expiry = (LocalDateTime) expiryObj;
			LOGGER.debug("Session contains valid expiry: " + this.expiry);
		}
		Object codeObj = this.session.getAttribute(SESSION_KEY_AUTH_CODE);
		if(codeObj != null)
		{
			this.authenticationCode = (String) codeObj;
			LOGGER.debug("Session contains valid authenticationCode");
		}
		
		// authCode overwrites session and invalidates expiry
		if(authCode != null && authCode.length() > 0)
		{
			this.authenticationCode = authCode;
			this.expiry = null;
		}
	}
	
	/**
	 * Check if re-validation is required
	 * @return true if re-validation is required, false if the token is still valid
	 */
	public boolean validationExpired()
	{
		// expired if no expiry time or no principal is available
		if(this.expiry == null || this.principal == null)
		{
			return true;
		}
		
		// check if expiry is still valid
		LocalDateTime now = LocalDateTime.now();
		if(this.expiry.compareTo(now) >= 0)
		{
			LOGGER.debug("Current token is still valid, expiration: " + this.expiry);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Call to the authentication service for validation of token
	 * @throws AuthenticationException if no auth code is present or validation fails
	 */
	public void validate() throws AuthenticationException
	{
		if(this.authenticationCode == null)
		{
			throw new AuthenticationException("Unable to authenticate without auth_code");
		}
		
		// call auth service
		AuthenticationClient authClient = new AuthenticationClient();
		this.principal = authClient.validate(this.authenticationCode);
		
		if(this.principal == null)
		{
			throw new AuthenticationException("Authentication principal is null after service call");
		}
	}
	
	/**
	 * Pass data fields to dataprocessors to hydrate session
	 * @param dataProcessors the registered data processors
	 */
	public void processData(List<AuthenticationDataProcessor> dataProcessors) throws AuthenticationException
	{
		for(AuthenticationDataProcessor p : dataProcessors)
		{
			p.feed(session, this.principal);
		}
	}
	
	/**
	 * Write relevant data to session
	 */
	public void finish()
	{
		LOGGER.debug("Authentication successful.");
		
		// write data to session
		this.session.setAttribute(SESSION_KEY_PRINCIPAL, this.principal);
		this.session.setAttribute(SESSION_KEY_AUTH_CODE, this.authenticationCode);
		
		// set new expiration
		this.expiry = LocalDateTime.now().plusMinutes(REVALIDATE_AFTER_MINUTES);
		LOGGER.debug("Setting token expiration to: " + expiry);
		this.session.setAttribute(SESSION_KEY_EXPIRY, this.expiry);
	}
}
