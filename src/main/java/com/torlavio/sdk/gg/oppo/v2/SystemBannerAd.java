/*
 * Wraps the SDK's BannerAd and places its view in a container built by MARGgUtils at the position
 * chosen with setShowPos. doLoad drops any earlier banner, then creates a new one. Its listener
 * maps the ready, failure, show and close events onto onLoad, onShow and onHide. doShow builds a
 * fresh container and attaches the banner view; the show result comes from the SDK's onAdShow
 * callback, not from doShow. doTick refreshes a shown banner on the same six-tick count as
 * NativeBigAd.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.MARGgUtils;

public class SystemBannerAd extends AdInst {
	private BannerAd bannerAd;
	private ViewGroup bannerAdContainer;
	/**
	 * Taken right after the BannerAd is created, before loadAd, and attached by later doShow
	 * calls.
	 */
	private View adView;
	private Long bannerCloseTime;
	/**
	 * Read on each doShow, so a new position takes effect at the next show.
	 */
	private int showPos = 0;
	private int autoReloadTicker = 0;
	
	public SystemBannerAd(String[] aIdList, String aType) {
		super(aIdList, aType);
		recordShowTimeSpace = 5 * 1000;// 5秒间隔
	}
	
	@Override
	protected void doInit() {
		Log.d("MARSDK-OppoAd", "SystemBannerAd doInit");
		super.doInit();
	}
	
	@Override
	protected void doLoad(String adId) {
		Log.d("MARSDK-OppoAd", "SystemBannerAd doLoad");
		super.doLoad(adId);
		Activity context = MARSDK.getInstance().getContext();
		if(bannerAd != null){
			bannerAd.destroyAd();			
		}
		bannerAd = new BannerAd(context, adId);
		bannerAd.setAdListener(new IBannerAdListener(){

			@Override
			public void onAdShow() {
				// Success of a show is reported here, when the SDK shows the banner.
				onShow(true);
			}

			@Override
			public void onAdReady() {
				onLoad(true);
			}

			@Override
			public void onAdFailed(String msg) {
				Log.e("MARSDK-OppoAd", "SystemBannerAd onAdFailed. msg:" + msg);
				onLoad(false);
			}

			@Override
			public void onAdFailed(int code, String msg) {
				Log.e("MARSDK-OppoAd", "SystemBannerAd onAdFailed2. code:" + code + " msg:" + msg);
				onLoad(false);
			}

			@Override
			public void onAdClick() {
			}

			@Override
			public void onAdClose() {
				// Records the close time before onHide.
				bannerCloseTime = System.currentTimeMillis();
				onHide();
			}
		});
		adView = bannerAd.getAdView();
		if (bannerAdContainer != null) {
			// Clears the current container so the old banner's view leaves it before the new
			// banner loads.
			bannerAdContainer.removeAllViews();
		}
		bannerAd.loadAd();
	}
	
	@Override
	protected void doShow() {
		Log.d("MARSDK-OppoAd", "SystemBannerAd doShow");
		super.doShow();
		Activity context = MARSDK.getInstance().getContext();
		if (bannerAdContainer != null) {
				bannerAdContainer.removeAllViews();
		}
		// A new container is generated on every show using the current showPos.
		bannerAdContainer = MARGgUtils.generateBannerViewContainer(context, showPos);
		// With no banner view, the new container stays empty.
		if(adView != null){
			bannerAdContainer.addView(adView);
		}
	}
	
	public void setShowPos(int _showPos){
		showPos = _showPos;
	}
	
	public void hide() {
		if(isShow == false){
			return;
		}
		Log.d("MARSDK-OppoAd", "SystemBannerAd hide");
		if(bannerAdContainer != null){
			// The container is hidden but not cleared; the next doShow clears it.
			bannerAdContainer.setVisibility(View.GONE);			
		}
		onHide();
	}
	
	@Override
	protected void doTick() {
		super.doTick();
		if(isShow && loadState == LoadState.LOADED){
			autoReloadTicker++;
			// The sixth qualifying tick hides the banner, reloads it and shows it again.
			if(autoReloadTicker >= 6){
				autoReloadTicker = 0;
				hide();
				load();
				show();
			}
		}
	}
}
