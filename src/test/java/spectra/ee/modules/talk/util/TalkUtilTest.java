/*
 * Checks that TalkUtil.getWorkTimeString puts error code -9 and the formatted work window into a
 * CommandMap, including a window that crosses midnight.
 */
package spectra.ee.modules.talk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.modules.talk.server.command.CommandMap;

public class TalkUtilTest {

	/**
	 * Wraps the given four-digit times in a WorkTimeWeekly and returns the map that
	 * getWorkTimeString filled.
	 */
	private CommandMap check(String fromTime, String toTime) throws Exception {
		CommandMap map = new CommandMap();
		TalkUtil.getWorkTimeString(map, new WorkTimeWeekly(null, "MON", 0, fromTime, toTime));
		return map;
	}

	@Test
	public void dayWindow() throws Exception {
		CommandMap map = check("0900", "1800");
		assertEquals(-9, map.getInt("error_code"));
		assertEquals("09:00~18:00", map.getString("error_message"));
	}

	@Test
	public void windowAcrossMidnight() throws Exception {
		// When the end precedes the start, two ranges are expected with the morning one first:
		// 2200 to 0600 gives 00:00~06:00, 22:00~24:00.
		CommandMap map = check("2200", "0600");
		assertEquals(-9, map.getInt("error_code"));
		assertEquals("00:00~06:00, 22:00~24:00", map.getString("error_message"));
	}
}
