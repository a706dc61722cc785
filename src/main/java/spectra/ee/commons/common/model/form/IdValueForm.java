package spectra.ee.commons.common.model.form;

/**
 * Parameter: one id and one int value.
 */
public class IdValueForm {
	private String id;
	/**
	 * A primitive int, so an unset value reads as 0, not null.
	 */
	private int value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
