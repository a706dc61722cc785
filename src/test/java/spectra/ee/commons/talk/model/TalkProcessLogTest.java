/*
 * Checks that TalkProcessLog maps each log type code to its number, 0 to 6, and anything else to
 * -1.
 */
package spectra.ee.commons.talk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TalkProcessLogTest {

	private int intLogType(String logType) {
		TalkProcessLog log = new TalkProcessLog();
		log.setLogType(logType);
		return log.getIntLogType();
	}

	@Test
	public void mapsLogTypesToTheirNumbers() {
		assertEquals(0, intLogType("INITQUE"));
		assertEquals(1, intLogType("QUESTON"));
		assertEquals(2, intLogType("ASSIGNS"));
		assertEquals(3, intLogType("ANSWERS"));
		assertEquals(4, intLogType("FORWARD"));
		assertEquals(5, intLogType("RETURNS"));
		assertEquals(6, intLogType("ANSWEND"));
	}

	@Test
	public void unknownLogTypeIsMinusOne() {
		// Matching is exact, so the near spelling QUESTION is not QUESTON; null also gives -1.
		assertEquals(-1, intLogType("QUESTION"));
		assertEquals(-1, intLogType(null));
	}
}
