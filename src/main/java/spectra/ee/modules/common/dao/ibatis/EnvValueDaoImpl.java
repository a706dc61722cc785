/*
 * Reads environment values through the talk SqlMapClient, mapping each call onto one named
 * statement. It offers a single lookup by env id and target id, or a list of values for one
 * target.
 */
package spectra.ee.modules.common.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.common.model.form.IdListForm;
import spectra.ee.commons.env.model.EnvValue;
import spectra.ee.modules.common.dao.IEnvValueDao;

/**
 * DAO for environment values, keyed by env id and target id.
 */
public class EnvValueDaoImpl implements IEnvValueDao {
	SqlMapClient sqlMap = null;

	private static EnvValueDaoImpl instance = null;

	/**
	 * The constructor is private, so getInstance is the only way in. The SqlMapClient is fetched
	 * once, when the instance is built.
	 */
	private EnvValueDaoImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static EnvValueDaoImpl getInstance() {
		if (instance == null ) {
			instance = new EnvValueDaoImpl();
		}
		return instance;
	}

	/**
	 * Returns null when the target has no such env value.
	 */
	public EnvValue selectByPK(String envId, String targetId) throws SQLException {
		// The map keys envId and targetId must match the parameter names used by the
		// EnvValue.selectByPK statement.
		HashMap map = new HashMap();
		map.put("envId", envId);
		map.put("targetId", targetId);
		return (EnvValue)sqlMap.queryForObject("EnvValue.selectByPK", map);
	}

	public List selectEnvValueListByTargetIdList(IdListForm form) throws SQLException {
		return sqlMap.queryForList("EnvValue.selectEnvValueListByTargetIdList", form);
	}
}
