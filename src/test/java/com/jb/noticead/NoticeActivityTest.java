/*
 * Opens NoticeActivity on the sample ad parsed from the local server. It checks the details shown,
 * the images loaded in the background, and the intent that the download button starts.
 */
package com.jb.noticead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends NoticeRun {

	private static int color(ImageView view) {
		// Reads the top-left pixel of the bitmap with the alpha masked off, so an opaque pixel
		// 0xFFF9A825 gives 0xF9A825.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
	}

	@Test
	public void showsTheAdAndItsDownloadButtonOpensItsUrl() throws Exception {
		NoticeAdData ad = NoticeUtils.parseNoticeAdData("http://notice-ads.example/adsys/1.xml");
		Intent intent = new Intent(app, NoticeActivity.class).putExtra("NoticeAdData", ad);
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
		assertEquals("Honey Hunt", ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);
		// The date appears in the MMM,dd,yyyy form, the same form NoticeUtils.formatDate gives for
		// 2012-05-20 10:30:00 in NoticeUtilsTest.
		assertEquals("May,20,2012", ((TextView) activity.findViewById(R.id.date_text)).getText().toString());
		assertEquals("1million+downloads", ((TextView) activity.findViewById(R.id.app_number)).getText().toString());
		assertEquals("2.52 MB", ((TextView) activity.findViewById(R.id.app_size)).getText().toString());
		assertEquals("Collect honey with the bears of the forest.", ((TextView) activity.findViewById(R.id.game_content)).getText().toString());
		ImageView icon = activity.findViewById(R.id.app_icon);
		LinearLayout previews = activity.findViewById(R.id.AppPreview_container);
		assertEquals(2, previews.getChildCount());
		// The images arrive off the main thread, so waitFor pumps the main looper until the icon
		// shows its colour and the second preview has a drawable. It gives up after five seconds.
		assertTrue(waitFor(() -> color(icon) == 0xF9A825 && ((ImageView) previews.getChildAt(1)).getDrawable() != null));
		assertEquals(0x1565C0, color((ImageView) previews.getChildAt(1)));
		// The click must start an ACTION_VIEW activity on the ad's page, read back from the
		// activities started on the application.
		activity.findViewById(R.id.downloadBtn).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://notice-ads.example/adsys/honeyhunt.html", view.getDataString());
	}
}
