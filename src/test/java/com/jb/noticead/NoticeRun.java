/*
 * Base of the notice-ad tests. Before each test it copies stubs/ads into a fresh temp folder,
 * points the local ad server at it, clears the recorded uploads and reports external storage as
 * mounted. After each test it destroys any service it started. Its helpers launch the game
 * activity, start NoticeService from the intent the app sent, move the Robolectric clock, pump the
 * service's looper or the main looper, and read posted notifications. serve changes the ad by
 * rewriting the copy and leaves stubs/ads as it is.
 */
package com.jb.noticead;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.jb.spikeBear.spikeBear;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Runs the SDK as the app does, against the ad-server stand-in serving a copy of stubs/ads. */
public abstract class NoticeRun {

	protected Application app;
	protected File ads;
	/**
	 * Set by startService; destroyService uses it to end the service after each test.
	 */
	protected ServiceController<NoticeService> controller;

	@Before
	public void serveSampleAd() throws IOException {
		app = RuntimeEnvironment.getApplication();
		// A fresh copy per test keeps the changes made by serve from reaching other tests.
		ads = Files.createTempDirectory("ads").toFile();
		for (File file : new File("stubs/ads").listFiles()) {
			Files.copy(file.toPath(), new File(ads, file.getName()).toPath());
		}
		// AdServer.serve keeps one server running across tests and only swaps the folder it reads
		// from.
		AdServer.serve(ads);
		// uploads is a static list shared by all tests, so it is emptied here to hold only this
		// test's POSTs.
		AdServer.uploads.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void destroyService() {
		if (controller != null) {
			controller.destroy();
		}
	}

	/** Serves the sample ad with each text of a pair replaced by the next. */
	protected void serve(String... replacements) throws IOException {
		String ad = new String(Files.readAllBytes(new File("stubs/ads/1.xml").toPath()), StandardCharsets.UTF_8);
		// Arguments go in pairs: serve("<push_type>1", "<push_type>4") replaces the first text
		// with the second, and serve() with no arguments restores the sample ad. An odd count
		// fails on the last, unpaired text.
		for (int i = 0; i < replacements.length; i += 2) {
			ad = ad.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(new File(ads, "1.xml").toPath(), ad.getBytes(StandardCharsets.UTF_8));
	}

	/** Launches spikeBear, which starts NoticeService. */
	protected NoticeService launch() {
		Robolectric.buildActivity(spikeBear.class).setup();
		return startService();
	}

	/** Gives the service the start that the app asked for, as Android does. */
	protected NoticeService startService() {
		// Uses the last service intent the app started; startCommand(0, 1) gives it start id 1.
		controller = Robolectric.buildService(NoticeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		return controller.get();
	}

	protected long firstInterval() {
		return app.getResources().getInteger(R.integer.notice_firstInterval);
	}

	protected static void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	/** Lets the service's own thread handle what is due. */
	protected static void idleService() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// Only live threads named NoticeService.TAG are idled, so the thread of a service that
			// has finished is skipped.
			if (looper.getThread().getName().equals(NoticeService.TAG) && looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds with a 20 ms sleep each give the five-second limit.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	protected List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	protected Notification waitForNotification() throws InterruptedException {
		// If no notification appears in time, get(0) throws and the test fails.
		waitFor(() -> !notifications().isEmpty());
		return notifications().get(0);
	}

	protected String text(Notification notification, int id) {
		// Inflates the remote view into a throwaway FrameLayout to read the text of the view with
		// that id.
		return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	protected void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
