package com.torlavio.sdk;

import android.app.Activity;

/**
 * The SDK's entry point. The game gives it its Activity with init and receives results through
 * the listener set with setSDKListener.
 */
public class MARSDK {
	private static MARSDK instance;

	private Activity context;
	private IMARSDKListener listener;

	public static MARSDK getInstance()
	{
		if(instance == null)
		{
			instance = new MARSDK();
		}
		return instance;
	}

	public void init(Activity activity)
	{
		context = activity;
	}

	public Activity getContext()
	{
		return context;
	}

	public void setSDKListener(IMARSDKListener sdkListener)
	{
		listener = sdkListener;
	}

	/** Hands the pair to the game, e.g. code 100 with "1" for a rewarded video. */
	public void onResult(int code, String msg)
	{
		if(listener != null) listener.onResult(code, msg);
	}
}
