package spectra.ee.modules.common.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.common.model.form.IdListForm;
import spectra.ee.commons.env.model.EnvValue;

/**
 * DAO for environment values (target id / env id / value).
 */
public interface IEnvValueDao {

	/**
	 * Returns the env value envId of targetId, or null.
	 *
	 * @param envId env id
	 * @param targetId target id (domain id)
	 * @exception SQLException DB error
	 */
	public EnvValue selectByPK(String envId, String targetId) throws SQLException;

	/**
	 * Returns the env values (EnvValue) of form.targetId whose env id is in form.rowIdList.
	 *
	 * @param form target id and env ids
	 * @exception SQLException DB error
	 */
	public List selectEnvValueListByTargetIdList(IdListForm form) throws SQLException;
}
