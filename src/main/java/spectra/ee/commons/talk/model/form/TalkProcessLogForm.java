package spectra.ee.commons.talk.model.form;

import java.util.List;

import spectra.ee.commons.talk.model.TalkProcessLog;

/**
 * Log parameter for the talks of accountId whose flag is in talkFlagList (String).
 */
public class TalkProcessLogForm extends TalkProcessLog {
	/**
	 * Holds talk flag Strings. As a raw List it accepts any element type.
	 */
	private List talkFlagList;

	public List getTalkFlagList() {
		return talkFlagList;
	}

	public void setTalkFlagList(List talkFlagList) {
		this.talkFlagList = talkFlagList;
	}
}
