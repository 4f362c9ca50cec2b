/*
 * Exercises GennerUserInfo on top of the NoticeRun setup: it builds the XML record file, uploads
 * it to the local server and reads a server reply.
 */
package com.jb.noticead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import android.provider.Settings;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GennerUserInfoTest extends NoticeRun {

	@Test
	public void keepsRecordsInAFileUploadsAndDeletesIt() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f00d0c0ffee01");
		GennerUserInfo info = new GennerUserInfo(app);
		info.CreateXMLFile();
		info.AddUserInfoData();
		// The record's time is today's date in GMT+8, so the expected text is formatted with the
		// same pattern and zone.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String record = "<data><pid>1</pid><userid>5a1f00d0c0ffee01</userid><notice></notice><noshow></noshow><time>" + day.format(new Date()) + "</time></data>";
		String xml = info.XmlFile2String();
		// After CreateXMLFile and AddUserInfoData, the file must end with exactly two identical
		// records inside the user element.
		assertTrue(xml, xml.endsWith("<user>" + record + record + "</user>"));
		assertEquals("success", info.uploadData("http://notice-ads.example/adsys/userinfo.php", xml.getBytes("UTF-8")));
		// The server records every POST body, so the first upload must be exactly the XML text
		// that was sent.
		assertEquals(xml, AdServer.uploads.get(0));
		info.DeleteUserInfoFile();
		// Once the file has been deleted, the info must report that there is no data to add.
		assertFalse(info.IsNeedAddData());
	}

	@Test
	public void theLastRespondWinsAndNoneGivesNull() {
		GennerUserInfo info = new GennerUserInfo(app);
		// With several respond elements the text of the last one is returned; with none, null is
		// returned.
		assertEquals("success", info.parseResult("<r><respond>fail</respond><respond>success</respond></r>"));
		assertNull(info.parseResult("<r/>"));
	}
}
