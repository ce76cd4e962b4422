package de.seltatro.common.auth;

import com.google.gson.Gson;

import de.seltatro.common.util.GlobalConfig;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * Processes interactions with the authentication service.
 */
@SuppressWarnings("deprecation")
public class AuthenticationClient
{
	private static final Logger LOGGER = Logger.getLogger(AuthenticationClient.class);

	// Supported HTTP methods
	private static final int METHOD_POST = 1;
	private static final int METHOD_GET = 2;

	// Request actions of the login service
	private static final String ACTION_VALIDATE = "validate";
	private static final String ACTION_AUTHENTICATE = "authenticate";

	// Server secret for request validation
	private static final String SECRET = GlobalConfig.getInstance().getString("auth.secret", "");

	// Service URL for all requests
	private static final String SERVICE_URL = GlobalConfig.getInstance().getString("auth.service_url", "https://login.portal.example/");

	// The HTTP client used in all request methods
	HttpClient client = new HttpClient();

	/**
	 * Authenticates a principal with username and password
	 * @param username username
	 * @param password password in plain text
	 * @return an AuthenticationPrincipal on success, null otherwise
	 */
	public AuthenticationPrincipal authenticate(String username, String password)
	{
		// build query parameters
		NameValuePair[] query = new NameValuePair[]
			{
				new NameValuePair("username", username),
				new NameValuePair("password", password)
			};

		LOGGER.debug("Authenticate username: " + username);
		return this.sendRequest(ACTION_AUTHENTICATE, query, METHOD_POST);
	}

	/**
	 * Validates an authentication code and returns the AuthenticationPrincipal if valid
	 * @param auth_code a valid authentication code
	 * @return an AuthenticationPrincipal on success, null otherwise
	 */
	public AuthenticationPrincipal validate(String auth_code)
	{
		// build query parameters
		NameValuePair[] query = new NameValuePair[]
		    {
		        new NameValuePair("auth_code", auth_code),
		        new NameValuePair("secret", SECRET)
		    };

		LOGGER.debug("Validating auth_code");
		return this.sendRequest(ACTION_VALIDATE, query, METHOD_GET);
	}

	/**
	 * Sends a request to the authentication service
	 * @param action the action to invoke on the service
	 * @param query the name-value pairs of parameters to send
	 * @param methodType the HTTP method type to use
	 * @return the AuthenticationPrincipal on success, null on failure
	 */
	private AuthenticationPrincipal sendRequest(String action, NameValuePair[] query, int methodType)
	{
		String url = SERVICE_URL + action;
		LOGGER.debug("Send request to URL: " + url);

		// determine HTTP method based on type
		HttpMethod method;
		switch(methodType)
		{
			case METHOD_POST:

				method = new PostMethod(url);
				method.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				((PostMethod)method).setRequestBody(query);
				break;

			case METHOD_GET:

				method = new GetMethod(url);
				method.setQueryString(query);
				break;

			default:

				LOGGER.error("Request failed, invalid method type: " + methodType);
				return null;
		}

		String response = null;

		// execute request
		try
		{
			// handle response: 200 or 500
			int statusCode = client.executeMethod(method);
			if(statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR)
			{
				// auth fail
				return null;
			}
			if(statusCode != HttpStatus.SC_OK)
			{
				LOGGER.error("Request failed with status: " + method.getStatusLine());
				return null;
			}

			// get response
			response = method.getResponseBodyAsString();
		}
		catch(HttpException e)
		{
			LOGGER.error("Request failed: " + e.getMessage());
			return null;
		}
		catch(IOException e)
		{
			LOGGER.error("Request failed: " + e.getMessage());
			return null;
		}
		finally
		{
			// give the connection back to the client, read or not
			method.releaseConnection();
		}

		// deserialize response to return POJO
		Gson gson = new Gson();
		LOGGER.debug("Raw response received");
		AuthenticationPrincipal principal = gson.fromJson(response, AuthenticationPrincipal.class);
		LOGGER.debug("Request successful, principal data: " + principal);

		return principal;
	}
}
