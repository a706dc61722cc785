/*
 * Reads and updates the talk process log through the talk SQL map client. Most methods set the
 * talk id, account id, log dates or a start and end date on a fresh TalkProcessLog and pass that
 * one object to a mapped statement, while single-key lookups pass the talk id string itself.
 * Single-row selects cast the queryForObject result and return null when nothing matches.
 * selectPreviousLogTypeByTalkIdAndLogDate returns only a String log type rather than a model. Each
 * call is its own statement, and no transaction is opened here.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.modules.talk.dao.ITalkProcessLogDao;

public class TalkProcessLogDaoImpl implements ITalkProcessLogDao {
	SqlMapClient sqlMap = null;
	
	private static TalkProcessLogDaoImpl instance = null;	
	
	private TalkProcessLogDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkProcessLogDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkProcessLogDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkProcessLog talkProcessLog) throws SQLException {		
	    sqlMap.insert("TalkProcessLog.insert", talkProcessLog);
	}
	
	public int updateByTalkId(TalkProcessLog talkProcessLog) throws SQLException {
		return sqlMap.update("TalkProcessLog.updateByTalkId", talkProcessLog);
	}
	
	/**
	 * The talk id, log type and log date go into the model along with the new processing time
	 * flag.
	 */
	public int updateByProccesTimeFlag(String talkId, String logType, String logDate, String processTimeFlag) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setLogType(logType);
		talkProcessLog.setLogDate(logDate);
		talkProcessLog.setProcessTimeFlag(processTimeFlag);
		return sqlMap.update("TalkProcessLog.updateByProccesTimeFlag", talkProcessLog);
	}
	
	/**
	 * Differs from updateByProccesTimeFlag by also carrying processLogDate; all five values travel
	 * in one model, and the count of updated rows is returned.
	 */
	public int updateByProcessLogDateAndFlag(String talkId, String logType, String logDate, String processLogDate, String processTimeFlag) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setLogType(logType);
		talkProcessLog.setLogDate(logDate);
		talkProcessLog.setProcessLogDate(processLogDate);
		talkProcessLog.setProcessTimeFlag(processTimeFlag);
		return sqlMap.update("TalkProcessLog.updateByProcessLogDateAndFlag", talkProcessLog);
	}
	
	/**
	 * Passes the bare talk id; the return is the number of log rows removed.
	 */
	public int deleteByTalkId(String talkId) throws SQLException {
		return sqlMap.delete("TalkProcessLog.deleteByTalkId", talkId);
	}

	public List selectByTalkId(String talkId) throws SQLException {
		return sqlMap.queryForList("TalkProcessLog.selectByTalkId", talkId);
	}
	
	/**
	 * The mapped statement is run without any parameter object.
	 */
	public List selectByProcessTimeFlag() throws SQLException {
		return sqlMap.queryForList("TalkProcessLog.selectByProcessTimeFlag");
	}
	
	public List selectPreviousByTalkId(String talkId) throws SQLException {
		return sqlMap.queryForList("TalkProcessLog.selectPreviousByTalkId", talkId);
	}
	
	/**
	 * accountId, talkId and logDate are the only fields set; the result is null when nothing
	 * matches.
	 */
	public TalkProcessLog selectPreviousByTalkIdAndAssign(String accountId, String talkId, String logDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();		
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setLogDate(logDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectPreviousByTalkIdAndAssign", talkProcessLog);
	}
	
	/**
	 * The account id comes first, and the two range arguments are placed in startDate and endDate.
	 */
	public TalkProcessLog selectLastAnswerByAccountIdAndLogDate(String accountId, String startDate, String endDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();		
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setStartDate(startDate);
		talkProcessLog.setEndDate(endDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectLastAnswerByAccountIdAndLogDate", talkProcessLog);
	}
	
	/**
	 * Here talkId comes before accountId in the signature, unlike
	 * selectLastAnswerByAccountIdAndLogDate; all four values are set on the model.
	 */
	public TalkProcessLog selectAnswerByAccountIdAndTalkIdAndLogDate(String talkId, String accountId, String startDate, String endDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();		
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setStartDate(startDate);
		talkProcessLog.setEndDate(endDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectAnswerByAccountIdAndTalkIdAndLogDate", talkProcessLog);
	}
	
	public TalkProcessLog selectPreviousByTalkIdAndAssignOrAnswer(String talkId) throws SQLException {
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectPreviousByTalkIdAndAssignOrAnswer", talkId);
	}
	
	public TalkProcessLog selectPreviousByTalkIdAndLogDate(String talkId, String logDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setLogDate(logDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectPreviousByTalkIdAndLogDate", talkProcessLog);
	}
	
	/**
	 * Returns the matching log rows for the account between startDate and endDate as a list, which
	 * may be empty.
	 */
	public List selectForAgentProcessByLogDate(String accountId, String startDate, String endDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setStartDate(startDate);
		talkProcessLog.setEndDate(endDate);
		return sqlMap.queryForList("TalkProcessLog.selectForAgentProcessByLogDate", talkProcessLog);
	}
	
	/**
	 * Takes the same parameters as selectPreviousByTalkIdAndLogDate, but the result is cast to
	 * String, so the statement yields a single column value, or null when no row matches.
	 */
	public String selectPreviousLogTypeByTalkIdAndLogDate(String talkId, String logDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setLogDate(logDate);
		return (String)sqlMap.queryForObject("TalkProcessLog.selectPreviousLogTypeByTalkIdAndLogDate", talkProcessLog);
	}
	
	public TalkProcessLog selectLastByAccountIdAndLogDate(String accountId, String startDate, String endDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();		
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setStartDate(startDate);
		talkProcessLog.setEndDate(endDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectLastByAccountIdAndLogDate", talkProcessLog);
	}
	
	/**
	 * Sets talkId as well as accountId and the date range, in that argument order.
	 */
	public TalkProcessLog selectPreviousLastByAccountIdAndLogDate(String talkId, String accountId, String startDate, String endDate) throws SQLException {
		TalkProcessLog talkProcessLog = new TalkProcessLog();		
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setAccountId(accountId);
		talkProcessLog.setStartDate(startDate);
		talkProcessLog.setEndDate(endDate);
		return (TalkProcessLog)sqlMap.queryForObject("TalkProcessLog.selectPreviousLastByAccountIdAndLogDate", talkProcessLog);
	}
}
