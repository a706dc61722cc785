/*
 * Runs the Quartz push job for one domain on two talks, each with an agent message not yet pushed,
 * captures what the Android gateway prints to System.out, and checks both that output and the push
 * flags in TB_TALK_MESSAGE.
 */
package spectra.ee.modules.talk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

import spectra.ee.modules.talk.TestDb;
import spectra.ee.stub.push.AndroidGatewayStub;

public class PushSenderTest {
	/**
	 * A domain of this test only, chosen as the job's DOMAIN_ID.
	 */
	private static final String DOMAIN = "NODETESTPUSH";

	/**
	 * ref_talk_id equals the talk id; each talk gets one agent message at seq 1 with
	 * custom_push_flag N.
	 */
	private static void talk(String id, String deviceId, String platform) throws Exception {
		TestDb.update("INSERT INTO TB_TALK (talk_id, ref_talk_id, domain_id, device_id, device_platform) VALUES (?, ?, ?, ?, ?)",
				id, id, DOMAIN, deviceId, platform);
		TestDb.update("INSERT INTO TB_TALK_MESSAGE (talk_id, message_seq, sender_flag, message_type, message, created_date, custom_push_flag)"
				+ " VALUES (?, 1, 'A', 'MSG', ?, '20240101000000', 'N')", id, "hello " + id);
	}

	/**
	 * The push job of a domain (job data DOMAIN_ID) posts an Android device's waiting agent message to
	 * the gateway (the stand-in on the test PUSH_ANDROID_URL) and flags it pushed; a message for an
	 * unknown platform is not sent but flagged all the same.
	 */
	@Test
	public void pushesWaitingAgentMessages() throws Exception {
		// The gateway runs on port 18095 and prints each request it receives.
		AndroidGatewayStub.main(new String[] {"18095"});
		talk("TALKTESTPUSH1", "android-device-1", "Android");
		talk("TALKTESTPUSH2", "other-device-2", "WinPhone");

		JobDetail job = JobBuilder.newJob(PushSender.class).usingJobData("DOMAIN_ID", DOMAIN).build();
		// Every method of the proxy returns the JobDetail; the job reads its DOMAIN_ID from it.
		JobExecutionContext context = (JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {JobExecutionContext.class}, (proxy, method, args) -> job);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The gateway's prints are captured as UTF-8 for the asserts below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			new PushSender().execute(context);
		} finally {
			// System.out is restored even when the job throws, so later tests print normally.
			System.setOut(out);
		}

		String gateway = printed.toString("UTF-8");
		// The post carries the Android key from the domain's settings in its Authorization header.
		assertTrue(gateway, gateway.contains("POST Authorization: key=talk-android-key"));
		assertTrue(gateway, gateway.contains("android-device-1") && gateway.contains("hello TALKTESTPUSH1"));
		assertFalse(gateway, gateway.contains("other-device-2"));
		String flags = "SELECT custom_push_flag FROM TB_TALK_MESSAGE WHERE talk_id = ?";
		assertEquals("Y", TestDb.value(flags, "TALKTESTPUSH1"));
		assertEquals("Y", TestDb.value(flags, "TALKTESTPUSH2"));
	}
}
