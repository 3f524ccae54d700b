// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;

public class NativeTempletAd extends StandInAd {
    private final INativeTempletAdListener listener;

    /** The size is not used: the project passes null. */
    public NativeTempletAd(Context context, String posId, Object size, INativeTempletAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        answerLoad(() -> listener.onAdSuccess(Collections.singletonList(new TempletView())),
                () -> listener.onAdFailed(new NativeAdError(EMPTY_ID_CODE, EMPTY_ID_MSG)));
    }

    /** A plain view with a close control that answers onAdShow each time it comes on screen. */
    private class TempletView implements INativeTempletAdView {
        private boolean released;
        private boolean onScreen;
        private final FrameLayout view = withClose(new FrameLayout(context) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (isShown() && !onScreen && !released) listener.onAdShow(TempletView.this);
                onScreen = isShown();
            }
        }, close -> {
            if (!released) listener.onAdClose(this);
        });

        public View getAdView() {
            return view;
        }

        public void render() {
            if (!released) listener.onRenderSuccess(this);
        }

        public void destroy() {
            released = true;
        }
    }
}
