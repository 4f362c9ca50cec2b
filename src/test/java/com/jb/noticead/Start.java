/*
 * Launches the game under Robolectric against the sample ad and prints the started service and any
 * log lines under the tag test. It then moves the clock past the first interval and prints the
 * notification's ticker, title and text.
 */
package com.jb.noticead;

import android.app.Notification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric against the sample ad of stubs/ads: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start extends NoticeRun {

	@Test
	public void start() throws Exception {
		NoticeService service = launch();
		System.out.println("started: " + service.getClass().getName());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
			System.out.println("billing " + item.msg);
		}
		advance(firstInterval());
		Notification notification = waitForNotification();
		System.out.println("notification: " + notification.tickerText);
		System.out.println("  title: " + text(notification, R.id.app_title));
		System.out.println("  text:  " + text(notification, R.id.notice_content));
	}
}
