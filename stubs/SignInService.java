/*
 * Stand-in for the portal's sign-in service, which cannot be had here: a plain local replacement
 * that lets the library's sign-on be tried. It serves the login page that auth.login_url points
 * to, and the actions "validate" and "authenticate" under auth.service_url. Users, their metadata
 * and the secret come from signin.properties; auth codes are issued by the login page and kept
 * in memory while it runs.
 *
 * Start: java stubs/SignInService.java [stubs/signin.properties]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInService
{
	private static final Properties CONFIG = new Properties();

	// issued auth code -> [username, token]
	private static final Map<String, String[]> CODES = new ConcurrentHashMap<String, String[]>();

	public static void main(String[] args) throws IOException
	{
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/signin.properties"))
		{
			CONFIG.load(in);
		}
		int port = Integer.parseInt(CONFIG.getProperty("port", "8090"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/login", SignInService::login);
		server.createContext("/validate", SignInService::validate);
		server.createContext("/authenticate", SignInService::authenticate);
		server.start();
		System.out.println("Sign-in stand-in on http://localhost:" + port + "/");
	}

	private static void login(HttpExchange ex) throws IOException
	{
		Map<String, String> p = params(ex);
		String redirect = p.getOrDefault("redirect", "");
		if ("POST".equals(ex.getRequestMethod()))
		{
			String username = p.get("username");
			if (checkPassword(username, p.get("password")) && redirect.length() > 0)
			{
				String code = UUID.randomUUID().toString();
				CODES.put(code, new String[] { username, UUID.randomUUID().toString() });
				String sep = redirect.endsWith("?") ? "" : redirect.contains("?") ? "&" : "?";
				ex.getResponseHeaders().set("Location", redirect + sep + CONFIG.getProperty("token_name", "auth_code") + "=" + code);
				send(ex, 302, "text/plain", "");
				return;
			}
		}
		String failed = "POST".equals(ex.getRequestMethod()) ? "<p>Sign-in failed.</p>" : "";
		send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><body><h1>Sign in</h1>" + failed
			+ "<form method=\"post\" action=\"/login\"><input type=\"hidden\" name=\"redirect\" value=\"" + html(redirect) + "\">"
			+ "<p>Username <input name=\"username\"></p><p>Password <input type=\"password\" name=\"password\"></p>"
			+ "<p><button type=\"submit\">Sign in</button></p></form></body></html>");
	}

	private static void validate(HttpExchange ex) throws IOException
	{
		Map<String, String> p = params(ex);
		String[] issued = p.get("auth_code") == null ? null : CODES.get(p.get("auth_code"));
		if (issued == null || !CONFIG.getProperty("secret", "").equals(p.get("secret")))
			send(ex, 500, "text/plain", "invalid auth_code");
		else
			send(ex, 200, "application/json", principal(issued[0], issued[1]));
	}

	private static void authenticate(HttpExchange ex) throws IOException
	{
		Map<String, String> p = params(ex);
		if (!"POST".equals(ex.getRequestMethod()) || !checkPassword(p.get("username"), p.get("password")))
			send(ex, 500, "text/plain", "authentication failed");
		else
			send(ex, 200, "application/json", principal(p.get("username"), UUID.randomUUID().toString()));
	}

	private static boolean checkPassword(String username, String password)
	{
		return username != null && !username.contains(".") && password != null && password.equals(CONFIG.getProperty(username + ".password"));
	}

	/** The principal as the library reads it: username, token and the user's metadata */
	private static String principal(String username, String token)
	{
		StringBuilder meta = new StringBuilder();
		for (String key : CONFIG.stringPropertyNames())
		{
			if (key.startsWith(username + ".") && !key.equals(username + ".password"))
			{
				meta.append(meta.length() == 0 ? "" : ",");
				meta.append(json(key.substring(username.length() + 1))).append(':').append(json(CONFIG.getProperty(key)));
			}
		}
		return "{\"username\":" + json(username) + ",\"token\":" + json(token) + ",\"metadata\":{" + meta + "}}";
	}

	/** Query and form parameters of a request */
	private static Map<String, String> params(HttpExchange ex) throws IOException
	{
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> result = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return result;
	}

	private static String json(String s)
	{
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String html(String s)
	{
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
