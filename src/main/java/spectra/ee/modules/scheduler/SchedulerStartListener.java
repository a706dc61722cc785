package spectra.ee.modules.scheduler;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

import spectra.base.cm.service.ConfigManagerImpl;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.modules.talk.service.AgentProcessTimeJobImpl;
import spectra.ee.modules.talk.service.PushSenderRegister;
import spectra.ee.modules.talk.service.TalkAgentWorkStopJobImpl;
import spectra.ee.modules.talk.service.TalkEndBatchJobImpl;
import spectra.ee.modules.talk.service.TalkProcessTimeJobImpl;
import spectra.ee.modules.talk.service.TalkReportBatchJobImpl;

/**
 * Starts the Quartz default scheduler with the talk batch jobs when the web application starts and
 * shuts it down when it stops. Each fixed job runs on the cron expression of the configuration key
 * SCHEDULER.&lt;job class simple name&gt;; one PushSender job runs per domain of PushSenderRegister.
 */
public class SchedulerStartListener implements ServletContextListener {
	private static Logger logger = Logger.getLoggerInstance(SchedulerStartListener.class.getName());

	private static final Class[] JOBS = {
		TalkEndBatchJobImpl.class,
		TalkProcessTimeJobImpl.class,
		AgentProcessTimeJobImpl.class,
		TalkReportBatchJobImpl.class,
		TalkAgentWorkStopJobImpl.class
	};

	private Scheduler scheduler = null;

	public void contextInitialized(ServletContextEvent event) {
		logger.info(LP.BEGIN);
		try {
			// The scheduler is started before any job is added. Each job then fires at its
			// trigger's next due time.
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();

			for (int i = 0; i < JOBS.length; i++) {
				String name = JOBS[i].getSimpleName();
				// The simple class name is both the job's Quartz identity and its configuration
				// key. For example, TalkEndBatchJobImpl reads SCHEDULER.TalkEndBatchJobImpl. A
				// missing or bad expression fails only that job, inside schedule.
				schedule(JOBS[i].getName(), name, ConfigManagerImpl.getInstance().getProperty("SCHEDULER", name), null);
			}

			// Each entry is a map holding DOMAIN_ID, CLASS and PERIOD. PERIOD is used as a cron
			// expression.
			List executeList = new PushSenderRegister().getExecuteList();
			for (int i = 0; i < executeList.size(); i++) {
				Map execute = (Map) executeList.get(i);
				String domainId = (String) execute.get("DOMAIN_ID");
				// The domain id in the name gives each domain its own job and trigger key. A
				// repeated domain fails to schedule as a duplicate key.
				schedule((String) execute.get("CLASS"), "PushSender." + domainId, (String) execute.get("PERIOD"), domainId);
			}
		} catch (Exception e) {
			// An error outside schedule, such as from getDefaultScheduler or the register, stops
			// the remaining scheduling. The web application still starts.
			logger.error(LP.EXCEPTION, e);
		}
		logger.info(LP.END);
	}

	/**
	 * Schedules one job under name with a cron trigger; a domain id, when given, goes into the job
	 * data as DOMAIN_ID. A failure is logged and leaves the other jobs alone.
	 */
	private void schedule(String className, String name, String cron, String domainId) {
		try {
			// asSubclass rejects a class that is not a Quartz Job before anything is scheduled.
			JobBuilder job = JobBuilder.newJob(Class.forName(className).asSubclass(Job.class)).withIdentity(name);
			if (domainId != null) {
				job.usingJobData("DOMAIN_ID", domainId);
			}
			// The job and trigger share one name in the default group, so names must be unique
			// across all jobs here.
			scheduler.scheduleJob(job.build(), TriggerBuilder.newTrigger().withIdentity(name)
					.withSchedule(CronScheduleBuilder.cronSchedule(cron)).build());
			logger.info(LP.NOTE, name + " scheduled [" + cron + "]");
		} catch (Exception e) {
			logger.error(LP.NOTE, name + " not scheduled [" + cron + "]: " + e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		try {
			if (scheduler != null) {
				// true waits for running jobs to finish before returning.
				scheduler.shutdown(true);
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
	}
}
