package de.seltatro.common.auth;

import de.seltatro.common.util.GlobalConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Authentication filter that passes user credentials into the the Java session
 * state.
 * 
 * Do not access resources directly within the session state, but always use getter 
 * methods from the controller.
 * 
 * Valid authentication data in the session will grant access to the current 
 * and all future pages. If the credentials are not valid, login will fail and
 * the user is redirected to the login page.
 * 
 * To authenticate the user manually, you must invoke authenticate() on the
 * AuthenticationHandler instance.
 * 
 * Process:
 * 
 * 1. Forward user credentials to the authentication service for validation
 * 2. Handle the AuthenticationPrincipal from the service
 * 3. Store credentials in the session model and security data model
 */
public class AuthenticationFilter implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(AuthenticationFilter.class);
	
	// Parameter and request literals
	private static final String INIT_PARAM_PROCESSORS = "dataProcessors";
	private static final String REQUEST_UIN_NAME = "UIN";
	private static final String REQUEST_TOKEN_NAME = GlobalConfig.getInstance().getString("auth.token_name", "auth_code");
	
	// Login app and client ID
	private static final String LOGIN_URL = GlobalConfig.getInstance().getString("auth.login_url", "https://login.portal.example/");
	private static final String CLIENT_ID = GlobalConfig.getInstance().getString("auth.client_id", "CLIENT_ID_PLACEHOLDER");
	
	private AuthenticationHandler authHandler;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException
	{
		// initialize authentication handler
		this.authHandler = new AuthenticationHandler();
		
		// initialize data processors from init parameters
		String processorConfig = filterConfig.getInitParameter(INIT_PARAM_PROCESSORS);
		if(processorConfig != null)
		{
			// iterate defined processors
			String[] dataProcessors = processorConfig.split(",");
			for(String processorClass : dataProcessors)
			{
				this.initDataProcessor(processorClass.trim());
			}
		}
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)resp;
		HttpSession session = request.getSession();
		String ipAddress = request.getRemoteAddr();

     	LOGGER.debug("Running authentication filter on URI : " + request.getRequestURI());
     	LOGGER.debug("Remote IP: " + ipAddress);

     	// variable to prevent redirects when accessed from localhost
     	boolean localAccess = false;

     	// allow access from localhost without redirects
     	if(ipAddress != null && ipAddress.equals("127.0.0.1"))
     	{
     		LOGGER.debug("Access from localhost, prevent redirects");
     		localAccess = true;
     	}

     	
		String uin = request.getParameter(REQUEST_UIN_NAME);
		String auth_code = request.getParameter(REQUEST_TOKEN_NAME);
		
		// determine how to handle authentication
		if(uin != null && uin.length() > 0)
		{
			// authenticate with UIN of open session
			if(this.authHandler.authenticateWithUin(session, uin))
			{
				// new session ID on login, so an ID planted beforehand is of no use
				request.changeSessionId();
				LOGGER.debug("Sucessful auth wit UIN");
				
				if(!localAccess)
				{
					// build URL to original resource without auth data
					String redirectUrl = getUrlWithoutLoginParams(request);
					
					// send 302 trying to access original resource via GET
					LOGGER.debug("Remove UIN, redirect to: " + redirectUrl);
					response.sendRedirect(redirectUrl);
				}
				else
				{
					chain.doFilter(req, resp);
				}
			}
			else
			{
				this.handleInvalidLogin(request, response);
			}
		}
		else if(auth_code != null && auth_code.length() > 0)
		{
			// authenticate with auth code
			if(this.authHandler.authenticate(session, auth_code))
			{
				// new session ID on login, so an ID planted beforehand is of no use
				request.changeSessionId();
				if(!localAccess)
				{
					// build URL to original resource without auth data
					String redirectUrl = getUrlWithoutLoginParams(request);
					
					// send 302 trying to access original resource via GET
					LOGGER.debug("Remove auth_code, redirect to: " + redirectUrl);
					response.sendRedirect(redirectUrl);
				}
				else
				{
					chain.doFilter(req, resp);
				}
			}
			else
			{
				this.handleInvalidLogin(request, response);
			}
		}
		else if(this.authHandler.isAuthenticated(session))
		{
			// session based authentication
			LOGGER.debug("Sucessful auth with session");
			chain.doFilter(req, resp);
		}
		else
		{
			// missing auth data: reject request, redirect to login page, from localhost too
			this.handleInvalidLogin(request, response);
		}
	}

	/**
	 * Handle an invalid login (no auth data or auth failure)
	 * @param request the current request
	 * @param response the response object
	 * @throws IOException if URL encoding or sending the redirect fails
	 */
	private void handleInvalidLogin(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		// detect an AJAX GET request on login failure
		String reqWithHeader = request.getHeader("X-Requested-With");

		if(reqWithHeader != null && reqWithHeader.equals("XMLHttpRequest"))
		{
			// send HTTP 418 "I'm a teapot"
			LOGGER.debug("Authentication failed on AJAX call, sending 418 response.");
			response.setStatus(418);
		}
		else
		{
			// send 302 trying to re-login at login page
			String currentUrl = getUrlWithoutLoginParams(request);
			String redirectUrl = String.format("%s?client=%s&type=token&redirect=%s", LOGIN_URL, CLIENT_ID, URLEncoder.encode(currentUrl, "UTF-8"));

			LOGGER.debug("Authentication failed, redirecting to login URL: " + redirectUrl);
			response.sendRedirect(redirectUrl);
		}
	}

	@Override
	public void destroy()
	{
		
	}

	/**
	 * Creates a data processor instance from a explicit class name ans 
	 * adds it to the authentication handler
	 * @param processorClass the fully qualified name of the processor class
	 */
	private void initDataProcessor(String processorClass)
	{
		Object processorObj = null;
		
		// try to get class from name and instantiate
		try
		{
			processorObj = Class.forName(processorClass).newInstance();
		}
		catch(Exception e)
		{
			LOGGER.fatal("Failed to initialize processor class from servlet configuration", e);
			return;
		}
		
		// must be instance of AuthenticationDataProcessor
		if(!(processorObj instanceof AuthenticationDataProcessor))
		{
			LOGGER.fatal("Failed to initialize processor class from servlet configuration, not an instance of AuthenticationDataProcessor");
			return;
		}
		
		this.authHandler.addDataProcessor((AuthenticationDataProcessor) processorObj);
	}
	
	/**
	 * Builds the URL of the current request without the authentication parameters
	 * @param request the current request
	 * @return the request URL with all remaining parameters
	 */
	private String getUrlWithoutLoginParams(HttpServletRequest request) throws UnsupportedEncodingException
	{
		// build redirect URL from request without auth data
		StringBuilder url = new StringBuilder();
		url.append(request.getRequestURL() + "?");
		Enumeration<String> names = request.getParameterNames();
		
		// make sure that name-value pairs are separated with &
		String sep = "";
		while(names.hasMoreElements())
		{
			// get parameter name
			String name = names.nextElement();
			
			// skip auth parameters
			if(name.equals(REQUEST_UIN_NAME) || name.equals(REQUEST_TOKEN_NAME))
			{
				continue;
			}
			
			// array of values for the parameter
			for(String value : request.getParameterValues(name))
			{
				// append "name=UTF-8 encoded value"
				url.append(sep + name + "=" + URLEncoder.encode(value,"UTF-8"));
				sep = "&";
			}
		}
		
		return url.toString();
	}
}
