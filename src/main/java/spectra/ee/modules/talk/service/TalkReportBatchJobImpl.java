/*
 * Builds the daily talk reports. On each Quartz trigger it takes the previous day's date, and the
 * report DAO inserts agent rows and then node rows covering that day. main runs the same work for
 * today or for a range of days given as arguments. Failures in the scheduled run are only logged.
 */
package spectra.ee.modules.talk.service;

import java.sql.SQLException;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.ee.commons.talk.model.form.TalkReportForm;
import spectra.ee.modules.talk.dao.ITalkReportDao;
import spectra.ee.modules.talk.dao.ibatis.TalkReportDaoImpl;

public class TalkReportBatchJobImpl implements StatefulJob {
    private static Logger logger = Logger.getLoggerInstance(TalkReportBatchJobImpl.class.getName());

    public TalkReportBatchJobImpl() {
    }

    public void execute(JobExecutionContext context) throws JobExecutionException {
    	logger.debug(LP.BEGIN);
    	try {
    		// Uses the day before the trigger, so a run just after midnight reports the whole
    		// previous day.
    		executeJob(DateUtil.calDays(DateUtil.getCurrDate("yyyyMMdd"), -1));
    	} catch(Exception e) {
    		logger.error(LP.EXCEPTION, e);
    	}
    	logger.debug(LP.END);
    }
    
    /**
     * reportDate must be in yyyyMMdd form. The range covers that whole day, from 000000 to
     * 235959. Agent rows are inserted before node rows, and an SQLException from the first insert
     * skips the second.
     */
    public void executeJob(String reportDate) throws SQLException {
    	TalkReportForm talkReport = new TalkReportForm();
    	talkReport.setReportDate(reportDate);
    	talkReport.setStartDate(reportDate + "000000");
    	talkReport.setEndDate(reportDate + "235959");
    	// createdDate records when the report was built, not the day being reported.
    	talkReport.setCreatedDate(DateUtil.getCurrDateTimeStamp());
    	
    	ITalkReportDao dao = TalkReportDaoImpl.getInstance();
    	dao.insertTalkAgentReport(talkReport);
    	dao.insertTalkNodeReport(talkReport);
    }
    
    public static void main(String[] args) {
    	TalkReportBatchJobImpl job = new TalkReportBatchJobImpl();
    	
    	try {
    		String today = DateUtil.getCurrDate("yyyyMMdd");
    		// With two valid yyyyMMdd arguments it replays each day from the first date to the
    		// second; otherwise it reports today, which may still be in progress.
    		if(args.length >= 2) {
    			// yyyyMMdd 형식이 아니면 아무것도 하지 않음
    			if(DateUtil.check(args[0], "yyyyMMdd") && DateUtil.check(args[1], "yyyyMMdd")) {
        			String startDate = args[0];
	    			String currentDate = startDate;
	    			int cnt = 0;
	    			while(true) {
	    				job.executeJob(currentDate);
	    				
	    				if(currentDate.equals(args[1])) {
	    					break;
	    				}
	    				if(currentDate.equals(today)) {
	    					break;
	    				}
	    				// The loop stops at the end date, at today, or after the start day plus
	    				// 365 more days, whichever comes first. An end date before the start never
	    				// matches, so today or the cap ends the loop.
	    				if(cnt == 365) {
	    					break;
	    				}
	    				// Each day is computed from startDate plus the counter, not from the
	    				// previous day.
	    				currentDate = DateUtil.calDays(startDate, ++cnt);
	    			}
    			}
    		} else {
    			job.executeJob(today);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
    
}
