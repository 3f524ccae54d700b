/*
 * Plays interstitial video ads. doLoad destroys any earlier InterstitialVideoAd, creates one for
 * the given id and maps its ready, failure, show and close callbacks onto onLoad, onShow and
 * onHide. doShow plays the ad from the latest load.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.torlavio.sdk.MARSDK;

public class IntersVideoAd extends AdInst {
    private InterstitialVideoAd mInterstitialVideoAd;
    /**
     * recordShowTimeSpace stays 0, so any time on screen makes the next close unload the ad and a
     * new one is loaded.
     */
    public IntersVideoAd(String[] aIdList, String aType) {
        super(aIdList, aType);
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adId) {
        Log.d(TAG, "IntersVideoAd doLoad");
        super.doLoad(adId);

        if(mInterstitialVideoAd != null)
        {
            mInterstitialVideoAd.destroyAd();
        }

        mInterstitialVideoAd = new InterstitialVideoAd(MARSDK.getInstance().getContext(), adId, new IInterstitialVideoAdListener() {

            @Override
            public void onAdReady() {
                Log.d(TAG, "IntersVideoAd onAdReady");
                onLoad(true);
            }

            @Override
            public void onAdShow() {
                onShow(true);
            }

            @Override
            public void onAdFailed(String msg) {
                Log.e(TAG,"IntersVideoAd load error msg：" + msg);
                onLoad(false);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e(TAG,"IntersVideoAd load error msg：" + msg + " ,code:"+code);
                onLoad(false);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoPlayComplete() {
                Log.d(TAG, "IntersVideoAd onVideoPlayComplete");
            }

            @Override
            public void onAdClose() {
                // There is no isShow check here; onHide itself only adds display time when the ad
                // was marked as shown.
                onHide();
            }
        });
        mInterstitialVideoAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // The base class calls doShow only after a successful load, so this refers to the ad
        // object created by the latest doLoad.
        mInterstitialVideoAd.showAd();
    }

}
