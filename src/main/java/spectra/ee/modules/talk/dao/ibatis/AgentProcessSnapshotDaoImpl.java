package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.AgentProcessSnapshot;
import spectra.ee.modules.talk.dao.IAgentProcessSnapshotDao;

/**
 * <p>Title         	: 상담사작업분석DAO  </p>
 * <p>Description	: 상담사작업분석테이블 Dao</p>
 * <p>Project       	: Spectra</p>
 */
public class AgentProcessSnapshotDaoImpl implements IAgentProcessSnapshotDao {

	
	/**
	 * IBATIS - iBatis client 
	 */
	SqlMapClient sqlMap = null;
	
	/**
	 * FIELD - AgentProcessSnapshotDaoImpl instance
	 */
	private static AgentProcessSnapshotDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private AgentProcessSnapshotDaoImpl() {
		super();	
		// Same shared client as the other DAOs in this package.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	/**
	 * <p>Description	: 싱글톤 사용을 위한 getInstance </p>
	 *
	 * @return      AgentProcessSnapshotDaoImpl 
	 */
	public static AgentProcessSnapshotDaoImpl getInstance() {
		// Unsynchronized lazy init; concurrent first calls may create more than one instance.
		if (instance == null) {
			instance = new AgentProcessSnapshotDaoImpl();
		}
		
		return instance;
	}
	
	/**
	 * <p>Description	: 실시간상담현황을 입력한다.</p>
	 * @param      AgentProcessSnapshot agentProcessSnapshot - 입력할 실시간상담현황 정보 
	 * @exception	: SQLException
	 */
	public void insert(AgentProcessSnapshot agentProcessSnapshot) throws SQLException {
		sqlMap.insert("AgentProcessSnapshot.insert",agentProcessSnapshot);
	}
	
	/**
	 * <p>Description	: 실시간상담현황정보를 수정한다.</p>
	 * @param      AgentProcessSnapshot agentProcessSnapshot - 기본키(집계자,집계일자)의 조건으로 데이터를 수정한다.
	 * @exception	: SQLException
	 */
	public int updateByPK(AgentProcessSnapshot agentProcessSnapshot) throws SQLException {
		// Returns affected rows; 0 means no snapshot exists for that account ID and log date.
		return sqlMap.update("AgentProcessSnapshot.updateByPK",agentProcessSnapshot);
	}

	/**
	 * <p>Description	: 집계자,일자로 실시간상담현황정보를 삭제한다.</p>
	 * @param      String accountId - 집계자
	 * @param      String logDate - 집계일자
	 * @exception	: SQLException
	 */
	public int deleteByPK(String accountId,String logDate) throws SQLException {
		AgentProcessSnapshot agentProcessSnapshot = new AgentProcessSnapshot();
		agentProcessSnapshot.setAccountId(accountId);
		agentProcessSnapshot.setLogDate(logDate);
		
		// Returns the number of rows deleted; 0 when the key is absent.
		return sqlMap.delete("AgentProcessSnapshot.deleteByPK",agentProcessSnapshot);
	}
	
	/**
	 * <p>Description	: 집계자,일자로 실시간상담현황정보를 조회한다.</p>
	 * @param      String accountId - 집계자
	 * @param      String logDate - 집계일자
	 * @return      AgentProcessSnapshot agentProcessSnapshot - 실시간상담현황정보 Return
	 * @exception	: SQLException
	 */
	public AgentProcessSnapshot selectByPK(String accountId,String logDate) throws SQLException {
		AgentProcessSnapshot agentProcessSnapshot = new AgentProcessSnapshot();
		agentProcessSnapshot.setAccountId(accountId);
		agentProcessSnapshot.setLogDate(logDate);
		
		// Returns null when nothing matches.
		return (AgentProcessSnapshot)sqlMap.queryForObject("AgentProcessSnapshot.selectByPK",agentProcessSnapshot);
	}
	
	/**
	 * <p>Description	: 계정ID,일자로 실시간상담현황정보를 조회한다.</p>
	 * @param      String accountId - 계정ID
	 * @param      String logDate - 집계일자
	 * @return      AgentProcessSnapshot agentProcessSnapshot - 실시간상담현황정보 Return
	 * @exception	: SQLException
	 */
	public AgentProcessSnapshot selectBySnapshotDate(String accountId,String logDate) throws SQLException {
		AgentProcessSnapshot agentProcessSnapshot = new AgentProcessSnapshot();
		agentProcessSnapshot.setAccountId(accountId);
		agentProcessSnapshot.setLogDate(logDate);
		
		return (AgentProcessSnapshot)sqlMap.queryForObject("AgentProcessSnapshot.selectBySnapshotDate",agentProcessSnapshot);
	}
}
