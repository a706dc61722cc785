package spectra.ee.commons.account.model;

import java.io.Serializable;

/**
 * Agent account kept in the HTTP session under "loginSession"; the talk module only casts it.
 */
public class Account implements Serializable {
	/**
	 * Fixed, so that serialized session copies stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
}
