/*
 * Builds one ad object of each kind from SDKParams in init and drives them from the main thread
 * through one Handler. init must run before any other call, because every show and hide call
 * dereferences a kind field that is null until then, and the ticker walks the ads array.
 * hideBannersForInters records which banners it hid in three flags, and public getters and setters
 * let other code read and clear them. systemBannerPosition keeps the last position given to
 * showBanner, so the system banner can be shown again in the same place.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.SDKParams;

/**
 * The game's way to the ads: creates the seven kinds, ticks them once a second and shows them.
 * Banners showing when an interstitial comes are hidden for it; AdInst.onHide brings them back.
 */
public class AdCtrl {
	private static AdCtrl instance;

	/**
	 * Uses the main Looper, so every tick runs on the main thread whichever thread called init.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The same seven objects as the fields below, in a fixed order; each tick and init visit them
	 * in that order.
	 */
	AdInst[] ads;
	IntersAd intersAd;
	IntersVideoAd intersVideoAd;
	NativeBannerAd nativeBannerAd;
	NativeBigAd nativeBigAd;
	NativeIntersAd nativeIntersAd;
	SystemBannerAd systemBannerAd;
	VideoAd videoAd;

	/**
	 * Stays 0 until showBanner runs; MARGgPlatform.checkBannerNative passes it back to showBanner.
	 */
	private int systemBannerPosition = 0;
	/**
	 * Each flag is set only by hideBannersForInters and stays set until its setter clears it.
	 */
	private boolean nativeBigBeHideInShowInters = false;
	private boolean nativeBannerBeHideInShowInters = false;
	private boolean bannerBeHideInShowInters = false;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			for(AdInst ad : ads)
			{
				ad.tick();
			}
			// The runnable reposts itself, so ticks go on every 1000 ms after init.
			handler.postDelayed(this, 1000);
		}
	};

	public static AdCtrl Inst()
	{
		if(instance == null)
		{
			instance = new AdCtrl();
		}
		return instance;
	}

	/** ids holds each kind's position ids, comma separated, under the kind's key. */
	public void init(SDKParams ids)
	{
		// split keeps a leading empty id and drops trailing ones, so ",b" gives ["", "b"] and "a,"
		// gives ["a"]; a missing key makes getString return null, and split then throws.
		intersAd = new IntersAd(ids.getString("inters").split(","), "inters");
		intersVideoAd = new IntersVideoAd(ids.getString("intersVideo").split(","), "intersVideo");
		nativeBannerAd = new NativeBannerAd(ids.getString("nativeBanner").split(","), "nativeBanner");
		nativeBigAd = new NativeBigAd(ids.getString("nativeBig").split(","), "nativeBig");
		nativeIntersAd = new NativeIntersAd(ids.getString("nativeInters").split(","), "nativeInters");
		systemBannerAd = new SystemBannerAd(ids.getString("banner").split(","), "banner");
		videoAd = new VideoAd(ids.getString("video").split(","), "video");
		ads = new AdInst[]{intersAd, intersVideoAd, nativeBannerAd, nativeBigAd, nativeIntersAd, systemBannerAd, videoAd};
		for(AdInst ad : ads)
		{
			ad.init();
		}
		// Removing any pending ticker first means a second init restarts the one-second schedule
		// instead of adding a second loop that would tick each ad twice a second.
		handler.removeCallbacks(ticker);
		handler.postDelayed(ticker, 1000);
	}

	public void showBanner(int pos)
	{
		systemBannerPosition = pos;
		systemBannerAd.setShowPos(pos);
		systemBannerAd.show();
	}

	public void hideBanner()
	{
		systemBannerAd.hide();
	}

	public void showNativeBanner()
	{
		nativeBannerAd.show();
	}

	public void hideNativeBanner()
	{
		nativeBannerAd.hide();
	}

	public void showNativeBig()
	{
		nativeBigAd.show();
	}

	public void hideNativeBig()
	{
		nativeBigAd.hide();
	}

	public void showInters()
	{
		hideBannersForInters();
		intersAd.show();
	}

	public void showIntersVideo()
	{
		hideBannersForInters();
		intersVideoAd.show();
	}

	public void showNativeInters()
	{
		hideBannersForInters();
		nativeIntersAd.show();
	}

	/**
	 * Unlike the three interstitial shows, the rewarded video leaves the banners and their flags
	 * alone.
	 */
	public void showVideo()
	{
		videoAd.show();
	}

	public boolean isVideoReady()
	{
		return videoAd.isReady();
	}

	/** All are hidden before any flag is set, since each hide runs onHide, which reads the flags. */
	private void hideBannersForInters()
	{
		// Each state is captured before any hide, since the hides below may change isShow.
		boolean big = nativeBigAd.isShow;
		boolean nativeBanner = nativeBannerAd.isShow;
		boolean banner = systemBannerAd.isShow;
		nativeBigAd.hide();
		nativeBannerAd.hide();
		systemBannerAd.hide();
		// OR keeps a flag that is already set: if a second interstitial comes before the first
		// closes, the banner is no longer showing, and true | false still leaves it marked for
		// return.
		nativeBigBeHideInShowInters |= big;
		nativeBannerBeHideInShowInters |= nativeBanner;
		bannerBeHideInShowInters |= banner;
	}

	public boolean isNativeBigBeHideInShowInters()
	{
		return nativeBigBeHideInShowInters;
	}

	public void setNativeBigBeHideInShowInters(boolean hidden)
	{
		nativeBigBeHideInShowInters = hidden;
	}

	public boolean isNativeBannerBeHideInShowInters()
	{
		return nativeBannerBeHideInShowInters;
	}

	public void setNativeBannerBeHideInShowInters(boolean hidden)
	{
		nativeBannerBeHideInShowInters = hidden;
	}

	public boolean isBannerBeHideInShowInters()
	{
		return bannerBeHideInShowInters;
	}

	public void setBannerBeHideInShowInters(boolean hidden)
	{
		bannerBeHideInShowInters = hidden;
	}

	public int getSystemBannerPosition()
	{
		return systemBannerPosition;
	}
}
