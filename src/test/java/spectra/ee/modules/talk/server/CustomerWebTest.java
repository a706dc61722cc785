/*
 * Exercises the customer endpoint over HTTP: AUTHS sessions and their checks, request errors,
 * CNFGS configuration, CHTIN with text or a picture, and CHLST listings. Each test makes its own
 * customer Client through the base class, so cookies and auth_id belong to one user. Checks read
 * both the JSON answers and the rows left in TB_TALK, TB_TALK_PROCESS_LOG and TB_ATTACH.
 */
package spectra.ee.modules.talk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The customer commands over HTTP (TalkCustomerServlet, TalkUploadCustomerServlet, TalkDownloadServlet).
 */
public class CustomerWebTest extends TalkWebTestBase {
	private static final String CUSTOMER = "/talk/customer";

	@Test
	public void authsOpensTheSessionThatSschkChecksAndLogotEnds() throws Exception {
		Client c = customer("WEBTEST-AUTH");
		// The session cookie value begins with the auth id that AUTHS returned.
		assertTrue(c.cookie("JSESSIONID").startsWith(c.authId));
		// Comparing the whole JSON text proves the answer holds only error_code.
		assertEquals("{\"error_code\":0}", c.send(CUSTOMER, "SSCHK").toString());

		String authId = c.authId;
		// Only auth_id changes while the cookie stays, and the mismatch alone answers -2.
		c.authId = "other";
		assertEquals(-2, c.send(CUSTOMER, "SSCHK").getInt("error_code"));
		c.authId = authId;

		assertEquals(0, c.send(CUSTOMER, "LOGOT").getInt("error_code"));
		// After LOGOT the same auth_id no longer passes SSCHK.
		assertEquals(-2, c.send(CUSTOMER, "SSCHK").getInt("error_code"));
	}

	@Test
	public void requestErrors() throws Exception {
		// a customer command without a session (and without auth_id)
		JSONObject res = new Client().send(CUSTOMER, "CHLST");
		// A customer command with no session is reported at FATAL level with -2.
		assertEquals("FATAL", res.getString("level"));
		assertEquals(-2, res.getInt("error_code"));
		// without cmd
		res = new Client().send(CUSTOMER, null);
		assertEquals("ERROR", res.getString("level"));
		assertEquals(-1, res.getInt("error_code"));
		assertEquals(-999, new Client().send("/talk/agent", null).getInt("error_code"));
		// an agent command without sign-in
		assertEquals(-2, new Client().send("/talk/agent", "ROUTE").getInt("error_code"));
	}

	@Test
	public void cnfgsAnswersCategoriesOnlyForAnotherVersion() throws Exception {
		Client c = customer("WEBTEST-CNFGS");
		// Version "0" differs from the seed version, so the answer carries the full configuration
		// with categories.
		JSONObject res = c.send(CUSTOMER, "CNFGS", "domain_id", DOMAIN, "version", "0", "parent_id", DOMAIN);
		assertEquals(0, res.getInt("error_code"));
		assertEquals("20260101000000", res.getString("version"));
		assertEquals("NODE0000000002", res.getJSONArray("categories").getJSONObject(0).getString("node_id"));
		assertEquals("안녕하세요. 채팅 상담에 오신 것을 환영합니다.", res.getString("welcome_message"));
		assertEquals("Y", res.getJSONObject("photo_conf").getString("useflag"));

		// Sending the current version back returns no categories.
		res = c.send(CUSTOMER, "CNFGS", "domain_id", DOMAIN, "version", "20260101000000");
		assertEquals(0, res.getInt("error_code"));
		assertFalse(res.has("categories"));
	}

	@Test
	public void chtinOpensAWaitingTalk() throws Exception {
		Client c = customer("WEBTEST-CHTIN");
		// An empty title is accepted, and the angle brackets test how the message is stored.
		JSONObject res = c.send(CUSTOMER, "CHTIN", "node_id", NODE, "title", "", "message", "hello <there>");
		assertEquals(0, res.getInt("error_code"));
		String talkId = res.getString("talk_id");
		JSONArray messages = res.getJSONArray("messages");
		assertEquals(2, messages.length());
		// The customer message is seq 0 and is stored as sent, brackets included; seq 1 is the
		// system REG notice.
		assertEquals("0|hello <there>|MSG|C", row(messages.getJSONObject(0)));
		assertEquals("1|문의가 접수되었습니다. 잠시만 기다려 주세요.|REG|S", row(messages.getJSONObject(1)));
		// A new talk has no agent yet: SYSINIT flag, {NO-AGENT} account, in the requested node.
		assertEquals("SYSINIT|{NO-AGENT}|WEBTEST-CHTIN|" + NODE, db("SELECT talk_flag || '|' || account_id || '|'"
				+ " || customer_id || '|' || node_id FROM TB_TALK WHERE talk_id = ?", talkId));
		assertEquals("INITQUE", db("SELECT log_type FROM TB_TALK_PROCESS_LOG WHERE talk_id = ?", talkId));
	}

	/**
	 * Joins seq, msg, type and sender_flag with "|" so one assert checks a whole message.
	 */
	private static String row(JSONObject m) {
		return m.getInt("seq") + "|" + m.getString("msg") + "|" + m.getString("type") + "|" + m.getString("sender_flag");
	}

	@Test
	public void chtinWithAPictureStoresItResizedForDownload() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 1000x800 PNG, larger than the stored size checked below.
		ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", png);
		Client c = customer("WEBTEST-PICTURE");
		JSONObject res = c.upload("/talk/upload/customer", "photo.png", png.toByteArray(),
				"CHTIN", "node_id", NODE, "title", "", "message", "");
		assertEquals(0, res.getInt("error_code"));
		JSONObject first = res.getJSONArray("messages").getJSONObject(0);
		// With an empty text message, the first message is the picture as a URL.
		assertEquals("URL", first.getString("type"));
		assertEquals("photo.png|png", db("SELECT attach_name || '|' || attach_ext FROM TB_ATTACH WHERE kb_id = ?",
				res.getString("talk_id")));

		String link = first.getString("msg");
		assertTrue(link.startsWith("http://localhost:8080/talk/download?fileInfo="));
		// The link is absolute; keeping only the path lets the client reach the test server on its
		// own port.
		HttpResponse<byte[]> file = c.get(link.substring(link.indexOf("/talk/download")));
		assertEquals(200, file.statusCode());
		assertEquals("attachment; filename=\"photo.png\";", file.headers().firstValue("Content-Disposition").get());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.body()));
		// The width is cut to 640 and the 5:4 shape kept: 800 × 640 / 1000 = 512.
		assertEquals(640, image.getWidth());
		assertEquals(512, image.getHeight());
		// The first two bytes show the PNG was stored as JPEG.
		assertEquals((byte)0xFF, file.body()[0]); // JPEG
		assertEquals((byte)0xD8, file.body()[1]);

		HttpResponse<byte[]> part = c.get(link.substring(link.indexOf("/talk/download")), "Range", "bytes=2-5");
		assertEquals(206, part.statusCode());
		assertEquals("bytes 2-5/" + file.body().length, part.headers().firstValue("Content-Range").get());
		// Range 2-5 is inclusive, so it matches copyOfRange(2, 6).
		assertTrue(Arrays.equals(Arrays.copyOfRange(file.body(), 2, 6), part.body()));
	}

	@Test
	public void chlstListsMyTalksByStatusWithTheUnreadCount() throws Exception {
		Client c = customer("WEBTEST-CHLST");
		String open = chatIn(c, "open one");
		String ended = chatIn(c, "ended one");
		// The second talk is ended directly in the database so it falls under END.
		update("UPDATE TB_TALK SET talk_flag = 'AGNTEND' WHERE talk_id = ?", ended);
		// An agent message at seq 2, after CHTIN's 0 and 1, is the one unread message counted
		// below.
		insertMessage(open, 2, "A", "answer");

		JSONObject res = c.send(CUSTOMER, "CHLST", "status", "ALL");
		assertEquals(0, res.getInt("error_code"));
		// ALL lists both talks, and only the agent's answer counts as unread.
		assertEquals(2, res.getInt("list_count"));
		assertEquals(1, res.getInt("not_read_count"));
		res = c.send(CUSTOMER, "CHLST", "status", "ING");
		assertEquals(1, res.getInt("list_count"));
		assertEquals(open, res.getJSONArray("list").getJSONObject(0).getString("talk_id"));
		// Each list entry shows the talk's latest message.
		assertEquals("answer", res.getJSONArray("list").getJSONObject(0).getString("msg"));
		res = c.send(CUSTOMER, "CHLST", "status", "END");
		assertEquals(1, res.getInt("list_count"));
		assertEquals(ended, res.getJSONArray("list").getJSONObject(0).getString("talk_id"));
	}
}
