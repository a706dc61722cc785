/*
 * Quartz job that runs AgentProcessManagerImpl.doCalculate over its default window of the last 24
 * hours; as a StatefulJob its runs do not overlap, and exceptions are logged rather than rethrown.
 */
package spectra.ee.modules.talk.service;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;

public class AgentProcessTimeJobImpl implements StatefulJob  {

	private static Logger logger = Logger.getLoggerInstance(AgentProcessTimeJobImpl.class.getName());

	public AgentProcessTimeJobImpl() {
	}

	public void execute(JobExecutionContext context) throws JobExecutionException {
		logger.debug(LP.BEGIN);
		try {
			AgentProcessManagerImpl.getInstance().doCalculate();
			
		} catch(Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		logger.debug(LP.END);
	}   
	  
}
