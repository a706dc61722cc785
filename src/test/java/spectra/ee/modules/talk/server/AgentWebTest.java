/*
 * Drives the agent endpoint over HTTP. Each test opens talks as customers through the base class,
 * lets the signed-in agent take them with ROUTE, sends one agent command, then checks both the
 * JSON answer and the rows it left in TB_TALK, TB_TALK_MESSAGE and TB_TALK_PROCESS. The helpers
 * turn a ROUTE answer into a comma list of ids and read a talk's flag and owner as one
 * "flag|account" string. All tests share one database and the NODE pool, so each relies on the
 * base class ending the talks still open in NODE after every test. Inside a test the order of
 * commands matters, because later checks read state that earlier commands set.
 */
package spectra.ee.modules.talk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The agent commands over HTTP (TalkAgentServlet, TalkUploadAgentServlet, TalkDownloadServlet) on talks
 * that customers opened with CHTIN.
 */
public class AgentWebTest extends TalkWebTestBase {
	/**
	 * Every agent command in this class is posted here; uploads and downloads use their own paths.
	 */
	private static final String AGENT_URL = "/talk/agent";

	/** the talk ids in a ROUTE answer */
	private static String routed(JSONObject res) {
		// Checked first, so a failed ROUTE stops the test here instead of reading as an empty
		// hand-out.
		assertEquals(0, res.getInt("error_code"));
		StringBuilder ids = new StringBuilder();
		// A missing talk_ids key counts as no talks, so a ROUTE that hands nothing gives "" rather
		// than an exception; tests compare with "" for that case.
		JSONArray talks = res.has("talk_ids") ? res.getJSONArray("talk_ids") : new JSONArray();
		for (int i = 0; i < talks.length(); i++) {
			// Ids are joined in answer order with commas, e.g. talks A then B give "A,B"; callers
			// split on "," to count them.
			ids.append(ids.length() > 0 ? "," : "").append(talks.getJSONObject(i).getString("talk_id"));
		}
		return ids.toString();
	}

	/** a talk opened by a customer and routed to AGENT (its messages: 0 customer, 1 welcome, 2 route) */
	private static String routedTalk(Client agent, String customerId) throws Exception {
		String talkId = chatIn(customer(customerId), "question");
		// ROUTE can return exactly this id only when no other talk is waiting in NODE, which the
		// after-test cleanup keeps true.
		assertEquals(talkId, routed(agent.send(AGENT_URL, "ROUTE")));
		return talkId;
	}

	private static Object flag(String talkId) throws Exception {
		// The SQL concatenation yields e.g. "CHATING|webagent", so a talk's state and owner are
		// checked in one assert.
		return db("SELECT talk_flag || '|' || account_id FROM TB_TALK WHERE talk_id = ?", talkId);
	}

	@Test
	public void routeHandsWaitingTalksUpToTheConcurrentMax() throws Exception {
		Client agent = agent();
		String first = chatIn(customer("WEBTEST-ROUTE1"), "first");
		String second = chatIn(customer("WEBTEST-ROUTE2"), "second");

		// the seed maximum is 5: with 4 talks in hand only one more is handed
		String one = routed(agent.send(AGENT_URL, "ROUTE", "route_count", 4));
		// Either waiting talk may be handed first, so either id is accepted.
		assertTrue(one.equals(first) || one.equals(second));
		assertEquals("CHATING|" + AGENT, flag(one));
		// Seq 2 is the route notice that follows the customer's message 0 and the welcome 1: type
		// ETC, sent by the system (S).
		assertEquals("ETC|S", db("SELECT message_type || '|' || sender_flag FROM TB_TALK_MESSAGE WHERE talk_id = ?"
				+ " AND message_seq = 2", one));
		assertEquals("ASSIGNS", db("SELECT process_type FROM TB_TALK_PROCESS WHERE talk_id = ?", one));

		// The talk ROUTE did not hand; a plain ROUTE with no route_count must now return it.
		String other = one.equals(first) ? second : first;
		assertEquals(other, routed(agent.send(AGENT_URL, "ROUTE")));
		assertEquals("CHATING|" + AGENT, flag(other));
		// Both talks are in hand and none is waiting, so ROUTE hands nothing and routed gives "".
		assertEquals("", routed(agent.send(AGENT_URL, "ROUTE")));

		// talks waiting on the customer stay in hand: with 5 of them nothing more is handed
		update("UPDATE TB_TALK SET talk_flag = 'CUSWAIT' WHERE talk_id IN (?, ?)", first, second);
		// Three more CUSWAIT talks owned by AGENT plus first and second make 5 in hand, the seed
		// maximum.
		for (int i = 0; i < 3; i++) {
			update("INSERT INTO TB_TALK (talk_id, domain_id, node_id, account_id, talk_flag) VALUES (?, ?, ?, ?, 'CUSWAIT')",
					"TALKWEBROUTE" + i, DOMAIN, NODE, AGENT);
		}
		// A new waiting talk exists, so the empty answer below comes from the maximum and not from
		// an empty pool.
		chatIn(customer("WEBTEST-ROUTE3"), "third");
		assertEquals("", routed(agent.send(AGENT_URL, "ROUTE")));
	}

	@Test
	public void chgetAndChatsAnswerOrHandTheCustomersNewMessagesFirst() throws Exception {
		Client agent = agent();
		String talkId = routedTalk(agent, "WEBTEST-CHATS");

		// Seq -1 asks for every message, seqs 0 to 2. Reading them also clears the agent's unread
		// flags, as the count below shows.
		JSONObject res = agent.send(AGENT_URL, "CHGET", "talk_id", talkId, "seq", -1);
		assertEquals(0, res.getInt("error_code"));
		assertEquals(3, res.getJSONArray("messages").length());
		assertEquals("question", res.getJSONArray("messages").getJSONObject(0).getString("msg"));
		assertEquals(0L, db("SELECT COUNT(*) FROM TB_TALK_MESSAGE WHERE talk_id = ? AND agent_read_flag = 'N'", talkId));

		// the message is split at "||"
		res = agent.send(AGENT_URL, "CHATS", "talk_id", talkId, "seq", 2, "message", "hi||there");
		assertEquals(0, res.getInt("error_code"));
		JSONArray messages = res.getJSONArray("messages");
		assertEquals(2, messages.length());
		// The first part takes the next seq, 3 (so "there" gets 4), and both are sent by the agent
		// (A).
		assertEquals("3 hi A", messages.getJSONObject(0).getInt("seq") + " " + messages.getJSONObject(0).getString("msg")
				+ " " + messages.getJSONObject(0).getString("sender_flag"));
		assertEquals("there", messages.getJSONObject(1).getString("msg"));
		// After the agent answers, the talk waits on the customer and stays owned by AGENT.
		assertEquals("CUSWAIT|" + AGENT, flag(talkId));

		// the customer wrote after the agent's last seq 4: no answer, the new messages come back
		insertMessage(talkId, 5, "C", "one more");
		res = agent.send(AGENT_URL, "CHATS", "talk_id", talkId, "seq", 4, "message", "late");
		// -5 refuses the answer and returns the customer's newer messages instead.
		assertEquals(-5, res.getInt("error_code"));
		assertEquals("one more", res.getJSONArray("messages").getJSONObject(0).getString("msg"));
		// Seqs 0 to 5 make 6 rows: "late" was not stored.
		assertEquals(6L, db("SELECT COUNT(*) FROM TB_TALK_MESSAGE WHERE talk_id = ?", talkId));
	}

	@Test
	public void chatsWithAFileGivesADownloadLink() throws Exception {
		Client agent = agent();
		String talkId = routedTalk(agent, "WEBTEST-AGENTFILE");
		byte[] file = "0123456789 not really a picture".getBytes("UTF-8");

		// Multipart post with the cmd JSON and the file; seq 2 is the last message the agent has
		// seen.
		JSONObject res = agent.upload("/talk/upload/agent", "answer.png", file, "CHATS", "talk_id", talkId, "seq", 2);
		assertEquals(0, res.getInt("error_code"));
		JSONObject message = res.getJSONArray("messages").getJSONObject(0);
		assertEquals("URL", message.getString("type"));
		// The attachment row is keyed by the talk id in kb_id, and its size is the byte length, 31
		// here.
		assertEquals("answer.png|" + file.length, db("SELECT attach_name || '|' || attach_size FROM TB_ATTACH WHERE kb_id = ?", talkId));

		// msg holds only the query part that follows the download path.
		String link = "/talk/download" + message.getString("msg");
		HttpResponse<byte[]> whole = agent.get(link);
		assertEquals(200, whole.statusCode());
		assertTrue(Arrays.equals(file, whole.body()));
		// Range bytes 2-5 is inclusive: 4 bytes, "2345", with Content-Range "bytes 2-5/31".
		HttpResponse<byte[]> part = agent.get(link, "Range", "bytes=2-5");
		assertEquals(206, part.statusCode());
		assertEquals("bytes 2-5/" + file.length, part.headers().firstValue("Content-Range").get());
		assertEquals("2345", new String(part.body(), "UTF-8"));
		// no session: no file
		assertFalse(new String(new Client().get(link).body(), "UTF-8").contains("0123"));
	}

	@Test
	public void forwdHandsTheTalkToTheNodePoolWhereRouteFindsIt() throws Exception {
		Client agent = agent();
		String talkId = routedTalk(agent, "WEBTEST-FORWD");
		// Without node_id, FORWD answers -1.
		assertEquals(-1, agent.send(AGENT_URL, "FORWD", "talk_id", talkId).getInt("error_code"));

		assertEquals(0, agent.send(AGENT_URL, "FORWD", "talk_id", talkId, "node_id", NODE).getInt("error_code"));
		// Forwarding to NODE moves the talk to the pool account with the SYSFWRD flag and stores
		// one FWD message.
		assertEquals("SYSFWRD|{SYS-POOL}", flag(talkId));
		assertEquals(1L, db("SELECT COUNT(*) FROM TB_TALK_MESSAGE WHERE talk_id = ? AND message_type = 'FWD'", talkId));
		// AGENT serves NODE, so its next ROUTE picks the forwarded talk up again.
		assertEquals(talkId, routed(agent.send(AGENT_URL, "ROUTE")));
		assertEquals("CHATING|" + AGENT, flag(talkId));
	}

	@Test
	public void retrnReturnsOneTalkMyTalksOrAllIncludingThoseWaitingOnTheCustomer() throws Exception {
		Client agent = agent();
		String one = chatIn(customer("WEBTEST-RETRN1"), "a");
		String chating = chatIn(customer("WEBTEST-RETRN2"), "b");
		String answered = chatIn(customer("WEBTEST-RETRN3"), "c");
		// All three talks go to AGENT in one ROUTE.
		assertEquals(3, routed(agent.send(AGENT_URL, "ROUTE")).split(",").length);
		// Answering moves this talk to CUSWAIT, which separates the TALKS and ALL return types
		// below.
		assertEquals(0, agent.send(AGENT_URL, "CHATS", "talk_id", answered, "seq", 2, "message", "answer").getInt("error_code"));

		// TALK returns only the named talk to the pool; the other talks stay with AGENT.
		assertEquals(0, agent.send(AGENT_URL, "RETRN", "return_type", "TALK", "talk_id", one).getInt("error_code"));
		assertEquals("SYSRETN|{SYS-POOL}", flag(one));
		assertEquals("CHATING|" + AGENT, flag(chating));

		// TALKS returns the agent's chatting talks but leaves the one waiting on the customer.
		assertEquals(0, agent.send(AGENT_URL, "RETRN", "return_type", "TALKS").getInt("error_code"));
		assertEquals("SYSRETN|{SYS-POOL}", flag(chating));
		assertEquals("CUSWAIT|" + AGENT, flag(answered));

		// ALL also returns talks waiting on the customer and stores a system ETC message with the
		// fixed return text.
		assertEquals(0, agent.send(AGENT_URL, "RETRN", "return_type", "ALL").getInt("error_code"));
		assertEquals("SYSRETN|{SYS-POOL}", flag(answered));
		assertEquals(1L, db("SELECT COUNT(*) FROM TB_TALK_MESSAGE WHERE talk_id = ? AND message_type = 'ETC'"
				+ " AND message LIKE '%대기열로 돌려보냈습니다.'", answered));

		// An unknown return_type answers -1.
		assertEquals(-1, agent.send(AGENT_URL, "RETRN", "return_type", "NONE").getInt("error_code"));
	}

	@Test
	public void chendEndsTheTalkAndCommandsOnItAnswerMinus4() throws Exception {
		Client agent = agent();
		String talkId = routedTalk(agent, "WEBTEST-CHEND");
		// CHEND marks the talk AGNTEND, keeps AGENT as owner and stores one AEN message naming the
		// agent.
		assertEquals(0, agent.send(AGENT_URL, "CHEND", "talk_id", talkId).getInt("error_code"));
		assertEquals("AGNTEND|" + AGENT, flag(talkId));
		assertEquals("webagent(webagent) 상담원이 상담을 종료했습니다.", db("SELECT message FROM TB_TALK_MESSAGE"
				+ " WHERE talk_id = ? AND message_type = 'AEN'", talkId));

		JSONObject res = agent.send(AGENT_URL, "CHATS", "talk_id", talkId, "seq", 3, "message", "after the end");
		// A command on an ended talk answers -4 and reports the talk's flag.
		assertEquals(-4, res.getInt("error_code"));
		assertEquals("AGNTEND", res.getString("talk_flag"));
	}
}
