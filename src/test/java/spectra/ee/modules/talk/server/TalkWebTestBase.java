package spectra.ee.modules.talk.server;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import spectra.base.util.DateUtil;
import spectra.ee.modules.talk.TestDb;

/**
 * The web app as web.xml joins it, in Jetty on a free port, with a client per user (cookie jar).
 * The talks are made in the node NODE, whose only agent is AGENT, so ROUTE by AGENT hands only
 * this test's talks; after each test the talks still open in NODE are ended.
 */
public abstract class TalkWebTestBase {
	protected static final String DOMAIN = "NODE0000000001";
	protected static final String NODE = "NODEWEBTEST001";
	protected static final String AGENT = "webagent";

	private static Server server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		// MERGE inserts or updates, so setting up again does not fail on rows left by an earlier
		// run.
		TestDb.update("MERGE INTO TB_NODE (node_id, parent_id, domain_id, node_type, node_name) VALUES (?, ?, ?, 'TYCAT', 'web test')",
				NODE, DOMAIN, DOMAIN);
		TestDb.update("MERGE INTO TB_ACCOUNT (account_id, account_name) VALUES (?, 'web agent')", AGENT);
		// This links AGENT to NODE for SVTLK, making it the only agent who can take NODE's talks.
		TestDb.update("MERGE INTO TB_NODE_ACCOUNT_REL VALUES (?, ?, 'SVTLK')", NODE, AGENT);
		// a holiday today of another domain, whose id holds DOMAIN: CHTIN in DOMAIN stays open
		String today = DateUtil.getCurrDate("yyyyMMdd");
		TestDb.update("MERGE INTO TB_HOLIDAY (holiday_id, target_type, domain_id, from_date, to_date, title) VALUES"
				+ " ('HOLYWEBTEST001', 'DHOLY', ?, ?, ?, 'other domain')", DOMAIN + "0", today + "000000", today + "235959");
		// Port 0 takes a free port; the real one is read back from the first connector after
		// start.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading lets the web app share the classes on the test classpath.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		url = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@After
	public void endOpenTalks() throws Exception {
		// Every talk in NODE not already ended is set to CUSTEND, so the next test's ROUTE hands
		// only its own talks.
		TestDb.update("UPDATE TB_TALK SET talk_flag = 'CUSTEND' WHERE node_id = ?"
				+ " AND talk_flag NOT IN ('CUSTEND', 'AGNTEND', 'SYSTEND', 'WAITEND')", NODE);
	}

	protected static Object db(String sql, Object... args) throws Exception {
		return TestDb.value(sql, args);
	}

	protected static void update(String sql, Object... args) throws Exception {
		TestDb.update(sql, args);
	}

	/** a message as if the sender had written it */
	protected static void insertMessage(String talkId, int seq, String senderFlag, String message) throws Exception {
		// Columns not listed, such as the read flags, take the table defaults.
		TestDb.update("INSERT INTO TB_TALK_MESSAGE (talk_id, message_seq, sender_flag, message_type, message)"
				+ " VALUES (?, ?, ?, 'MSG', ?)", talkId, seq, senderFlag, message);
	}

	/** a customer session opened with AUTHS */
	protected static Client customer(String customerId) throws Exception {
		Client c = new Client();
		// The auth_id is kept on the client and goes into every later command.
		c.authId = c.send("/talk/customer", "AUTHS", "domain_id", DOMAIN, "customer_id", customerId, "customer_name", "web customer")
				.getString("auth_id");
		return c;
	}

	/** CHTIN in NODE; returns the talk id */
	protected static String chatIn(Client c, String message) throws Exception {
		return c.send("/talk/customer", "CHTIN", "node_id", NODE, "title", "", "message", message).getString("talk_id");
	}

	/** AGENT signed in through the sign-in stand-in */
	protected static Client agent() throws Exception {
		Client c = new Client();
		// The answer is ignored; only the session cookie it leaves in the jar matters.
		c.get("/talk/login?account_id=" + AGENT);
		return c;
	}

	protected static class Client {
		/**
		 * Each Client has its own cookie jar and therefore its own session.
		 */
		private final HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
				.cookieHandler(new CookieManager()).build();
		String authId;

		/** the command JSON: command, auth_id when signed in, then the key/value pairs */
		private JSONObject cmd(String command, Object... pairs) {
			JSONObject cmd = new JSONObject().put("command", command);
			if (authId != null) {
				cmd.put("auth_id", authId);
			}
			// Pairs alternate key and value; keys must be Strings, and an odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < pairs.length; i += 2) {
				cmd.put((String)pairs[i], pairs[i + 1]);
			}
			return cmd;
		}

		/** posts the form parameter cmd; command null posts no cmd */
		JSONObject send(String path, String command, Object... pairs) throws Exception {
			// The JSON is URL-encoded as UTF-8 so that non-ASCII text survives the form.
			String form = command == null ? "x=1" : "cmd=" + URLEncoder.encode(cmd(command, pairs).toString(), "UTF-8");
			return post(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
		}

		/** posts multipart fields cmd and file */
		JSONObject upload(String path, String fileName, byte[] file, String command, Object... pairs) throws Exception {
			// The boundary must not occur in the file bytes.
			String b = "----talkwebtest";
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The cmd part comes before the file part; the CRLF before each boundary belongs to
			// the delimiter.
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"cmd\"\r\n\r\n" + cmd(command, pairs)
					+ "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(file);
			body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return post(path, "multipart/form-data; boundary=" + b, body.toByteArray());
		}

		private JSONObject post(String path, String type, byte[] body) throws Exception {
			HttpRequest req = HttpRequest.newBuilder(URI.create(url + path)).header("Content-Type", type)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build();
			// Every answer is parsed as JSON, so a non-JSON body throws.
			return new JSONObject(http.send(req, HttpResponse.BodyHandlers.ofString()).body());
		}

		/** GET with header name/value pairs */
		HttpResponse<byte[]> get(String pathAndQuery, String... headers) throws Exception {
			HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(url + pathAndQuery));
			for (int i = 0; i < headers.length; i += 2) {
				req.header(headers[i], headers[i + 1]);
			}
			// Bytes are kept as they are, so binary downloads compare exactly.
			return http.send(req.build(), HttpResponse.BodyHandlers.ofByteArray());
		}

		String cookie(String name) {
			// This throws if there is no cookie of that name.
			return ((CookieManager)http.cookieHandler().get()).getCookieStore().getCookies().stream()
					.filter(c -> c.getName().equals(name)).findFirst().get().getValue();
		}
	}
}
