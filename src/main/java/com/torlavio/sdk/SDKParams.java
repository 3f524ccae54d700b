package com.torlavio.sdk;

import java.util.HashMap;

/**
 * Named string values handed between the game and the SDK.
 */
public class SDKParams {
	private final HashMap<String, String> params;

	public SDKParams(HashMap<String, String> params)
	{
		this.params = params;
	}

	public String getString(String key)
	{
		return params.get(key);
	}

	@Override
	public String toString()
	{
		return params.toString();
	}
}
