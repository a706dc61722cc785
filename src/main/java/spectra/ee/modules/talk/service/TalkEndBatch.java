/*
 * Closes out chat talks on a schedule for each domain. executeBatch loops over the domains with
 * the SVTLK service type and first ends talks whose customer has waited longer than
 * TLK_CUSTOMER_WAIT_TIMEOUT minutes. It then ends open talks in one of two ways: once after the
 * site's working hours close, decided by checkWorkTime and checkWaitWorkTime, or on every run for
 * talks connected more than a configured number of hours ago. Each end step builds a Talk or
 * TalkForm filter and a system message from a template, and hands both to the talk DAO. The
 * once-only state lives in two static sets, and checkWorkTime clears them during working hours.
 */
package spectra.ee.modules.talk.service;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.JobExecutionException;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.base.util.StringUtil;
import spectra.ee.EEPublic;
import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.form.TalkForm;
import spectra.ee.commons.talk.model.form.TalkMessageForm;
import spectra.ee.modules.common.dao.INodeDao;
import spectra.ee.modules.common.dao.IWorkTimeDao;
import spectra.ee.modules.common.dao.ibatis.NodeDaoImpl;
import spectra.ee.modules.common.dao.ibatis.WorkTimeDaoImpl;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;

/**
 * Runs the scheduled end-of-talk work for every domain with the SVTLK service. One instance is
 * shared, and its two static sets of domain ids carry state from one run to the next.
 */
public class TalkEndBatch {
	private static Logger logger = Logger.getLoggerInstance(TalkEndBatch.class.getName());
	
	/**
	 * Both DAOs are fetched once when the singleton is built and are reused on every run.
	 */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();
	private INodeDao nodeDao = NodeDaoImpl.getInstance();
	private static TalkEndBatch instance = null;
	/**
	 * Hold a domain once its work-end pass has run; checkWorkTime takes it out only when the current
	 * time falls inside that domain's working hours. Until then, each off-hours run skips the pass.
	 */
	private static Set isExecuteWorkEndProcess = new HashSet();
	/**
	 * Holds a domain once its after-hours answered-talk pass (updateTalkForWorkEndByAnswer) has
	 * run. Like the other set, checkWorkTime clears it during working hours, and an entry is added
	 * only after the wait-window check in executeBatch succeeds.
	 */
	private static Set isExecuteWorkEndChatProcess = new HashSet();
	
	private  ITemplateService templateService;

	/**
	 * Creates the single instance lazily on the first call; the static sets are shared no matter
	 * which instance reads them.
	 */
	public static TalkEndBatch getInstance() {
		if(instance == null) {
			instance = new TalkEndBatch();
		}
		return instance;
	}
	
	/**
	 * Private so that callers go through getInstance. The template service looked up here is used
	 * by both message builders.
	 */
	private TalkEndBatch() {
		templateService = TemplateServiceImpl.getInstance();
	}
	
	/**
	 * Any exception from any domain lands in the outer catch and is only logged, so the rest of
	 * the domain loop is skipped for that run.
	 */
	public void executeBatch() throws JobExecutionException {
		logger.debug(LP.BEGIN);
	    try {
    		// Domain ids come back as Strings; a null or empty list makes the run do nothing.
    		List nodeIdList = nodeDao.selectDomainIdListByServiceType("SVTLK");
    		if(nodeIdList != null && nodeIdList.size() > 0) {
    			for(int i = 0; i < nodeIdList.size(); i++) {
    				String domainId = (String) nodeIdList.get(i);
    				// -1 marks an unset timeout. Such a domain is skipped entirely, including the
    				// work-end steps below.
    				int waitTimeout = TalkConfig.getEnvInt(domainId, "TLK_CUSTOMER_WAIT_TIMEOUT", -1);
	    			if(waitTimeout == -1) {
	    				logger.warn(LP.NOTE, "There is no " + domainId + " = " + "TLK_CUSTOMER_WAIT_TIMEOUT" + ".(강제종료 실행하지 못함)");
	    			} else {
	    				/*** 1. 강제종료 처리 ***/
	    				String nowDate = DateUtil.getCurrDateTimeStamp();
			    		// The cut-off is now minus the timeout in minutes. For example, a 30
			    		// minute timeout at 14:00 gives 13:30, which goes into the filter as its
			    		// lastAnswerDate.
			    		String compareDate = DateUtil.calMins(nowDate, (-1) * waitTimeout);
			    		// The filter and the system message share nowDate as the end and creation
			    		// time, and the message text shows the timeout formatted as hours and
			    		// minutes.
			    		talkDao.updateTalkForSystemEnd(getSystemEndTalk(domainId, compareDate, nowDate), getSystemEndNewTalkMessage(domainId, nowDate, waitTimeout));
			    		
			    		/*** 2. 업무종료시간에 따라 진행중이거나 대기중인 상담건 업무종료 처리 ***/
			    		int routingTargetTime = -1;
			    		// Only an exact "Y" turns on the fixed routing time. Any other value or a
			    		// missing key leaves routingTargetTime at -1, so the site hours are used
			    		// instead.
			    		if("Y".equals(TalkConfig.getEnvString(domainId, "TLK_ROUTING_TARGET_TIME_USE_FLAG"))) {
			    			routingTargetTime = TalkConfig.getEnvInt(domainId, "TLK_ROUTING_TARGET_TIME", -1);
			    		}
			    		
			    		/*** 2.1 지정시간을 쓰지 않으므로 사이트 운영시간에 따라 업무종료 처리한다. ***/
			    		if(routingTargetTime == -1) {
			    			// checkWorkTime also clears both once-only sets for this domain when
			    			// the time is inside working hours, so it must run before the set
			    			// checks below.
			    			HashMap duration = checkWorkTime(domainId);
			    			if (duration == null) {
			    				logger.warn(LP.NOTE, "There is no work time!!");
			    			} else {
				    			// In off-hours the map also carries fromTime and toTime, which
				    			// checkWaitWorkTime needs.
				    			boolean isWorkTime = ((Boolean) duration.get("isWorkTime")).booleanValue();
			
				    			/*** 2.1.1 사이트 업무시간 이후 1회 업무종료처리 */
				        		if (isWorkTime == false && !isExecuteWorkEndProcess.contains(domainId)) {
				        			logger.info(LP.NOTE, "사이트운영시간에 따라 업무종료시간이 되어 업무종료 프로세스를 시작한다.");
				        			updateTalkForWorkEnd(domainId, null);
				        			logger.info(LP.NOTE, "사이트운영시간에 따라 업무종료시간이 되어 업무종료 프로세스를 완료하였습니다.");
				        			// The domain is added only after the update returns. If
				        			// updateTalkForWorkEnd throws, the domain stays out of the set
				        			// and the pass is tried again on the next run.
				        			isExecuteWorkEndProcess.add(domainId);
				        		} 
				        		
				        		/*** 2.1.2 사이트 업무시간 이후 + 고객대기 강제종료시간 이후에 업무종료처리 ***/
				        		if (isWorkTime == false && checkWaitWorkTime(duration, waitTimeout) == true) {
				        			if(!isExecuteWorkEndChatProcess.contains(domainId)) {
				        				logger.info(LP.NOTE, "사이트운영시간에 따라 업무종료시간+고객대기 강제종료시간이 되어 업무종료 프로세스를 시작한다.");
				        				updateTalkForWorkEndByAnswer(domainId, null);
				        				logger.info(LP.NOTE, "사이트운영시간에 따라업무종료시간+고객대기 강제종료시간이 되어 업무종료 프로세스를 완료하였습니다.");
				        				isExecuteWorkEndChatProcess.add(domainId);
				        			}
				        		}
			    			}
			    		}
			    		/*** 2.2 지정시간에 따라 현재시간을 기준으로 n시간 이전의 상담을 업무종료 처리한다. ***/
			    		else {
			    			// Talks that connected more than routingTargetTime hours before now
			    			// are ended, for example 3 hours before 14:00 means before 11:00. This
			    			// branch runs on every batch and ignores the once-only set when
			    			// deciding whether to run.
			    			String compareDate2 = DateUtil.calHours(nowDate, (-1) * routingTargetTime);
			    			logger.info(LP.NOTE, routingTargetTime + "이전 상담 건에 대하여  업무종료 프로세스를 시작한다.");
			    			updateTalkForWorkEnd(domainId, compareDate2);
			    			logger.info(LP.NOTE, routingTargetTime + "이전 상담 건에 대하여  업무종료 프로세스를 완료하였습니다.");
			        		// This branch does not read the set. The entry only matters if the
			        		// domain later switches back to site-hours mode, where it blocks the
			        		// 2.1.1 pass until working hours clear it.
			        		isExecuteWorkEndProcess.add(domainId);
			    		}
	    			}
    			}
    		}
    	} catch(Exception e) {
    		logger.error(LP.EXCEPTION, e);
    	}
    	logger.debug(LP.END);
	}
	
	/**
	 * Ends talks with four DAO calls. SYSINIT talks become WAITEND and CUSWAIT/SYSWAIT talks
	 * become SYSTEND at nowDate. SYSRETN/SYSFWRD talks are then split by answer count at nowDate
	 * plus one second. compareDate goes into each filter as its connect date and is null in
	 * site-hours mode.
	 */
	private void updateTalkForWorkEnd(String domainId, String compareDate) throws SQLException {
		String nowDate = DateUtil.getCurrDateTimeStamp();
		
		//대기인 건에 대해서 업무종료 처리
		talkDao.updateTalkForWorkEnd(getWorkEndTalk(domainId, new String[]{"SYSINIT"}, "WAITEND",nowDate,compareDate), getWorkEndNewTalkMessage(domainId, nowDate,"WAITEND"));
		//강제종료 
		talkDao.updateTalkForWorkEnd(getWorkEndTalk(domainId, new String[]{"CUSWAIT","SYSWAIT"}, "SYSTEND",nowDate,compareDate), getWorkEndNewTalkMessage(domainId, nowDate,"SYSTEND"));

		//회신/이관 건은 1초 뒤의 시각으로 업무종료 처리
		String nextTime = "";
		// If the one-second shift fails, a fresh timestamp is used instead, and it may equal
		// nowDate.
		try{nextTime = DateUtil.calSecs(nowDate,1);}catch(Exception e){nextTime = DateUtil.getCurrDateTimeStamp();}
		
		//AnswerCount = 0 : (대기+회신+이관) , AnswerCount = 1 : (강제종료+회신+이관)
		talkDao.updateTalkForWorkEndByAnswer(getWorkEndTalk(domainId, new String[]{"SYSRETN","SYSFWRD"}, "WAITEND",nextTime,0,compareDate), getWorkEndNewTalkMessage(domainId, nextTime,"WAITEND"));
		talkDao.updateTalkForWorkEndByAnswer(getWorkEndTalk(domainId, new String[]{"SYSRETN","SYSFWRD"}, "SYSTEND",nextTime,1,compareDate), getWorkEndNewTalkMessage(domainId, nextTime,"SYSTEND"));
	}

	/**
	 * Used only by the after-hours wait pass. Unlike updateTalkForWorkEnd, it includes CHATING
	 * talks and uses one timestamp for both calls.
	 */
	private void updateTalkForWorkEndByAnswer(String domainId, String compareDate) throws SQLException {
		String nowDate = DateUtil.getCurrDateTimeStamp();

		//대기 + 회신 + 이관
		talkDao.updateTalkForWorkEndByAnswer(getWorkEndTalk(domainId, new String[]{"CHATING","SYSRETN","SYSFWRD"}, "WAITEND",nowDate,0,compareDate), getWorkEndNewTalkMessage(domainId, nowDate,"WAITEND"));
		//강제종료+회신+이관 ( 답변있는 종료 )
		talkDao.updateTalkForWorkEndByAnswer(getWorkEndTalk(domainId, new String[]{"CHATING","SYSRETN","SYSFWRD"}, "SYSTEND",nowDate,1,compareDate), getWorkEndNewTalkMessage(domainId, nowDate,"SYSTEND"));
	}
	
	/**
	 * Builds the filter for the timeout end: lastAnswerDate holds the cut-off time, while endDate
	 * and updatedDate hold the run time.
	 */
	private Talk getSystemEndTalk(String domainId, String lastAnswerDate, String endDate) {
    	Talk talk = new Talk();
    	talk.setDomainId(domainId);
    	talk.setLastAnswerDate(lastAnswerDate);
		talk.setTalkFlag("SYSTEND");
		talk.setEndDate(endDate);
		talk.setUpdatedBy("admin");
		talk.setUpdatedDate(endDate);
		return talk;
    }
    
	/**
	 * waitTime is in minutes. It is formatted with hour and minute units into the
	 * [%Talk_WaitTime%] placeholder of the TWATEND template.
	 */
	private TalkMessageForm getSystemEndNewTalkMessage(String domainId, String createdDate, int waitTime) {
   		Map params = new HashMap();
	   	params.put("[%Talk_WaitTime%]", DateUtil.toTimeMinString(waitTime,"시간 ", "분",false));
    	
    	TalkMessageForm message = new TalkMessageForm();
    	message.setAccountId("admin");
    	message.setSenderName("시스템");
    	message.setSenderFlag("S");
    	message.setMessageType("WEN");
    	message.setMessage(templateService.selectTemplateContents(null, domainId, "SVTLK", "TWATEND", params));
		message.setCreatedDate(createdDate);
		message.setAgentReadFlag("N");
		message.setCustomReadFlag("N");
		message.setCustomPushFlag("N");
		message.setDomainId(domainId);
		//종료 시간 사용
		message.setEndDate(createdDate);
		message.setTalkFlag("SYSTEND");
		return message;
	}
	
    /**
     * This form leaves the answer count unset and is used for the status-only updates in
     * updateTalkForWorkEnd.
     */
    private TalkForm getWorkEndTalk(String domainId, String[] talkFlagList, String talkFlag, String endDate,String connectDate) {
    	TalkForm talk = new TalkForm();
    	talk.setDomainId(domainId);
    	talk.setTalkFlagList(talkFlagList);
    	talk.setTalkFlag(talkFlag);
    	talk.setEndDate(endDate);
    	talk.setUpdatedBy("admin");
    	talk.setUpdatedDate(endDate);
    	talk.setConnectDate(connectDate);
		return talk;
    }
    /**
     * answerCount picks the target group: 0 for talks with no answer and 1 for answered ones.
     */
    private TalkForm getWorkEndTalk(String domainId, String[] talkFlagList, String talkFlag, String endDate,int answerCount,String connectDate) {
    	TalkForm talk = new TalkForm();
      	talk.setDomainId(domainId);
      	talk.setTalkFlagList(talkFlagList);
      	//AnswerCount = 0 : (대기+회신+이관) , AnswerCount = 1 : (강제종료+회신+이관)
      	talk.setAnswerCount(answerCount);
    	talk.setTalkFlag(talkFlag);
    	talk.setEndDate(endDate);
    	talk.setUpdatedBy("admin");
    	talk.setUpdatedDate(endDate);
    	talk.setConnectDate(connectDate);
		return talk;
    }
   
    
    /**
     * Has the same shape as the timeout message, but uses type TEN and the TWRKEND template
     * without placeholders. It also takes the caller's talk flag, so the message matches the
     * status it closes.
     */
    private TalkMessageForm getWorkEndNewTalkMessage(String domainId, String createdDate,String talkFlag) {
    	TalkMessageForm message = new TalkMessageForm();
    	message.setAccountId("admin");
    	message.setSenderName("시스템");
    	message.setSenderFlag("S");
    	message.setMessageType("TEN");
    	message.setMessage(templateService.selectTemplateContents(null, domainId, "SVTLK", "TWRKEND"));
		message.setCreatedDate(createdDate);
		message.setAgentReadFlag("N");
		message.setCustomReadFlag("N");
		message.setCustomPushFlag("N");
		message.setDomainId(domainId);
		message.setEndDate(createdDate);
		message.setTalkFlag(talkFlag);
		return message;
	}
    
    //업무시간이면 isWorkTime에 TRUE 리턴
    public HashMap checkWorkTime(String domainId) {
		// A blank domain returns null, which executeBatch logs as missing work time.
		if (StringUtil.isBlank(domainId)) {
			return null;
		}
		HashMap result = new HashMap();
		boolean isWorkTime = true;

		IWorkTimeDao workTimeDao = WorkTimeDaoImpl.getInstance();

		// getWeekDay is shifted down by one to index EEPublic.WEEK_DAY; for example, a value of 1
		// reads index 0.
		int nowWeekTmp = DateUtil.getWeekDay() - 1;

		String fromTime;
		String toTime;

		WorkTimeWeekly workTimeWeekly;
		try {
			workTimeWeekly = workTimeDao.selectWorkTime(domainId, "SVTLK", EEPublic.WEEK_DAY[nowWeekTmp]);
			fromTime = workTimeWeekly.getFromTime();
			toTime = workTimeWeekly.getToTime();
			
			// Times are HHmm strings parsed as integers, so 09:30 becomes 930 and plain comparison
			// orders them. A missing row or a non-numeric value ends in the catch, which returns
			// null.
			int from_time = Integer.parseInt(fromTime);
			int to_time = Integer.parseInt(toTime);
			int curr_time = Integer.parseInt(DateUtil.getCurrDate("HHmm"));
	
			// A from value greater than to means the hours wrap past midnight. For example, with
			// 2200 to 0600, 2300 and 0500 are work time and 1200 is off-hours.
			if (from_time > to_time) {
				if ((curr_time >= from_time && curr_time < 2400) || (curr_time >= 0 && curr_time <= to_time)) {
					isWorkTime = true;
					// The domain leaves the once-only sets whenever the current time is inside its
					// work hours.
					isExecuteWorkEndProcess.remove(domainId);
					isExecuteWorkEndChatProcess.remove(domainId);
				} else {
					isWorkTime = false;
					result.put("toTime",toTime);
					result.put("fromTime",fromTime);
				}
			} else if (from_time < to_time) {
				// A same-day range is inclusive at both ends: with 0900 to 1800, 1800 is work time
				// and 1801 is off-hours.
				if (curr_time >= from_time && curr_time <= to_time) {
					isWorkTime = true;
					isExecuteWorkEndProcess.remove(domainId);
					isExecuteWorkEndChatProcess.remove(domainId);
				} else {
					isWorkTime = false;
					result.put("toTime",toTime);
					result.put("fromTime",fromTime);
				}
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
			return null;
		}
		
		// When fromTime equals toTime neither branch ran, so the result reports work time without
		// touching the once-only sets.
		result.put("isWorkTime",new Boolean(isWorkTime));
		return result;
	}
	

	// 업무종료시각 + 대기시간(분)이 현재시각과 4분 이내이면 true 리턴
	public boolean checkWaitWorkTime(HashMap duration, int waitTime) {
		boolean isWaitEnd = false;
		
		try {
			// These keys are set by checkWorkTime only in the off-hours case. A map without them
			// fails parsing, and the method returns false.
			String fromTime = (String)duration.get("fromTime");
			String toTime = (String)duration.get("toTime");
			
			int from_time = Integer.parseInt(fromTime);
			int to_time = Integer.parseInt(toTime);
			String limitDate = null;
			String compDate = null;
	
			// For a wrapping range, today's opening time is the latest moment to check; for a
			// same-day range, the latest moment is the end of today.
			if (from_time > to_time) {
				limitDate = DateUtil.getCurrDate("yyyyMMdd") + fromTime + "00";
				compDate = DateUtil.getCurrDate("yyyyMMdd") + toTime + "00";
			} else if (from_time < to_time) {
				limitDate = DateUtil.getCurrDate("yyyyMMdd") + "235959";
				compDate = DateUtil.getCurrDate("yyyyMMdd") + toTime + "00";
			} else {
				// case fromTime == toTime..
				return false;
			}
			
			// The wait end is today's closing time plus the wait in minutes. For example, closing
			// at 1800 with a 30 minute wait gives 1830 today, which is under the 235959 limit.
			String waitDate = DateUtil.calMins(compDate, waitTime);
			String waitCheckDate = null;
			
			// Compares yyyyMMddHHmmss values as numbers. A wait that runs past the limit is
			// clamped to it, so closing at 2350 plus 30 minutes is checked at 2359 today.
			if (Long.parseLong(waitDate) <= Long.parseLong(limitDate)) {
				waitCheckDate = waitDate.substring(0, 12);
			} else {
				waitCheckDate = limitDate.substring(0, 12);
			}
			
			long waitCheckDateLong = Long.parseLong(waitCheckDate);
			long checkCurrDateLong = Long.parseLong(DateUtil.getCurrDate("yyyyMMddHHmm"));
			
			if (logger.isDebugEnabled()) {
				logger.debug(LP.NOTE, "WaitCheckDate=" + waitCheckDate + ", CheckCurrDate=" + checkCurrDateLong);
			}
			
			// True when the current yyyyMMddHHmm value is within 4 of the check value. For
			// example, a check value of 1830 matches runs from 1826 to 1834.
			if ((Math.abs(waitCheckDateLong - checkCurrDateLong) <= 4)) {
				isWaitEnd = true;
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		
		return isWaitEnd;
	}
		
	/**
	 * Prints today's work-time result for one domain id. When the time is inside work hours, it
	 * also clears that domain from the once-only sets.
	 */
	public static void main(String[] args) {
		try{
			System.out.println("=========================START");
			TalkEndBatch job = TalkEndBatch.getInstance();

			System.out.println(job.checkWorkTime("NODE0000000001"));
			
			System.out.println("===========================END");
			 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
