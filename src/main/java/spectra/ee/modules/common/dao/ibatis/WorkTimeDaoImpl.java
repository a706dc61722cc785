package spectra.ee.modules.common.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.modules.common.dao.IWorkTimeDao;

/**
 * DAO for weekly working hours per domain, service type and week day.
 */
public class WorkTimeDaoImpl implements IWorkTimeDao {
	SqlMapClient sqlMap = null;

	private static WorkTimeDaoImpl instance = null;

	private WorkTimeDaoImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static WorkTimeDaoImpl getInstance() {
		if (instance == null ) {
			instance = new WorkTimeDaoImpl();
		}
		return instance;
	}

	/**
	 * Returns null when the domain has no work time for the day.
	 */
	public WorkTimeWeekly selectWorkTime(String domainId, String serviceType, String weekDay) throws SQLException {
		HashMap map = new HashMap();
		map.put("domainId", domainId);
		map.put("serviceType", serviceType);
		map.put("weekDay", weekDay);
		// queryForObject gives null when no row matches. The statement should match at most one
		// row per domain, service type and week day.
		return (WorkTimeWeekly)sqlMap.queryForObject("WorkTime.selectWorkTime", map);
	}

	/**
	 * The elements are WorkTimeWeekly.
	 */
	public List selectWorkTimeByDomainList(List domainIds, String serviceType, String weekDay) throws SQLException {
		HashMap map = new HashMap();
		// The id list goes in as a single map value, so the WorkTime statement sees the whole list
		// under domainIds.
		map.put("domainIds", domainIds);
		map.put("serviceType", serviceType);
		map.put("weekDay", weekDay);
		return sqlMap.queryForList("WorkTime.selectWorkTimeByDomainList", map);
	}
}
