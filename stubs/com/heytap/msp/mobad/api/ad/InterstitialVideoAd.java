// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends StandInAd {
    private final IInterstitialVideoAdListener listener;
    private boolean loaded;

    public InterstitialVideoAd(Context context, String posId, IInterstitialVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        answerLoad(() -> {
            loaded = true;
            listener.onAdReady();
        }, () -> listener.onAdFailed(EMPTY_ID_CODE, EMPTY_ID_MSG));
    }

    public void showAd() {
        if (loaded) play(listener::onAdShow, listener::onVideoPlayComplete, played -> listener.onAdClose());
    }
}
