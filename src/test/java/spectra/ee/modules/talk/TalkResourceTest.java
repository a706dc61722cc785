/*
 * Checks that TalkResource finds a message for the bare language code "ko", with no country part.
 */
package spectra.ee.modules.talk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TalkResourceTest {

	@Test
	public void messageOfALanguageWithoutCountry() {
		assertEquals(" 상담사가 상담을 시작합니다.", TalkResource.getMessage("ko", "ee.talk.string002"));
	}
}
