/*
 * Fixes the behaviour of StringUtil's blank checks and HTML escaping, and of DateUtil's
 * formatting, parsing and calendar arithmetic, with fixed inputs. Each assertion pins one rule,
 * including what null, empty or out-of-range input returns.
 */
package com.evtetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class StringDateUtilTest {

	@Test
	public void hasValueIsFalseOnlyForNullEmptyAndBlank() {
		assertFalse(StringUtil.hasValue(null));
		assertFalse(StringUtil.hasValue(""));
		assertFalse(StringUtil.hasValue(" \t\n"));
		// The literal text "null" counts as a value; only null, empty and whitespace-only strings
		// do not.
		assertTrue(StringUtil.hasValue("null"));
		assertTrue(StringUtil.isNull("  "));
	}

	@Test
	public void encodeEscapesHtmlAndDecodeReversesIt() {
		String text = "<a href=\"x\">it's 100% & &lt;</a>";
		String encoded = StringUtil.encode(text);
		// Besides the usual entities, % becomes &#37; and the existing &lt; is escaped again as
		// &amp;lt;, so decode can restore the text exactly.
		assertEquals("&lt;a href=&quot;x&quot;&gt;it&#39;s 100&#37; &amp; &amp;lt;&lt;/a&gt;", encoded);
		assertEquals(text, StringUtil.decode(encoded));
		assertNull(StringUtil.encode(null));
		assertEquals("a<br />b", StringUtil.decode("a&lt;br /&gt;b"));
		// Tags and the script's content are dropped, while entities such as &amp; stay as written.
		assertEquals("title a&amp;b", StringUtil.convertHtml2String("<p>title<script>x()</script> a&amp;b</p>"));
	}

	@Test
	public void nowFormatsAndParsedTextRoundTrip() {
		assertTrue(DateUtil.getNow().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(DateUtil.getYearMonthDayHour().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:00:00"));

		Date date = DateUtil.getDate("2024-02-29 13:45:10");
		assertEquals("2024-02-29 13:45:10", DateUtil.formatDateTime(date));
		assertEquals("2024/02/29", DateUtil.formatDateTime(DateUtil.getDate("2024-02-29", "yyyy-MM-dd"), "yyyy/MM/dd"));
		// A time without seconds is accepted and formatted with seconds set to 00.
		assertEquals("2024-03-01 13:45:00", DateUtil.formatDateTime(DateUtil.getDate("2024-03-01 13:45")));
		assertNull(DateUtil.getDate(""));
		// Month 13 gives null, so parsing is not lenient.
		assertNull(DateUtil.getDate("2024-13-01", "yyyy-MM-dd"));
		assertFalse(DateUtil.isAfter(null, new Date()));
	}

	@Test
	public void dayAndMonthArithmetic() {
		// From 2024-02-28 23:59:59 to 2024-03-02 08:00:00 the result is 3, which counts calendar
		// dates across leap day (28th to 29th to 1st to 2nd). Elapsed 24-hour spans would give
		// only 2; two times on the same date give 0.
		assertEquals(3, DateUtil.getSubtractDate("2024-03-02 08:00:00", "2024-02-28 23:59:59"));
		assertEquals(0, DateUtil.getSubtractDate("2024-03-02 08:00:00", "2024-03-02 01:00:00"));
		assertEquals(Arrays.asList("2023-11", "2023-12", "2024-01"),
				DateUtil.getMonthBetween("2023-11", "2024-01", "yyyy-MM"));
		assertTrue(DateUtil.getMonthBetween("2024-02", "2024-01", "yyyy-MM").isEmpty());
		assertEquals(29, DateUtil.getDays(new String[] { "2024-02", "yyyy-MM" }));
		Date feb = DateUtil.getDate("2024-02", "yyyy-MM");
		assertEquals("2024-02-01 00:00:00", DateUtil.formatDateTime(DateUtil.getFirstDateOfMonth(feb)));
		assertEquals("2024-02-29 23:59:59", DateUtil.formatDateTime(DateUtil.getLastDateOfMonth(feb)));
		// The result is the first time minus the second: 10:00:00 minus 10:02:30 is -150 seconds.
		assertEquals(-150, DateUtil.betweenSecond("2024-01-01 10:00:00", "2024-01-01 10:02:30"));
		// 26 hours 5 minutes 59 seconds is shown as 1 day, 2 hours and 5 minutes; the 59 seconds
		// are dropped.
		assertEquals("1天2小时5分", DateUtil.getSubtractDHM("2024-01-01 10:00:00", "2024-01-02 12:05:59"));
	}
}
