/*
 * Wraps the heytap reward video ad as an AdInst. doLoad builds a fresh RewardVideoAd with a
 * listener, requests it with a 3000 ms fetch timeout, and reports the outcome through onLoad.
 * doShow plays the ad and marks it shown. The play-complete and reward callbacks set isReward; on
 * close or play error, callBackPlayVideo sends "1" or "0" to MARSDK under code 100, clears the
 * flag and calls onHide.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.torlavio.sdk.MARSDK;

public class VideoAd extends AdInst {
	private RewardVideoAd mRewardVideoAd;
	/**
	 * Set by the play-complete or reward callbacks, then read and reset by callBackPlayVideo, so
	 * each close reports whether that play earned a reward.
	 */
	private boolean isReward = false;

	public VideoAd(String[] aIdList, String aType) {
		super(aIdList, aType);
	}
	
	/** 初始化广告 */
	@Override
	protected void doInit() {
		Log.d("MARSDK-OppoAd", "VideoAd doInit");

		super.doInit();

	}
	
	 /** 预加载广告 */
	@Override
	protected void doLoad(String id) {
		Log.d("MARSDK-OppoAd", "VideoAd doLoad");

		super.doLoad(id);
		
		Activity context = MARSDK.getInstance().getContext();
		// 加载激励视频广告
		if(mRewardVideoAd != null){
			mRewardVideoAd.destroyAd();
			mRewardVideoAd = null;
		}
		mRewardVideoAd = new RewardVideoAd(context, id, new IRewardVideoAdListener(){
			@Override
			public void onAdSuccess() {
				Log.d("MARSDK-OppoAd", "VideoAd onAdSuccess");

				onLoad(true);
			}

			@Override
			public void onAdFailed(String msg) {
				Log.e("MARSDK-OppoAd", "VideoAd onAdFailed. msg:" + msg);

				onLoad(false);

				// Resets the inherited failure counter after the failure is reported.
				errorLoadTimes = 0;
			}

			@Override
			public void onAdFailed(int code, String msg) {
				Log.e("MARSDK-OppoAd", "VideoAd onAdFailed. code:"+code+" msg:" + msg);

				onLoad(false);

				errorLoadTimes = 0;
			}

			@Override
			public void onAdClick(long time) {}

			@Override
			public void onVideoPlayStart() {
			}

			@Override
			public void onVideoPlayComplete() {
				Log.d("MARSDK-OppoAd", "VideoAd onVideoPlayComplete");
				isReward = true;
			}

			@Override
			public void onVideoPlayError(String message) {
				Log.e("MARSDK-OppoAd", "VideoAd onVideoPlayError. msg:" + message);
				 
				// Forces a "0" result even if an earlier callback in this play set the flag.
				isReward = false;
				callBackPlayVideo();
			}

			@Override
			public void onVideoPlayClose(long playedMillis) {
				Log.d("MARSDK-OppoAd", "VideoAd onVideoPlayClose");

				// Reported before callBackPlayVideo, which then calls onHide.
				onShow(false);

				callBackPlayVideo();
			}
			
			/** 落地展示打开 */
			@Override
			public void onLandingPageOpen() {
			}
			
		  	/** 落地展示关闭 */
			@Override
			public void onLandingPageClose() {
				Log.d("MARSDK-OppoAd", "VideoAd onLandingPageClose");
			}
			
			/** 激励视频回调 */
			@Override
			public void onReward(Object... args) {
				Log.d("MARSDK-OppoAd", "VideoAd onReward");

				isReward = true;
			}
			
		});

		// 构建拉取广告请求对象，超时时间 3000ms
		RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
		mRewardVideoAd.loadAd(rewardVideoAdParams); 
	}
	
	/** 显示广告 */
	@Override
	protected void doShow() {
		Log.d("MARSDK-OppoAd", "VideoAd doShow");

		super.doShow();

		// If no ad was loaded, nothing is shown and onShow is not called.
		if (mRewardVideoAd != null) {
			mRewardVideoAd.showAd();

			onShow(true);
		}
	}
	
	/** 视频广告播放结束回调 */
	private void callBackPlayVideo(){
		// For example, a play that completes and is then closed gives "1", while one closed early
		// gives "0".
		String str = "0";
		if(isReward){
			str = "1";
		}
		Log.d("MARSDK-OppoAd", "VideoAd callBackPlayVideo result:"+(str == "1"));

		MARSDK.getInstance().onResult(100, str);
		// Reset so the next play starts unrewarded.
		isReward = false;

		onHide();
	}
	
	/** 广告是否准备好 */
	protected boolean isReady()
	{
		// Requires both a created instance and the ad's own ready state.
		return mRewardVideoAd != null && mRewardVideoAd.isReady();
	}
	
}
