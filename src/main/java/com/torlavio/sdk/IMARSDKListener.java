package com.torlavio.sdk;

/**
 * The game's side of the SDK: receives the results that the SDK hands on.
 */
public interface IMARSDKListener {

	void onResult(int code, String msg);
}
