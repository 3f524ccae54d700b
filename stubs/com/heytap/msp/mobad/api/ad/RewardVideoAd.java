// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends StandInAd {
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        answerLoad(() -> {
            ready = true;
            listener.onAdSuccess();
        }, () -> listener.onAdFailed(EMPTY_ID_CODE, EMPTY_ID_MSG));
    }

    public void showAd() {
        if (!ready) {
            later(0, () -> listener.onVideoPlayError("no ad is loaded"));
            return;
        }
        ready = false;
        play(listener::onVideoPlayStart, () -> {
            listener.onVideoPlayComplete();
            listener.onReward();
        }, listener::onVideoPlayClose).setOnClickListener(tap -> {
            // A tap opens the landing page over the video; its close control goes back to the video.
            listener.onAdClick(0);
            listener.onLandingPageOpen();
            cover(listener::onLandingPageClose);
        });
    }

    public boolean isReady() {
        return ready;
    }
}
