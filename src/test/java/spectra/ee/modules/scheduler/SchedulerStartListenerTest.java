/*
 * Runs SchedulerStartListener's start and stop against the Quartz default scheduler and inspects
 * what it scheduled. The listener never reads the servlet event, so null is passed. The push check
 * expects PushSenderRegister to list the domain NODE0000000001 in the test configuration.
 */
package spectra.ee.modules.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

import spectra.ee.modules.talk.service.AgentProcessTimeJobImpl;
import spectra.ee.modules.talk.service.PushSender;
import spectra.ee.modules.talk.service.TalkAgentWorkStopJobImpl;
import spectra.ee.modules.talk.service.TalkEndBatchJobImpl;
import spectra.ee.modules.talk.service.TalkProcessTimeJobImpl;
import spectra.ee.modules.talk.service.TalkReportBatchJobImpl;

public class SchedulerStartListenerTest {

	/** The web start schedules the five batch jobs and the seeded domain's push sender, each with a trigger; the stop shuts Quartz down. */
	@Test
	public void startsAndStopsTheJobs() throws Exception {
		SchedulerStartListener listener = new SchedulerStartListener();
		listener.contextInitialized(null);
		// getDefaultScheduler hands back the scheduler the listener started, so its jobs can be
		// inspected here.
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		assertTrue(scheduler.isStarted());

		Set<Class> classes = new HashSet<Class>();
		for (JobKey key : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
			classes.add(scheduler.getJobDetail(key).getJobClass());
			// schedule adds each job together with its trigger, so every job key must have at
			// least one trigger.
			assertFalse(key.toString(), scheduler.getTriggersOfJob(key).isEmpty());
		}
		for (Class job : new Class[] {TalkEndBatchJobImpl.class, TalkProcessTimeJobImpl.class, AgentProcessTimeJobImpl.class,
				TalkReportBatchJobImpl.class, TalkAgentWorkStopJobImpl.class}) {
			assertTrue(job.getName(), classes.contains(job));
		}
		// schedule names the push job "PushSender." plus the domain id, in the default group.
		JobDetail push = scheduler.getJobDetail(JobKey.jobKey("PushSender.NODE0000000001"));
		assertEquals(PushSender.class, push.getJobClass());
		assertEquals("NODE0000000001", push.getJobDataMap().getString("DOMAIN_ID"));

		listener.contextDestroyed(null);
		// contextDestroyed calls shutdown(true), which waits for running jobs, so the scheduler is
		// already shut down when it returns.
		assertTrue(scheduler.isShutdown());
	}
}
