/*
 * Checks how NoticeUtils parses ads served by the local server, and how it formats ad details,
 * with defaults for missing or unreadable input.
 */
package com.jb.noticead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.format.DateFormat;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest extends NoticeRun {

	private NoticeAdData parse(String ad) throws Exception {
		// Each parse writes the ad as ad.xml in the served folder and then fetches it by URL.
		Files.write(new File(ads, "ad.xml").toPath(), ad.getBytes("UTF-8"));
		return NoticeUtils.parseNoticeAdData("http://notice-ads.example/adsys/ad.xml");
	}

	@Test
	public void parsingAnAd() throws Exception {
		// An err element or an ntime that is not a number makes parsing give null.
		assertNull(parse("<notice><id>7</id><err>none</err></notice>"));
		assertNull(parse("<notice><id>7</id><ntime>soon</ntime></notice>"));
		NoticeAdData ad = parse("<notice><id>7</id><app_preview>http://x/|a.png|b.png</app_preview><ntime>60000</ntime></notice>");
		assertEquals("7", ad.getId());
		assertEquals(60000, ad.getNextTime());
		assertEquals(Arrays.asList("http://x/a.png", "http://x/b.png"), ad.getAppPreview());
	}

	@Test
	public void formattingTheDetails() {
		// null falls back to 100,000+downloads; 234567 is rounded down to 200,000+ and 12345678 to
		// 10million+.
		assertEquals("100,000+downloads", NoticeUtils.formatNumber(null));
		assertEquals("200,000+downloads", NoticeUtils.formatNumber("234567"));
		assertEquals("10million+downloads", NoticeUtils.formatNumber("12345678"));
		assertEquals(4.0f, NoticeUtils.formatGrade(null), 0);
		assertEquals(3.5f, NoticeUtils.formatGrade("3.5"), 0);
		// A null size gives 1M; 2,516,582 bytes show as 2.52 MB, that is, in units of 1,000,000
		// bytes.
		assertEquals("1M", NoticeUtils.formatFileSize(app, null));
		assertEquals("2.52 MB", NoticeUtils.formatFileSize(app, "2516582"));
		// A null or unparsable date falls back to today's date in the MMM,dd,yyyy form.
		assertEquals(DateFormat.format("MMM,dd,yyyy", new Date()), NoticeUtils.formatDate(null));
		assertEquals(DateFormat.format("MMM,dd,yyyy", new Date()), NoticeUtils.formatDate("yesterday"));
		assertEquals("May,20,2012", NoticeUtils.formatDate("2012-05-20 10:30:00").toString());
	}

	@Test
	public void theLastRespondWinsAndNoneGivesNull() {
		assertEquals("success", NoticeUtils.parseResult("<r><respond>fail</respond><respond>success</respond></r>"));
		assertNull(NoticeUtils.parseResult("<r/>"));
	}
}
