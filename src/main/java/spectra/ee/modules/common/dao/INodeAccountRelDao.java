package spectra.ee.modules.common.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for node (domain) to account relations.
 */
public interface INodeAccountRelDao {

	/**
	 * Returns the domain ids (String) the account belongs to for the service.
	 *
	 * @param accountId agent account id
	 * @param serviceType service type, e.g. "SVTLK"
	 * @exception SQLException DB error
	 */
	public List selectDomainIdByAccountIdAndServiceType(String accountId, String serviceType) throws SQLException;
}
