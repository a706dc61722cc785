package spectra.ee.modules.scheduler.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.common.model.SystemStatus;
import spectra.ee.modules.scheduler.dao.ISystemStatusDao;

/**
 * DAO for system status values, keyed by domain, service type, status id and target type.
 */
public class SystemStatusDaoImpl implements ISystemStatusDao {
	SqlMapClient sqlMap = null;

	private static SystemStatusDaoImpl instance = null;

	private SystemStatusDaoImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static SystemStatusDaoImpl getInstance() {
		if (instance == null ) {
			instance = new SystemStatusDaoImpl();
		}
		return instance;
	}

	/**
	 * Returns null when there is no such status row.
	 */
	public SystemStatus selectByPK(String domainId, String serviceType, String statusId, String targetType) throws SQLException {
		// These keys must match the parameter names of SystemStatus.selectByPK. All four key parts
		// are passed, including nulls.
		HashMap map = new HashMap();
		map.put("domainId", domainId);
		map.put("serviceType", serviceType);
		map.put("statusId", statusId);
		map.put("targetType", targetType);
		// queryForObject returns null when no row matches.
		return (SystemStatus)sqlMap.queryForObject("SystemStatus.selectByPK", map);
	}
}
