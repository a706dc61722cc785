package spectra.ee.modules.common.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for nodes (domains).
 */
public interface INodeDao {

	/**
	 * Returns the ids (String) of all domains that use the service.
	 *
	 * @param serviceType service type, e.g. "SVTLK"
	 * @exception SQLException DB error
	 */
	public List selectDomainIdListByServiceType(String serviceType) throws SQLException;
}
