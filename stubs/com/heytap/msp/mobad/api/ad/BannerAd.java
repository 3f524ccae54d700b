// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd {
    private IBannerAdListener listener;
    /** One view for the ad's life: it answers onAdShow each time it is attached to a window. */
    private final FrameLayout adView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
        adView = withClose(new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!destroyed) listener.onAdShow();
            }
        }, close -> {
            remove((View) close.getParent());
            if (!destroyed) listener.onAdClose();
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        answerLoad(() -> listener.onAdReady(), () -> listener.onAdFailed(EMPTY_ID_CODE, EMPTY_ID_MSG));
    }
}
