package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

	/** Takes a name such as "R.mipmap.ic_launcher" and returns that resource's id in the context's package. */
	public static int getResource(Context context, String name)
	{
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
