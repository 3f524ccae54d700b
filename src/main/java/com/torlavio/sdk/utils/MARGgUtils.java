package com.torlavio.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MARGgUtils {

	/** Adds a full-width container for a banner over the activity's content: at the bottom for pos 0, at the top for pos 1. */
	public static ViewGroup generateBannerViewContainer(Activity activity, int pos)
	{
		FrameLayout container = new FrameLayout(activity);
		activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, pos == 1 ? Gravity.TOP : Gravity.BOTTOM));
		return container;
	}
}
