// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    boolean isAdValid();
    List<INativeAdFile> getIconFiles();
    List<INativeAdFile> getImgFiles();
    INativeAdFile getLogoFile();
    String getTitle();
    String getDesc();
    int getCreativeType();
    void onAdClick(View view);
    void onAdShow(View view);
}
