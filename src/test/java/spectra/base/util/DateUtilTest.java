/*
 * Pins down DateUtil's arithmetic on yyyyMMdd and yyyyMMddHHmmss strings across day, month and
 * year ends. It also fixes the sign of betweenSec, how much of a day isIncludeTimeStamp covers and
 * how strict check is.
 */
package spectra.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void arithmeticAcrossDayMonthAndYearEnds() throws Exception {
		// 2024 is a leap year, so one day after 29 February is 1 March.
		assertEquals("20240301", DateUtil.calDays("20240229", 1));
		assertEquals("20231231", DateUtil.calDays("20240101", -1));
		// One hour before 00:30 on 1 March crosses back into 29 February.
		assertEquals("20240229233000", DateUtil.calHours("20240301003000", -1));
		// One minute after 23:59:30 on 31 December rolls over the minute, hour, day, month and
		// year.
		assertEquals("20250101000030", DateUtil.calMins("20241231235930", 1));
		assertEquals("20240201000000", DateUtil.calSecs("20240131235959", 1));
	}

	@Test
	public void betweenSecIsToMinusFrom() throws Exception {
		assertEquals(10L, DateUtil.betweenSec("20240131235959", "20240201000009"));
		// A later from than to gives a negative count: one day is 24 × 60 × 60 = 86400 seconds.
		assertEquals(-86400L, DateUtil.betweenSec("20240301000000", "20240229000000"));
	}

	@Test
	public void eightCharacterBoundsCoverTheWholeDay() throws Exception {
		assertTrue(DateUtil.isIncludeTimeStamp("20240101", "20240102", "20240101000000"));
		// An 8-character upper bound takes in its whole day, up to 23:59:59.
		assertTrue(DateUtil.isIncludeTimeStamp("20240101", "20240102", "20240102235959"));
		assertFalse(DateUtil.isIncludeTimeStamp("20240101", "20240102", "20231231235959"));
		assertFalse(DateUtil.isIncludeTimeStamp("20240101", "20240102", "20240103000000"));
		// A 14-character lower bound is exact to the second, so 11:59:59 falls before 12:00:00.
		assertFalse(DateUtil.isIncludeTimeStamp("20240101120000", "20240102", "20240101115959"));
	}

	@Test
	public void checkIsStrict() {
		assertTrue(DateUtil.check("20240229", "yyyyMMdd"));
		// 2023 is not a leap year, so 29 February is rejected rather than rolled over to 1 March.
		assertFalse(DateUtil.check("20230229", "yyyyMMdd"));
		assertFalse(DateUtil.check("2024-01-01", "yyyyMMdd"));
	}
}
