/*
 * Looks up the domain ids an account is related to for one service type. It goes through the
 * shared iBATIS SqlMapClient that SqlMapperTalk supplies. Callers reach the single lazily created
 * instance through getInstance.
 */
package spectra.ee.modules.common.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.common.dao.INodeAccountRelDao;

/**
 * DAO for node (domain) to account relations.
 */
public class NodeAccountRelDaoImpl implements INodeAccountRelDao {
	SqlMapClient sqlMap = null;

	private static NodeAccountRelDaoImpl instance = null;

	private NodeAccountRelDaoImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static NodeAccountRelDaoImpl getInstance() {
		if (instance == null ) {
			instance = new NodeAccountRelDaoImpl();
		}
		return instance;
	}

	/**
	 * The elements are domain ids (String).
	 */
	public List selectDomainIdByAccountIdAndServiceType(String accountId, String serviceType) throws SQLException {
		// The keys accountId and serviceType are the property names that the mapped statement
		// reads from this parameter map.
		HashMap map = new HashMap();
		map.put("accountId", accountId);
		map.put("serviceType", serviceType);
		return sqlMap.queryForList("NodeAccountRel.selectDomainIdByAccountIdAndServiceType", map);
	}
}
