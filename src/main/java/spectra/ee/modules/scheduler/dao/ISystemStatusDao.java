package spectra.ee.modules.scheduler.dao;

import java.sql.SQLException;

import spectra.ee.commons.common.model.SystemStatus;

/**
 * DAO for system status values.
 */
public interface ISystemStatusDao {

	/**
	 * Returns the status row, or null when absent.
	 *
	 * @param domainId domain id
	 * @param serviceType service type, e.g. "SVCOM"
	 * @param statusId status id, e.g. "CATEGORY_LAST_UPDATE"
	 * @param targetType target type, e.g. "TYDOM"
	 * @exception SQLException DB error
	 */
	public SystemStatus selectByPK(String domainId, String serviceType, String statusId, String targetType) throws SQLException;
}
