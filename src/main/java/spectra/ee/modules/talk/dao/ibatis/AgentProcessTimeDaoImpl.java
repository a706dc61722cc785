package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.AgentProcessTime;
import spectra.ee.modules.talk.dao.IAgentProcessTimeDao;

/**
 * <p>Title         	: 상담사처리시간이력DAO  </p>
 * <p>Description	: 상담사처리시간이력테이블 Dao</p>
 * <p>Project       	: Spectra</p>
 */
public class AgentProcessTimeDaoImpl implements IAgentProcessTimeDao {

	/**
	 * SqlMapClient - iBatis client 
	 */
	SqlMapClient sqlMap = null;
	
	/**
	 * AgentProcessTimeDaoImpl - instance
	 */
	private static AgentProcessTimeDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private AgentProcessTimeDaoImpl() {
		super();	
		// Uses the same shared client as the other DAOs here.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	/**
	 * getInstance
	 *
	 * @return AgentProcessTimeDaoImpl 
	 */
	public static AgentProcessTimeDaoImpl getInstance() {
		// Unsynchronized lazy init; a race can create a second instance.
		if (instance == null) {
			instance = new AgentProcessTimeDaoImpl();
		}
		
		return instance;
	}
	
	/**
	 * insert
	 *
	 * @param agentProcessTime
	 * @throws SQLException
	 */
	public void insert( AgentProcessTime agentProcessTime) throws SQLException {
		sqlMap.insert("AgentProcessTime.insert",agentProcessTime);
	}
	
	/**
	 * updateByPK
	 *
	 * @param agentProcessTime
	 * @throws SQLException
	 */
	public int updateByPK( AgentProcessTime agentProcessTime ) throws SQLException {
		// Returns affected rows; 0 when the account ID and process date pair is absent.
		return sqlMap.update("AgentProcessTime.updateByPK",agentProcessTime);
	}

	/**
	 * deleteByPK ( 계정ID, 처리일자 )
	 *
	 * @param accountId
	 * @param processDate
	 * @throws SQLException
	 */
	public int deleteByPK( String accountId, String processDate) throws SQLException {
		AgentProcessTime agentProcessTime = new AgentProcessTime();
		agentProcessTime.setAccountId(accountId);
		agentProcessTime.setProcessDate(processDate);
		
		return sqlMap.delete("AgentProcessTime.deleteByPK",agentProcessTime);
	}
	
	/**
	 * selectByPK ( 계정ID, 처리일자 )
	 *
	 * @param accountId
	 * @param processDate
	 * @return AgentProcessTime
	 * @throws SQLException
	 */
	public AgentProcessTime selectByPK( String accountId, String processDate ) throws SQLException {
		AgentProcessTime agentProcessTime = new AgentProcessTime();
		agentProcessTime.setAccountId(accountId);
		agentProcessTime.setProcessDate(processDate);

		// Returns null when no row matches.
		return (AgentProcessTime)sqlMap.queryForObject("AgentProcessTime.selectByPK",agentProcessTime);
	}
}
