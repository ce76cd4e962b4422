/*
 * Runs AuthenticationFilter end to end: a JDK HttpServer plays the sign-in service on a free port,
 * its URL is written to GlobalConfig, and Jetty serves one page behind the filter with Recorder as
 * data processor. Each test sends real HTTP requests without following redirects and checks the
 * status code, the Location header or the page body. VALIDATIONS and Recorder.fed are static and
 * shared by all tests, so tests read them against a baseline or reset them first. The cookie field
 * belongs to the instance, and JUnit 4 makes a new instance per test, so each test starts in a
 * fresh HTTP session.
 */
package de.seltatro.common.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.seltatro.common.db.dao.DAOFactoryTest;
import de.seltatro.common.db.dao.SitzungDAO;
import de.seltatro.common.db.model.Sitzung;
import de.seltatro.common.util.GlobalConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The filter in Jetty in front of one page, against a small sign-in service in this test.
 * Remote requests come from [::1], local ones from 127.0.0.1, which sign on without the redirect that cleans the URL.
 */
public class AuthenticationFilterTest
{
	/**
	 * Body of every successful answer from the fake service; its metadata gives member id 3 and
	 * employee id 4, which the code test checks.
	 */
	private static final String PRINCIPAL = "{\"username\":\"makler\",\"token\":\"t\",\"metadata\":{\"VEMA_Mitglieder.ID\":\"3\",\"VEMA_Mitarbeiter.ID\":\"4\"}}";
	/**
	 * Counts calls to /validate over the whole run; tests compare against a value read first
	 * because test order is not fixed.
	 */
	private static final AtomicInteger VALIDATIONS = new AtomicInteger();
	private static HttpServer service;
	private static Server jetty;
	private static int port;
	/**
	 * Session cookie as name=value, null until a response sets one.
	 */
	private String cookie;
	
	/** A web application's data processor, named in the filter's init-param */
	public static class Recorder implements AuthenticationDataProcessor
	{
		/**
		 * Last principal handed to feed; static, so tests reset it before relying on it.
		 */
		static AuthenticationPrincipal fed;
		
		public void feed(HttpSession session, AuthenticationPrincipal p)
		{
			fed = p;
		}
	}
	
	/** The page: shows the principal of the session and whether re-authentication without a code passes */
	public static class Page extends HttpServlet
	{
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
		{
			// Reads the principal the filter left in the session under this attribute name.
			Object p = req.getSession().getAttribute("vemaAuthPrincipal");
			// Passing a null code tests whether a session already signed on is accepted without a
			// new code.
			boolean again = new AuthenticationHandler().authenticate(req.getSession(), null);
			// Body is "<username> <again>", e.g. "makler true", or "null false" with no principal.
			resp.getWriter().print((p == null ? null : ((AuthenticationPrincipal)p).getUsername()) + " " + again);
		}
	}
	
	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick a free port, read back on the next lines.
		service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		service.createContext("/validate", ex -> {
			VALIDATIONS.incrementAndGet();
			String secret = GlobalConfig.getInstance().getString("auth.secret");
			// Only the exact query string auth_code=good&secret=<configured secret> gets 200;
			// "bad", a wrong secret or another parameter order gets 500.
			answer(ex, ex.getRequestURI().getQuery().equals("auth_code=good&secret=" + secret));
		});
		// Compares the raw POST body, so field order and encoding must match exactly.
		service.createContext("/authenticate", ex -> answer(ex, new String(ex.getRequestBody().readAllBytes()).equals("username=makler&password=pw")));
		service.start();
		// Set before Jetty starts and before any request, so the filter and AuthenticationClient
		// both reach this service.
		GlobalConfig.getInstance().setProperty("auth.service_url", "http://localhost:" + service.getAddress().getPort() + "/");
		
		jetty = new Server(0);
		// SESSIONS gives the filter and the page an HttpSession to keep the principal in.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		FilterHolder filter = context.addFilter(AuthenticationFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		// Names Recorder by class, so a successful sign-on ends up in Recorder.fed.
		filter.setInitParameter("dataProcessors", Recorder.class.getName());
		context.addServlet(new ServletHolder(new Page()), "/page");
		jetty.setHandler(context);
		jetty.start();
		// Actual port of the connector, since Server(0) chose it at start.
		port = ((ServerConnector)jetty.getConnectors()[0]).getLocalPort();
	}
	
	@AfterClass
	public static void stop() throws Exception
	{
		jetty.stop();
		service.stop(0);
	}
	
	private static void answer(HttpExchange ex, boolean ok) throws IOException
	{
		byte[] body = PRINCIPAL.getBytes(StandardCharsets.UTF_8);
		// A length of -1 means no body, so failures answer 500 with nothing to read.
		ex.sendResponseHeaders(ok ? 200 : 500, ok ? body.length : -1);
		ex.getResponseBody().write(ok ? body : new byte[0]);
		ex.close();
	}
	
	/** Sends a GET within this test's HTTP session, from [::1] or from 127.0.0.1 */
	private HttpURLConnection get(boolean remote, String query, boolean ajax) throws IOException
	{
		String host = remote ? "[::1]" : "127.0.0.1";
		HttpURLConnection c = (HttpURLConnection)new URL("http://" + host + ":" + port + "/page?" + query).openConnection();
		// Redirects are asserted, not followed.
		c.setInstanceFollowRedirects(false);
		// Sends the kept cookie so the request joins the same HTTP session.
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (ajax)
			c.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		// getHeaderField sends the request, so request headers must be set above; a response
		// without Set-Cookie leaves the old cookie in place.
		if (c.getHeaderField("Set-Cookie") != null)
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		return c;
	}
	
	private void assertRedirect(String location, HttpURLConnection c) throws IOException
	{
		assertEquals(302, c.getResponseCode());
		assertEquals(location, c.getHeaderField("Location"));
	}
	
	private void assertSentToLogin(String query) throws IOException
	{
		// Expected login URL: login_url?client=<client_id>&type=token&redirect=<URL-encoded page
		// URL>. The page part is fixed to a=1, so callers pass queries whose cleaned form is a=1,
		// e.g. "a=1&auth_code=bad".
		String login = GlobalConfig.getInstance().getString("auth.login_url");
		String client = GlobalConfig.getInstance().getString("auth.client_id");
		String page = URLEncoder.encode("http://[::1]:" + port + "/page?a=1", "UTF-8");
		assertRedirect(login + "?client=" + client + "&type=token&redirect=" + page, get(true, query, false));
	}
	
	private static void sitzung(Sitzung s, boolean delete)
	{
		// Saves or deletes in a transaction of its own and commits it, so the filter's own lookups
		// see the change.
		SitzungDAO dao = DAOFactoryTest.begin().getSitzungDAO();
		if (delete)
			dao.makeTransient(s);
		else
			dao.makePersistent(s);
		DAOFactoryTest.commit();
	}
	
	@Test
	public void withoutSignOnRemoteIsSentToLoginAndAjaxGets418() throws IOException
	{
		// Same request as above, but marked as XMLHttpRequest: instead of a redirect it gets 418.
		assertSentToLogin("a=1");
		assertEquals(418, get(true, "a=1", true).getResponseCode());
	}
	
	@Test
	public void authCodeIsValidatedAndRemovedFromTheUrl() throws IOException
	{
		Recorder.fed = null;
		assertSentToLogin("a=1");
		// Cookie of the session opened before sign-on.
		String planted = cookie;
		// A good code is validated, then the browser is sent back to the same URL with auth_code
		// removed.
		assertRedirect("http://[::1]:" + port + "/page?a=1", get(true, "a=1&auth_code=good", false));
		// 4 is the VEMA_Mitarbeiter.ID from PRINCIPAL.
		assertEquals(4, Recorder.fed.getEmployeeId());
		// Sign-on set a new session cookie, different from the one issued before it.
		assertNotEquals(planted, cookie);
		// A code the service refuses leads to login again, with auth_code stripped from the
		// redirect target.
		assertSentToLogin("a=1&auth_code=bad");
	}
	
	@Test
	public void localSignOnKeepsPrincipalAndSkipsRevalidation() throws IOException
	{
		// Baseline, since other tests also call /validate.
		int before = VALIDATIONS.get();
		HttpURLConnection c = get(false, "auth_code=good", false);
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream())
		{
			assertEquals("makler true", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// Exactly one call: the page's authenticate with a null code did not go to the service
		// again.
		assertEquals(before + 1, VALIDATIONS.get());
		// A following local request in the same session with an empty query answers 302; its
		// target is not checked here.
		assertEquals(302, get(false, "", false).getResponseCode());
	}
	
	@Test
	public void uinOfOpenSessionSignsOnUntilItsRowIsGone() throws IOException
	{
		Sitzung s = new Sitzung();
		// Random UIN keeps this row apart from rows of other runs.
		s.setUIN(UUID.randomUUID().toString());
		// Committed before any request so the filter's lookup sees the row.
		sitzung(s, false);
		
		// An unknown UIN (prefixed with x) is sent to login, and UIN is stripped from the redirect
		// target.
		assertSentToLogin("a=1&UIN=x" + s.getUIN());
		// A UIN of a stored Sitzung signs on and redirects to the URL without UIN.
		assertRedirect("http://[::1]:" + port + "/page?a=1", get(true, "a=1&UIN=" + s.getUIN(), false));
		// The session now passes without any UIN.
		assertEquals(200, get(true, "a=1", false).getResponseCode());
		sitzung(s, true);
		// With the row deleted, the same session is sent to login again.
		assertSentToLogin("a=1");
	}
	
	@Test
	public void passwordSignInAsksTheService()
	{
		// AuthenticationClient posts the credentials to /authenticate; a body other than
		// username=makler&password=pw gets 500 and the client gives null.
		assertEquals("makler", new AuthenticationClient().authenticate("makler", "pw").getUsername());
		assertNull(new AuthenticationClient().authenticate("makler", "falsch"));
	}
}
