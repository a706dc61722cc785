/*
 * Quartz job that closes out stalled agent work states for module SVTLK. execute calls
 * checkLoginSession, which scans the login sessions. It calls updateWorkStatus for each session
 * whose fourth work-status character is Y and whose last update is at least 180 seconds old.
 * updateWorkStatus rewrites that character to N and records a WSTOP00 process log. Errors are
 * logged and never rethrown.
 */
package spectra.ee.modules.talk.service;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.ee.commons.account.model.form.LoginSessionForm;
import spectra.ee.commons.talk.model.AgentProcessLog;
import spectra.ee.modules.common.dao.IAccountDao;
import spectra.ee.modules.common.dao.ibatis.AccountDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessLogDaoImpl;

/**
 * <p>
 * [Description]<br/>
 * 3분이상 통신이 끊긴 상담사 세션 end 처리
 * </p>
 */

public class TalkAgentWorkStopJobImpl implements StatefulJob {

	private static Logger logger = Logger.getLoggerInstance(TalkAgentWorkStopJobImpl.class.getName());

	public void execute(JobExecutionContext context) throws JobExecutionException {
		logger.debug(LP.BEGIN);
		try{
			checkLoginSession();
		}catch(Exception e){
			logger.error(LP.EXCEPTION, e);
		}
		logger.debug(LP.END);
	}
	
	/**
	 * 3분이상 동기화가 이루어지지 않는 상담사의 로그인 세션 정보를 마감처리한다. 
	 */
	public void checkLoginSession(){
		try{			
			IAccountDao accountDao = AccountDaoImpl.getInstance();
			List list = accountDao.selectLoginSessionByModuleType("SVTLK");
			LoginSessionForm loginSession = null;
			String nowDate = DateUtil.getCurrDateTimeStamp();
			long time = 0L;
			String workStatus = null;
			for(int i = 0; i < list.size(); i++){
				loginSession = (LoginSessionForm)list.get(i);
				workStatus = loginSession.getWorkStatus();
				// Only the fourth character is read. A non-null status shorter than four
				// characters throws, and the outer catch then ends the scan for all remaining
				// sessions.
				if(workStatus != null && "Y".equals(workStatus.substring(3,4))){//상담중인경우
					// For example, an update made 200 seconds before now gives a time of 200,
					// which meets the 180-second limit.
					time = DateUtil.betweenSec(loginSession.getUpdatedDate(), nowDate);
					if(time >= 180L){//3분이상 동기화가 발생하지 않는경우
						updateWorkStatus(loginSession.getAccountId(), workStatus, loginSession.getUpdatedDate());
					}
				}
			}
		}catch(Exception e){
			logger.error(LP.EXCEPTION, e);
		}
	}
	
	protected void updateWorkStatus(String accountId, String workStatus, String updatedDate){
		try{
			IAccountDao accountDao = AccountDaoImpl.getInstance();			
			// The session's own updatedDate is passed along with the new status.
			accountDao.updateAccountByLoginSession(accountId, getTalkChangedWorkStatus(workStatus, "N"), updatedDate);
			String now = DateUtil.getCurrDateTimeStamp();
			AgentProcessLog log = new AgentProcessLog();
			log.setAccountId(accountId);
			// The from and to dates are both set to the current time.
			log.setFromDate(now);
			log.setToDate(now);
			log.setLogType("WSTOP00");
			log.setCreatedBy("admin");
			log.setUpdatedBy("admin");
			AgentProcessLogDaoImpl.getInstance().updateToDateAndInsertByAccountId(log);			
		}catch(Exception e){
			logger.error(LP.EXCEPTION, e);
		}
	}
	
	
	/**
	 * Keeps characters 0 to 2, puts flag at index 3 and keeps index 4, so "ABCYZ" with flag N
	 * becomes "ABCNZ". Anything past the fifth character is dropped, and a status shorter than
	 * five characters throws.
	 */
	protected String getTalkChangedWorkStatus(String workStatus, String flag){
		return workStatus.substring(0,3) + flag + workStatus.substring(4,5);
	}
}
