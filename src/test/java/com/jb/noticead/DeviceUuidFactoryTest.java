/*
 * Checks DeviceUuidFactory.getDeviceId against Android ids written into the secure settings under
 * Robolectric.
 */
package com.jb.noticead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUuidFactoryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void setAndroidId(String id) {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	@Test
	public void theIdReadOnceStaysWhenAndroidIdChanges() {
		setAndroidId("5a1f00d0c0ffee01");
		assertEquals("5a1f00d0c0ffee01", DeviceUuidFactory.getDeviceId(context));
		// Once an id has been read, changing ANDROID_ID must leave the returned value unchanged,
		// so the first value is kept for later calls.
		setAndroidId("77aa00d0c0ffee02");
		assertEquals("5a1f00d0c0ffee01", DeviceUuidFactory.getDeviceId(context));
	}

	@Test
	public void theSharedEmulatorIdIsReplaced() {
		// This fixed value must not come back as the device id; the test only asserts that some
		// other value is returned.
		setAndroidId("9774d56d682e549c");
		assertNotEquals("9774d56d682e549c", DeviceUuidFactory.getDeviceId(context));
	}
}
