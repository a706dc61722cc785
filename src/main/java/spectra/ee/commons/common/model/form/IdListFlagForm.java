package spectra.ee.commons.common.model.form;

/**
 * Parameter: a list of ids and one flag value.
 */
public class IdListFlagForm {
	private String[] idList;
	/**
	 * One flag applies to every id in idList.
	 */
	private String flag;

	public String[] getIdList() {
		return idList;
	}

	public void setIdList(String[] idList) {
		this.idList = idList;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
