package com.torlavio.sdk.platform;

import android.util.Log;

import com.torlavio.sdk.SDKParams;

/**
 * Reports to the platform's services. There is no analytics service here, so a custom event is
 * written to Log, one line an event.
 */
public class MARPlatform {
	private static final String TAG = "MARSDK";
	private static MARPlatform instance;

	public static MARPlatform getInstance()
	{
		if(instance == null)
		{
			instance = new MARPlatform();
		}
		return instance;
	}

	public void UmCustomEvent(String eventId, SDKParams params)
	{
		Log.d(TAG, "UmCustomEvent " + eventId + " " + params);
	}
}
