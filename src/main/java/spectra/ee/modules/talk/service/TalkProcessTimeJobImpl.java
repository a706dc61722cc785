/*
 * Quartz stateful job that, on each trigger, asks the TalkProcessManagerImpl singleton to
 * recalculate through doCalculate. Errors are only logged, so the scheduler sees every run finish
 * normally.
 */
package spectra.ee.modules.talk.service;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;

public class TalkProcessTimeJobImpl implements StatefulJob {
    private static Logger logger = Logger.getLoggerInstance(TalkProcessTimeJobImpl.class.getName());

    public TalkProcessTimeJobImpl() {
    }

    public void execute(JobExecutionContext context) throws JobExecutionException {
    	logger.debug(LP.BEGIN);
    	try {
    		TalkProcessManagerImpl.getInstance().doCalculate();
    	} catch(Exception e) {
    		logger.error(LP.EXCEPTION, e);
    	}
    	logger.debug(LP.END);
    }
}
