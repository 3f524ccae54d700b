package com.torlavio.sdk.gg.oppo.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusLan {

	/** Hides the status bar again: the activity goes back to full screen. */
	public static void hideStatusLan(Activity activity)
	{
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
