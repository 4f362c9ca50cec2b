/*
 * Returns a device ID that stays the same across calls: the first value computed is cached in the
 * object file useid and returned from then on.
 */
package com.jb.noticead;

import android.content.Context;
import android.provider.Settings;

public class DeviceUuidFactory {
	
	public static String getDeviceId(Context context){
		String uniqueid = (String)FileUtils.readObjectFile("useid");
		if(uniqueid == null){
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String emulatorId = "9774d56d682e549c";
			// A device reporting this fixed Android ID instead gets the hex of nanoTime times
			// 1027, so such devices still differ.
			if (emulatorId.equals(androidId)){
				androidId = Long.toHexString(System.nanoTime() * 1027);
			}
			FileUtils.writeObjectFile(androidId, "useid");
			uniqueid = androidId;
		}
		return uniqueid;
	}
	
}
