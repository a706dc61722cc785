/*
 * Lists the domain ids of one service type through the shared iBATIS SqlMapClient from
 * SqlMapperTalk, behind a single lazily created instance.
 */
package spectra.ee.modules.common.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.common.dao.INodeDao;

/**
 * DAO for nodes (domains).
 */
public class NodeDaoImpl implements INodeDao {
	SqlMapClient sqlMap = null;

	private static NodeDaoImpl instance = null;

	private NodeDaoImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static NodeDaoImpl getInstance() {
		if (instance == null ) {
			instance = new NodeDaoImpl();
		}
		return instance;
	}

	/**
	 * Passes the bare service type; the elements are domain ids (String).
	 */
	public List selectDomainIdListByServiceType(String serviceType) throws SQLException {
		// The service type string itself is the statement parameter rather than a map, so the
		// mapped statement sees it as a simple value, not as a named property.
		return sqlMap.queryForList("Node.selectDomainIdListByServiceType", serviceType);
	}
}
