/*
 * Quartz job that runs TalkEndBatch's per-domain end pass on each trigger. As a StatefulJob it
 * does not run concurrently with itself, and any exception is logged instead of being returned to
 * the scheduler.
 */
package spectra.ee.modules.talk.service;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;

public class TalkEndBatchJobImpl implements StatefulJob {
    private static Logger logger = Logger.getLoggerInstance(TalkEndBatchJobImpl.class.getName());

    public TalkEndBatchJobImpl() {
    }

    public void execute(JobExecutionContext context) throws JobExecutionException {
    	logger.debug(LP.BEGIN);
    	try {
    		TalkEndBatch.getInstance().executeBatch();
    	} catch(Exception e) {
    		logger.error(LP.EXCEPTION, e);
    	}
    	logger.debug(LP.END);
    }
}
