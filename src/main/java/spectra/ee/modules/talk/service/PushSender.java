/*
 * Quartz job that sends push talks for a single domain. execute reads DOMAIN_ID from the job data
 * map and passes it to executeByDomainId, which hands it to SubPushTalk and can also be called
 * directly. As a StatefulJob, runs of the same job do not overlap.
 */
package spectra.ee.modules.talk.service;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;

/**
 * <p>Description: For Push Talk</p>
 */
public class PushSender implements StatefulJob {

    private static Logger logger = Logger.getLoggerInstance(PushSender.class.getName());

    public PushSender() {
    }

    public void execute(JobExecutionContext context) throws JobExecutionException {
        String domainId = context.getJobDetail().getJobDataMap().getString("DOMAIN_ID");
        this.executeByDomainId(domainId);
    }

    public void executeByDomainId(String domainId) throws JobExecutionException {
        logger.info(LP.BEGIN);
        SubPushTalk.getInstance().sendByDomainId(domainId);
        logger.info(LP.END);
    }
}
