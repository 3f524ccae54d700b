// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd extends StandInAd {
    static final long VALID_MILLIS = 30 * 60 * 1000;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        answerLoad(() -> listener.onAdSuccess(Collections.singletonList(new AdData())),
                () -> listener.onAdFailed(new NativeAdError(EMPTY_ID_CODE, EMPTY_ID_MSG)));
    }

    /**
     * One ad for the position id, whose files are the project's own placeholder images. It stays
     * valid for VALID_MILLIS after the load.
     */
    private class AdData implements INativeAdData {
        private final long loadedAt = SystemClock.uptimeMillis();

        public boolean isAdValid() {
            return SystemClock.uptimeMillis() - loadedAt < VALID_MILLIS;
        }

        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file("ic_launcher"));
        }

        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file("ic_launcher"));
        }

        public INativeAdFile getLogoFile() {
            return file("mar_banner_logo");
        }

        public String getTitle() {
            return "Ad " + posId;
        }

        public String getDesc() {
            return "A stand-in ad for position " + posId;
        }

        public int getCreativeType() {
            return 0;
        }

        public void onAdClick(View view) {
            Log.d(TAG, "click reported: " + posId);
        }

        public void onAdShow(View view) {
            Log.d(TAG, "show reported: " + posId);
        }

        private INativeAdFile file(String mipmap) {
            String url = "android.resource://" + context.getPackageName() + "/mipmap/" + mipmap;
            return () -> url;
        }
    }
}
