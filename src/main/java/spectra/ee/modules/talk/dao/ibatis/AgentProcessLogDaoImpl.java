package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.AgentProcessLog;
import spectra.ee.modules.talk.dao.IAgentProcessLogDao;

/**
 * <p>Title         	: 상담사작업이력 DAO  </p>
 * <p>Description	: 상담사작업테이블 Dao</p>
 * <p>Project       	: Spectra</p>
 */
public class AgentProcessLogDaoImpl implements IAgentProcessLogDao {

	/**
	 * IBATIS - iBatis client 
	 */
	SqlMapClient sqlMap = null;

	/**
	 * FIELD - AgentProcessLogDaoImpl instance
	 */
	private static AgentProcessLogDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private AgentProcessLogDaoImpl() {
		// Every DAO in this package shares the one client returned by SqlMapperTalk, so
		// transactions started here are scoped by that client.
		super();	
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	/**
	 * <p>Description	: 싱글톤 사용을 위한 getInstance </p>
	 *
	 * @return      AgentProcessLogDaoImpl
	 */
	public static AgentProcessLogDaoImpl getInstance() {
		// The null check is unsynchronized, so two threads arriving together can each build an
		// instance; each still wraps the same shared client.
		if (instance == null) {
			instance = new AgentProcessLogDaoImpl();
		}
		
		return instance;
	}
	
	/**
	 * <p>Description	: 상담사작업이력을 입력한다.</p>
	 * @param      AgentProcessLog agentProcessLog - 입력할 상담사 작업이력 정보 
	 * @exception	: SQLException
	 */
	public void insert(AgentProcessLog agentProcessLog)throws SQLException {
		sqlMap.insert("AgentProcessLog.insert",agentProcessLog);
	}
	
	/**
	 * <p>Description	: 상담사작업이력정보를 수정한다.</p>
	 * @param      AgentProcessLog agentProcessLog - 기본키(계정ID,상담일자)의 조건으로 데이터를 수정한다.
	 * @exception	: SQLException
	 */
	public int updateByPK(AgentProcessLog agentProcessLog)throws SQLException {
		// Returns the affected row count; 0 means no row matched the account ID and from-date key.
		return sqlMap.update("AgentProcessLog.updateByPK",agentProcessLog);
	}

	/**
	 * <p>Description	: 계정ID로 상담사작업이력의 To일자를 갱신하고 새로운 작업이력을 입력한다.</p>
	 * @param      AgentProcessLog agentProcessLog - 입력할 상담사작업이력정보
	 * @exception	: SQLException
	 */
	public void updateToDateAndInsertByAccountId(AgentProcessLog agentProcessLog)throws SQLException {
		try {
			// Closing the open entry and inserting its successor run in one transaction so an
			// account never keeps two open entries or none after a partial failure.
			sqlMap.startTransaction();
			sqlMap.update("AgentProcessLog.updateToDateByAccountId",agentProcessLog);
			// The caller's object carried the to-date for the update; it is cleared so the new
			// entry is inserted open-ended. The caller sees this change on its own object.
			agentProcessLog.setToDate("");
			sqlMap.insert("AgentProcessLog.insert",agentProcessLog);
			
			sqlMap.commitTransaction();
		}finally{
			// Runs even when commit was never reached, so an exception rolls back both statements.
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 계정ID,일자로 상담사작업이력정보를 삭제한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String fromDate - 상담일자
	 * @exception	: SQLException
	 */
	public int deleteByPK(String accountId,String fromDate)throws SQLException {
		// A throwaway parameter object carries only the key fields the statement reads.
		AgentProcessLog agentProcessLog = new AgentProcessLog();
		agentProcessLog.setAccountId(accountId);
		agentProcessLog.setFromDate(fromDate);
		
		return sqlMap.delete("AgentProcessLog.deleteByPK",agentProcessLog);
	}
	
	/**
	 * <p>Description	: 계정ID,일자로 상담사작업이력정보를 조회한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String fromDate - 상담일자
	 * @return      AgentProcessLog agentProcessLog - 상담사작업이력정보 Return
	 * @exception	: SQLException
	 */
	public AgentProcessLog selectByPK(String accountId,String fromDate)throws SQLException {
		AgentProcessLog agentProcessLog = new AgentProcessLog();
		agentProcessLog.setAccountId(accountId);
		agentProcessLog.setFromDate(fromDate);
		
		
		// Returns null when no row matches the key.
		return (AgentProcessLog)sqlMap.queryForObject("AgentProcessLog.selectByPK",agentProcessLog);
	}
	
	/**
	 * <p>Description	: 계정ID,일자로 To일자를 갱신한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String fromDate - 상담일자
	 * @param      String toDate - To일자
	 * @param      String updatedBy - 수정자ID
	 * @exception	: SQLException
	 */
	public int updateToDate(String accountId,String fromDate, String toDate, String updatedBy)throws SQLException {
		AgentProcessLog agentProcessLog = new AgentProcessLog();
		agentProcessLog.setAccountId(accountId);
		agentProcessLog.setFromDate(fromDate);
		agentProcessLog.setToDate(toDate);
		agentProcessLog.setUpdatedBy(updatedBy);
		
		return sqlMap.update("AgentProcessLog.updateToDate",agentProcessLog);
	}

	/**
	 * <p>Description	: 계정ID,일자로 근무시간 리스트를 구한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String fromDate - 상담일자 FROM
	 * @param      String toDate - 상담일자 TO
	 * @return      List agentProcessLogList - 상담사작업정보 List Return
	 * @exception	: SQLException
	 */
	public List selectWorkStopByAccountIdAndDate(String accountId, String fromDate, String toDate) throws SQLException{
		AgentProcessLog agentProcessLog = new AgentProcessLog();
		agentProcessLog.setAccountId(accountId);
		agentProcessLog.setFromDate(fromDate);
		agentProcessLog.setToDate(toDate);
		
		// The from and to values are passed in the fromDate and toDate fields and act here as a
		// date range, not as a key.
		return sqlMap.queryForList("AgentProcessLog.selectWorkStopByAccountIdAndDate",agentProcessLog);
	}


	/**
	 * <p>Description	: 계정ID,일자로 상담사 작업 로그 리스트를 구한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String fromDate - 상담일자 FROM
	 * @param      String toDate - 상담일자 TO
	 * @return      List agentProcessLogList - 상담사작업정보 List Return
	 * @exception	: SQLException
	 */
	public List selectByAccountIdAndFromDate(String accountId, String fromDate, String toDate) throws SQLException{		
		AgentProcessLog agentProcessLog = new AgentProcessLog();
		agentProcessLog.setAccountId(accountId);
		agentProcessLog.setFromDate(fromDate);
		agentProcessLog.setToDate(toDate);
		
		return sqlMap.queryForList("AgentProcessLog.selectByAccountIdAndFromDate",agentProcessLog);
	}
	
	/**
	 * <p>Description	: 일자로 상담사 작업 로그의 계정ID 리스트를 구한다.</p>
	 * @param      String fromDate - 상담일자 FROM
	 * @return      List - 조회결과 List Return
	 * @exception	: SQLException
	 */
	public List selectAccountIdByFromDate(String fromDate) throws SQLException{
		// The date string itself is the parameter object, not a wrapped model.
		return sqlMap.queryForList("AgentProcessLog.selectAccountIdByFromDate", fromDate);
	}
}
