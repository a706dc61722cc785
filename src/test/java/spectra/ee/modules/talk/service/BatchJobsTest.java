/*
 * Runs each batch job directly, through execute with a null context, a main method or doCalculate,
 * on rows the helpers insert, then reads the results back with single-value queries. Times are
 * offsets from a now taken once per test instance, so timeout and duration checks hold whenever
 * the suite runs. talk, log and agentLog insert rows into TB_TALK, TB_TALK_PROCESS_LOG and
 * TB_AGENT_PROCESS_LOG; q reads one value as text.
 */
package spectra.ee.modules.talk.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.sf.ehcache.Element;

import spectra.base.cache.TalkCacheManager;
import spectra.base.util.DateUtil;
import spectra.ee.modules.talk.TestDb;

/**
 * The batch jobs as the scheduler and their mains run them, on data of this test's own talks and agents.
 */
public class BatchJobsTest {
	/**
	 * The seed domain, whose settings give the timeouts and work times the tests rely on.
	 */
	private static final String DOMAIN = "NODE0000000001";

	/**
	 * JUnit makes a new instance for each test, so every test gets its own now.
	 */
	private final String now = DateUtil.getCurrDateTimeStamp();

	/** now moved by secs seconds */
	private String at(int secs) throws Exception {
		// E.g. at(-600) is ten minutes before now, in DateUtil's timestamp format.
		return DateUtil.calSecs(now, secs);
	}

	private static String q(String sql, Object... args) throws Exception {
		// String.valueOf lets counts and text be compared alike, e.g. a COUNT(*) of zero reads
		// "0".
		return String.valueOf(TestDb.value(sql, args));
	}

	private static void talk(String talkId, String nodeId, String accountId, String flag, String connectDate,
			String assignDate, String lastAnswerDate, String endDate) throws Exception {
		// nodeId and the dates may be null for talks that never reached that stage.
		TestDb.update("INSERT INTO TB_TALK (talk_id, domain_id, node_id, account_id, talk_flag, connect_date, assign_date,"
				+ " last_answer_date, end_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", talkId, DOMAIN, nodeId, accountId, flag,
				connectDate, assignDate, lastAnswerDate, endDate);
	}

	private static void log(String talkId, String type, String date, String accountId, String flag) throws Exception {
		// log_date and process_log_date get the same value; tests pass "N" for logs the
		// process-time job must still handle and "Y" for those it treats as done.
		TestDb.update("INSERT INTO TB_TALK_PROCESS_LOG (talk_id, log_type, log_date, account_id, process_log_date,"
				+ " process_time_flag) VALUES (?, ?, ?, ?, ?, ?)", talkId, type, date, accountId, date, flag);
	}

	private static void agentLog(String accountId, String type, String fromDate, String toDate) throws Exception {
		TestDb.update("INSERT INTO TB_AGENT_PROCESS_LOG (account_id, from_date, to_date, log_type) VALUES (?, ?, ?, ?)",
				accountId, fromDate, toDate, type);
	}

	@Test
	public void endBatchClosesTalksWaitingOnTheCustomerPastTheTimeout() throws Exception {
		// TLK_CUSTOMER_WAIT_TIMEOUT of the seed domain is 30 minutes
		talk("TALKTESTBE1", null, "BATCHEND", "CUSWAIT", at(-3600), at(-3000), at(-2400), null);
		// BE1's last answer was 40 minutes ago, past the 30-minute timeout; BE2's was 10 minutes
		// ago, so it stays open.
		talk("TALKTESTBE2", null, "BATCHEND", "CUSWAIT", at(-3600), at(-3000), at(-600), null);
		new TalkEndBatchJobImpl().execute(null);

		String endDate = q("SELECT end_date FROM TB_TALK WHERE talk_id = 'TALKTESTBE1'");
		assertEquals("SYSTEND", q("SELECT talk_flag FROM TB_TALK WHERE talk_id = 'TALKTESTBE1'"));
		// The WEN message carries the talk's own end date as its created date.
		assertEquals("WEN|30분 동안 응답이 없어 상담을 종료합니다.|" + endDate, q("SELECT message_type || '|' || message || '|'"
				+ " || created_date FROM TB_TALK_MESSAGE WHERE talk_id = 'TALKTESTBE1'"));
		// The closing is also logged as ANSWEND for the talk's agent, dated at the end date and
		// not yet processed.
		assertEquals("BATCHEND|N", q("SELECT account_id || '|' || process_time_flag FROM TB_TALK_PROCESS_LOG"
				+ " WHERE talk_id = 'TALKTESTBE1' AND log_type = 'ANSWEND' AND log_date = ?", endDate));
		assertEquals("CUSWAIT", q("SELECT talk_flag FROM TB_TALK WHERE talk_id = 'TALKTESTBE2'"));
		assertEquals("0", q("SELECT COUNT(*) FROM TB_TALK_MESSAGE WHERE talk_id = 'TALKTESTBE2'"));
	}

	@Test
	public void endBatchEndsTheWaitingTalksOfEachClosedDomain() throws Exception {
		// two domains whose work time, an hour from now for an hour, has not begun
		int hour = Integer.parseInt(DateUtil.getCurrDate("HH"));
		// Two domains, so the check covers every closed domain and not only the first one found.
		for (String domain : new String[] {"NODETESTEND1", "NODETESTEND2"}) {
			TestDb.update("INSERT INTO TB_NODE (node_id, domain_id, node_type) VALUES (?, ?, 'TYDOM')", domain, domain);
			TestDb.update("INSERT INTO TB_NODE_SERVICE (node_id, service_type) VALUES (?, 'SVTLK')", domain);
			// A row for every weekday makes today count; % 24 wraps late hours, e.g. at 23 the
			// window is 0000 to 0100.
			TestDb.update("INSERT INTO TB_WORK_TIME (domain_id, service_type, week_day, from_time, to_time) SELECT ?, 'SVTLK', w, ?, ?"
					+ " FROM (VALUES ('SUN'), ('MON'), ('TUE'), ('WED'), ('THU'), ('FRI'), ('SAT')) AS v(w)", domain,
					String.format("%02d00", (hour + 1) % 24), String.format("%02d00", (hour + 2) % 24));
			// The timeout of each new domain goes straight into EnvCache under its
			// "domain$TLK_CUSTOMER_WAIT_TIMEOUT" key.
			TalkCacheManager.getInstance().getCache("EnvCache").put(new Element(domain + "$TLK_CUSTOMER_WAIT_TIMEOUT", "30"));
			// substring(8) of "NODETESTEND1" is "END1", giving talk id TALKTESTEND1.
			TestDb.update("INSERT INTO TB_TALK (talk_id, domain_id, account_id, talk_flag, connect_date) VALUES (?, ?,"
					+ " '{NO-AGENT}', 'SYSINIT', ?)", "TALKTEST" + domain.substring(8), domain, now);
		}
		new TalkEndBatchJobImpl().execute(null);

		// The "_" in LIKE matches exactly one character, so only the two talks made here are read.
		assertEquals("WAITEND,WAITEND", q("SELECT LISTAGG(talk_flag, ',') FROM TB_TALK WHERE talk_id LIKE 'TALKTESTEND_'"));
	}

	@Test
	public void talkProcessTimeFromTheTalkLogs() throws Exception {
		// Connected at -600, assigned at -540, answered at -420, ended at -270.
		talk("TALKTESTBT1", null, "BATCHTPT", "AGNTEND", at(-600), at(-540), at(-420), at(-270));
		log("TALKTESTBT1", "INITQUE", at(-600), "{NO-AGENT}", "Y");
		log("TALKTESTBT1", "ASSIGNS", at(-540), "BATCHTPT", "N");
		log("TALKTESTBT1", "ANSWERS", at(-420), "BATCHTPT", "N");
		log("TALKTESTBT1", "ANSWEND", at(-270), "BATCHTPT", "N");
		// a 30-second stop between the assignment and the answer moves 30 s from PROCESS to PREPARE
		agentLog("BATCHTPT", "WSTOP00", at(-510), at(-480));
		// a talk that ended in the pool gets its SYSPOOL time once, however often the job runs
		talk("TALKTESTBT2", null, "{NO-AGENT}", "WAITEND", at(-300), null, null, at(-200));
		log("TALKTESTBT2", "INITQUE", at(-300), "{NO-AGENT}", "Y");
		log("TALKTESTBT2", "ANSWEND", at(-200), "{NO-AGENT}", "N");
		// The job runs twice, so the assert below proves its results are not added again.
		TalkProcessManagerImpl.main(new String[0]);
		TalkProcessManagerImpl.main(new String[0]);

		// SYSPOOL is 60 (-600 to -540); from assignment to answer is 120, less the 30 s stop,
		// giving PROCESS 90 and PREPARE 30; the answer to the end is PROCESS 150.
		assertEquals("SYSPOOL=60,PROCESS=90,PREPARE=30,PROCESS=150", q("SELECT LISTAGG(time_type || '=' || process_time, ',')"
				+ " WITHIN GROUP (ORDER BY time_seq) FROM TB_TALK_PROCESS_TIME WHERE talk_id = 'TALKTESTBT1'"));
		// -300 to -200 gives SYSPOOL 100, stored once despite the second run.
		assertEquals("SYSPOOL=100", q("SELECT LISTAGG(time_type || '=' || process_time, ',') FROM TB_TALK_PROCESS_TIME"
				+ " WHERE talk_id = 'TALKTESTBT2'"));
		// Both runs leave every log of both talks flagged Y.
		assertEquals("0", q("SELECT COUNT(*) FROM TB_TALK_PROCESS_LOG WHERE talk_id LIKE 'TALKTESTBT_' AND process_time_flag <> 'Y'"));
	}

	@Test
	public void agentProcessTimeAndSnapshot() throws Exception {
		// the window starts today at the domain's work start (seed 0000), so the data lies within the last 2 minutes
		TestDb.update("INSERT INTO TB_NODE_ACCOUNT_REL (node_id, account_id, service_type) VALUES (?, 'BATCHAPT', 'SVTLK')", DOMAIN);
		agentLog("BATCHAPT", "WORKING", at(-120), at(-100));
		agentLog("BATCHAPT", "WSTOP00", at(-100), at(-90));
		// The last WORKING period is still open (no to_date).
		agentLog("BATCHAPT", "WORKING", at(-90), null);
		log("TALKTESTBA1", "ASSIGNS", at(-115), "BATCHAPT", "N");
		log("TALKTESTBA1", "ANSWERS", at(-60), "BATCHAPT", "N");
		// TALKTESTBA2 is assigned at -50 and never answered.
		log("TALKTESTBA2", "ASSIGNS", at(-50), "BATCHAPT", "N");
		// Work began at -120 and the first assignment came at -115: WAITING 5. The stop from -100
		// to -90 is WSTOP00 10. From -115 to the answer at -60 is 55, less the 10 s stop: PROCESS
		// 45. The snapshot then counts one talk still assigned.
		new AgentProcessTimeJobImpl().execute(null);

		// idle 5 s before the assignment, 55 s to the answer less the 10 s stop
		assertEquals("WSTOP00=10@" + at(-100) + ",WAITING=5@" + at(-115) + ",PROCESS=45@" + at(-60),
				q("SELECT LISTAGG(time_type || '=' || process_time || '@' || process_date, ',') WITHIN GROUP (ORDER BY time_seq)"
						+ " FROM TB_AGENT_PROCESS_TIME WHERE account_id = 'BATCHAPT'"));
		// still assigned: TALKTESTBA2
		assertEquals(at(-60) + "=1", q("SELECT LISTAGG(log_date || '=' || assigned_count) FROM TB_AGENT_PROCESS_SNAPSHOT"
				+ " WHERE account_id = 'BATCHAPT'"));
	}

	@Test
	public void agentProcessTimeOfAPastDay() throws Exception {
		String yesterday = DateUtil.calDays(DateUtil.getCurrDate("yyyyMMdd"), -1);
		TestDb.update("INSERT INTO TB_NODE_ACCOUNT_REL (node_id, account_id, service_type) VALUES (?, 'BATCHAPY', 'SVTLK')", DOMAIN);
		// Yesterday's work ran from 10:00:00 to 12:00:00.
		agentLog("BATCHAPY", "WORKING", yesterday + "100000", yesterday + "120000");
		// Assigned 10 s after work began (WAITING 10) and answered 50 s later (PROCESS 50).
		log("TALKTESTBY1", "ASSIGNS", yesterday + "100010", "BATCHAPY", "N");
		log("TALKTESTBY1", "ANSWERS", yesterday + "100100", "BATCHAPY", "N");
		// The same day as both ends of the range, recalculated for a past day instead of today's
		// window.
		AgentProcessManagerImpl.getInstance().doCalculate(yesterday, yesterday);

		assertEquals("WAITING=10,PROCESS=50", q("SELECT LISTAGG(time_type || '=' || process_time, ',') WITHIN GROUP"
				+ " (ORDER BY time_seq) FROM TB_AGENT_PROCESS_TIME WHERE account_id = 'BATCHAPY'"));
	}

	@Test
	public void dailyReportsOfADateRange() throws Exception {
		String today = DateUtil.getCurrDate("yyyyMMdd");
		String yesterday = DateUtil.calDays(today, -1);
		// BR1 connected yesterday and ended just after midnight today; BR2 connected yesterday and
		// is still chatting.
		talk("TALKTESTBR1", "NODEBATCHRPT", "BATCHRPT", "AGNTEND", yesterday + "100000", yesterday + "100100", null, today + "000001");
		talk("TALKTESTBR2", "NODEBATCHRPT", "BATCHRPT", "CHATING", yesterday + "110000", yesterday + "110100", null, null);
		// The arguments are the first and last report dates.
		TalkReportBatchJobImpl.main(new String[] {yesterday, today});

		// date, type (C connected, E ended), talk count, end count
		String expected = yesterday + "C21," + today + "E11";
		// Yesterday's connected row counts both talks, one of them ended ("C21"); today's ended
		// row counts BR1 only ("E11").
		assertEquals(expected, q("SELECT LISTAGG(report_date || report_type || talk_count || end_count, ',') WITHIN GROUP"
				+ " (ORDER BY report_date, report_type) FROM TB_TALK_AGENT_REPORT WHERE account_id = 'BATCHRPT'"));
		// The node report gives the same rows for the talks' node.
		assertEquals(expected, q("SELECT LISTAGG(report_date || report_type || talk_count || end_count, ',') WITHIN GROUP"
				+ " (ORDER BY report_date, report_type) FROM TB_TALK_NODE_REPORT WHERE node_id = 'NODEBATCHRPT'"));
	}

	@Test
	public void workStopOfAgentsSilentForThreeMinutes() throws Exception {
		// BATCHWS1 was last updated 5 minutes ago, past the three minutes; BATCHWS2 only 1 minute
		// ago.
		TestDb.update("INSERT INTO TB_LOGIN_SESSION (account_id, module_type, work_status, updated_date) VALUES"
				+ " ('BATCHWS1', 'SVTLK', 'NNNYN', ?), ('BATCHWS2', 'SVTLK', 'NNNYN', ?)", at(-300), at(-60));
		// BATCHWS1 has an open WORKING period for the job to close.
		agentLog("BATCHWS1", "WORKING", at(-600), null);
		new TalkAgentWorkStopJobImpl().execute(null);

		assertEquals("NNNNN", q("SELECT work_status FROM TB_LOGIN_SESSION WHERE account_id = 'BATCHWS1'"));
		// The filter keeps closed non-stop logs and open WSTOP00 logs: the WORKING period was
		// closed and a WSTOP00 opened.
		assertEquals("WORKING,WSTOP00", q("SELECT LISTAGG(log_type, ',') WITHIN GROUP (ORDER BY from_date) FROM"
				+ " TB_AGENT_PROCESS_LOG WHERE account_id = 'BATCHWS1' AND (to_date IS NULL) = (log_type = 'WSTOP00')"));
		assertEquals("NNNYN", q("SELECT work_status FROM TB_LOGIN_SESSION WHERE account_id = 'BATCHWS2'"));
		// The recently active agent keeps its status and gets no log.
		assertEquals("0", q("SELECT COUNT(*) FROM TB_AGENT_PROCESS_LOG WHERE account_id = 'BATCHWS2'"));
	}
}
