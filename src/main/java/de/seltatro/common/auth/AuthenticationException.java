/*
 * Checked exception with a message only; AuthenticationHandler catches it and returns false for
 * the failed login.
 */
package de.seltatro.common.auth;

public class AuthenticationException extends Exception
{
	private static final long serialVersionUID = -2340036023440828213L;

	public AuthenticationException(String msg)
	{
		super(msg);
	}
}
