package spectra.ee.commons.talk.model.form;

import spectra.ee.commons.talk.model.Talk;

/**
 * Talk parameter for the bulk end of talks: the talks of domainId whose flag is in talkFlagList
 * get talkFlag; answerCount 0 selects unanswered talks, 1 answered ones.
 */
public class TalkForm extends Talk {
	private String[] talkFlagList;
	/**
	 * A primitive int, so a form with no answerCount set selects unanswered talks (0).
	 */
	private int answerCount;

	public String[] getTalkFlagList() {
		return talkFlagList;
	}

	public void setTalkFlagList(String[] talkFlagList) {
		this.talkFlagList = talkFlagList;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	/**
	 * Returns the form as the Talk carrying its values (domainId, talkFlag, endDate, ...).
	 */
	public Talk getTalk() {
		// Returns this, not a copy, so changes made through the returned Talk also change the
		// form.
		return this;
	}
}
