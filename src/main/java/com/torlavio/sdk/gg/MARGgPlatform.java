package com.torlavio.sdk.gg;

import com.torlavio.sdk.gg.oppo.v2.AdCtrl;

/**
 * The ad platform's calls that come from the ads themselves.
 */
public class MARGgPlatform {
	private static MARGgPlatform instance;

	public static MARGgPlatform getInstance()
	{
		if(instance == null)
		{
			instance = new MARGgPlatform();
		}
		return instance;
	}

	/** The player swiped the native banner up: it gives way to the system banner. */
	public void checkBannerNative()
	{
		AdCtrl.Inst().hideNativeBanner();
		AdCtrl.Inst().showBanner(AdCtrl.Inst().getSystemBannerPosition());
	}
}
