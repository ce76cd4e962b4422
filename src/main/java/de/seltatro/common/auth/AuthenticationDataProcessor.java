/*
 * Login callback fed the session and principal; throwing AuthenticationException aborts that
 * login.
 */
package de.seltatro.common.auth;

import javax.servlet.http.HttpSession;

public interface AuthenticationDataProcessor
{
	public void feed(HttpSession session, AuthenticationPrincipal p) throws AuthenticationException;
}
