package spectra.ee.commons.common.model.form;

/**
 * Parameter: one target id and a list of row ids.
 */
public class IdListForm {
	private String targetId;
	/**
	 * Every row in rowIdList relates to the single targetId.
	 */
	private String[] rowIdList;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String[] getRowIdList() {
		return rowIdList;
	}

	public void setRowIdList(String[] rowIdList) {
		this.rowIdList = rowIdList;
	}
}
