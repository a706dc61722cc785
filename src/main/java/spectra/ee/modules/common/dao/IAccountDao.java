package spectra.ee.modules.common.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for accounts and agent login sessions.
 */
public interface IAccountDao {

	/**
	 * Returns the login sessions (LoginSessionForm) of the module.
	 *
	 * @param moduleType module type, e.g. "SVTLK"
	 * @exception SQLException DB error
	 */
	public List selectLoginSessionByModuleType(String moduleType) throws SQLException;

	/**
	 * Sets the work status of the agent's login session whose updated date is still updatedDate.
	 *
	 * @param accountId agent account id
	 * @param workStatus new work status
	 * @param updatedDate the session's previous updated date
	 * @return the number of rows updated
	 * @exception SQLException DB error
	 */
	public int updateAccountByLoginSession(String accountId, String workStatus, String updatedDate) throws SQLException;
}
