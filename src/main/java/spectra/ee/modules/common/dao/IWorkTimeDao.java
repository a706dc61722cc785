package spectra.ee.modules.common.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;

/**
 * DAO for weekly working hours.
 */
public interface IWorkTimeDao {

	/**
	 * Returns the work time of one domain for the service and week day, or null.
	 *
	 * @param domainId domain id
	 * @param serviceType service type, e.g. "SVTLK"
	 * @param weekDay week day code (EEPublic.WEEK_DAY)
	 * @exception SQLException DB error
	 */
	public WorkTimeWeekly selectWorkTime(String domainId, String serviceType, String weekDay) throws SQLException;

	/**
	 * Returns the work times (WorkTimeWeekly) of the domains for the service and week day.
	 *
	 * @param domainIds domain ids (String)
	 * @param serviceType service type, e.g. "SVTLK"
	 * @param weekDay week day code (EEPublic.WEEK_DAY)
	 * @exception SQLException DB error
	 */
	public List selectWorkTimeByDomainList(List domainIds, String serviceType, String weekDay) throws SQLException;
}
