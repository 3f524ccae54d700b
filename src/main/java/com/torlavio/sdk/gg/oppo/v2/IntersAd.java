/*
 * Shows an interstitial as a native template ad inside a full-window overlay. doInit inflates the
 * overlay layout into the activity, keeps it hidden and looks up the container that will hold the
 * ad view. When doLoad succeeds, it puts the first template view into that container and renders
 * it. doShow then makes the overlay visible. A close from the SDK goes through hide(), which
 * updates the base state, hides the status bar and hides the overlay again. init must run before a
 * load succeeds, because the success callback uses the container.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.utils.StatusLan;

import java.util.List;

public class IntersAd extends AdInst {

    private NativeTempletAd interAd;
    private INativeTempletAdView iNativeTempletAdView;

    private View nativeTemplateView;
    private ViewGroup oppo_inter_tmpl_container;

    public IntersAd(String[] aIdList, String aType) {
        super(aIdList, aType);

        // Cumulative display over 500 ms makes hide force a new load. For example, one 800 ms
        // display resets the total and unloads the ad.
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
        Log.d(TAG, "IntersAd doInit");

        // On a repeated init the old overlay is detached first, so only one overlay stays in the
        // window.
        if(nativeTemplateView != null)
        {
            if(nativeTemplateView.getParent() != null)
            {
                ((ViewGroup)nativeTemplateView.getParent()).removeView(nativeTemplateView);
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(MARSDK.getInstance().getContext());
        // The layout is found by name at run time; it is inflated with no parent and then added
        // with MATCH_PARENT so it covers the window.
        nativeTemplateView = inflater.inflate(MARSDK.getInstance().getContext().getResources().getIdentifier("activity_inters_temp","layout",MARSDK.getInstance().getContext().getPackageName()), null);

        MARSDK.getInstance().getContext().addContentView(nativeTemplateView,layoutParams);

        nativeTemplateView.setVisibility(View.GONE);
        // A clickable overlay consumes touches, so views underneath it don't react while the
        // interstitial is visible.
        nativeTemplateView.setClickable(true);

        oppo_inter_tmpl_container = nativeTemplateView.findViewById(MARSDK.getInstance().getContext().getResources().getIdentifier("oppo_template_content","id",MARSDK.getInstance().getContext().getPackageName()));

    }

    @Override
    protected void doLoad(String adId) {
        Log.d(TAG, "IntersAd doLoad");

        super.doLoad(adId);
        if(interAd != null)
        {
            // The previous request object is destroyed before a new one replaces it.
            interAd.destroyAd();
        }
        interAd = new NativeTempletAd(MARSDK.getInstance().getContext(), adId, null,new INativeTempletAdListener() {

            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                Log.d(TAG, "inters ad onAdReady");
                if (list != null && list.size() > 0) {
                    // onLoad runs first, so a pending show makes the overlay visible before the ad
                    // view is attached in this same callback.
                    onLoad(true);

                    if(iNativeTempletAdView != null)
                    {
                        // The old template view is released before the new one takes its place.
                        iNativeTempletAdView.destroy();
                    }

                    if(oppo_inter_tmpl_container.getVisibility() != View.VISIBLE)
                    {
                      oppo_inter_tmpl_container.setVisibility(View.VISIBLE);
                    }

                    if(oppo_inter_tmpl_container.getChildCount() > 0)
                    {
                        // Clearing the container leaves only the newest ad view in it.
                        oppo_inter_tmpl_container.removeAllViews();
                    }

                    iNativeTempletAdView = list.get(0);

                    View oppoads = iNativeTempletAdView.getAdView();

                    if(oppoads != null)
                    {
                        oppo_inter_tmpl_container.addView(oppoads);
                        // render() is called only after the view is attached to the container.
                        iNativeTempletAdView.render();
                    }
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.e(TAG, "inters ad onAdFailed.code:" + nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
                onLoad(false);
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad onAdClick");
            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad onAdShow");
                // Sets isShow, which hide() requires before it does anything.
                onShow(true);
            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inters ad closed");
                hide();
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inter onRenderSuccess");
            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                Log.d(TAG, "inter onRenderFailed.code:" + nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
            }
        });
        interAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();

        nativeTemplateView.setVisibility(View.VISIBLE);
    }

    protected void hide()
    {
        // Extra close events while hidden are ignored, so display time is not counted twice.
        if(!isShow) return;

        onHide();

        StatusLan.hideStatusLan(MARSDK.getInstance().getContext());

        if(nativeTemplateView != null)
        {
            nativeTemplateView.setVisibility(View.GONE);
        }
    }

}
