package spectra.ee.modules.common.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.common.dao.IAccountDao;

/**
 * DAO for accounts and agent login sessions.
 */
public class AccountDaoImpl implements IAccountDao {
	SqlMapClient sqlMap = null;

	private static AccountDaoImpl instance = null;

	private AccountDaoImpl() {
		// This DAO uses the SqlMapClient from SqlMapperTalk, the same source as EnvValueDaoImpl.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static AccountDaoImpl getInstance() {
		if (instance == null ) {
			instance = new AccountDaoImpl();
		}
		return instance;
	}

	/**
	 * Passes the bare module type; the elements are LoginSessionForm.
	 */
	public List selectLoginSessionByModuleType(String moduleType) throws SQLException {
		return sqlMap.queryForList("Account.selectLoginSessionByModuleType", moduleType);
	}

	/**
	 * Updates only while the session's updated date is still updatedDate.
	 */
	public int updateAccountByLoginSession(String accountId, String workStatus, String updatedDate) throws SQLException {
		// The map keys must match the parameter names used by Account.updateAccountByLoginSession.
		HashMap map = new HashMap();
		map.put("accountId", accountId);
		map.put("workStatus", workStatus);
		map.put("updatedDate", updatedDate);
		// A result of 0 means the session's updated date changed since it was read, so the work
		// status was not written.
		return sqlMap.update("Account.updateAccountByLoginSession", map);
	}
}
