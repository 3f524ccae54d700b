/*
 * Shows native ads as a custom banner. doInit inflates the banner layout into the activity, starts
 * the optional streamer animation and begins the first load while the banner stays hidden. A
 * successful load keeps the first ad item. doShow fills the icon, image, title, description and
 * logo from that item, wires click, close and swipe handlers, shows the view and reports the
 * impression. doTick refreshes a banner that has been visible for six ticks by hiding it, loading
 * and showing again. The shared fields adItem, view and mBannerAdView link these steps.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeBannerAd extends AdInst{

    private NativeAd mNativeBannerAd;
    private ViewGroup mBannerAdView;
    private View view;
    private INativeAdData adItem;
    protected AQuery mAQuery;
    public NativeBannerAd(String[] aIdList, String aType) {
        super(aIdList, aType);

        // Cumulative display over 5000 ms makes hide force a reload. For example, 3000 ms then
        // 2500 ms gives 5500 > 5000, so the total resets and the ad unloads.
        recordShowTimeSpace = 5000;
    }

    @Override
    protected void doInit() {
        Log.d(TAG, "NativeBannerAd doInit");
        super.doInit();

        Activity activity = MARSDK.getInstance().getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(activity);

        view = inflater.inflate(activity.getResources().getIdentifier("activity_native_banner","layout", activity.getPackageName()), null);

        activity.addContentView(view,layoutParams);

        mBannerAdView = view.findViewById(activity.getResources().getIdentifier("mar_banner_layout", "id",activity.getPackageName()));

        mAQuery = new AQuery(activity);

        // Searched in the activity after the banner has been added, so a streamer inside the
        // banner layout is found. Its background must be an AnimationDrawable, and a layout
        // without one is skipped.
        ImageView mar_banner_streamer = activity.findViewById(activity.getResources().getIdentifier("mar_banner_streamer", "id",activity.getPackageName()));
        if(mar_banner_streamer != null) {
            AnimationDrawable mar_banner_streamerAnimation = (AnimationDrawable) mar_banner_streamer.getBackground();
            mar_banner_streamerAnimation.start();
        }
        // Loading starts at init; while it is LOADING, later load() calls from tick return at
        // once.
        load();

        view.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adId) {
        Log.d(TAG, "NativeBannerAd doLoad");
        super.doLoad(adId);

        if(mNativeBannerAd != null)
        {
            mNativeBannerAd.destroyAd();
        }
        mNativeBannerAd =  new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                Log.d(TAG, "NativeBannerAd onAdSuccess. adNum:" + (nativeResponses == null ? 0 : nativeResponses.size()));
                // Only the first item is used, and an empty list counts as a failed load.
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    adItem = nativeResponses.get (0);
                    onLoad(true);
                }
                else
                {
                    onLoad(false);
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e(TAG, "NativeBannerAd onAdFailed. code:"+error.getCode()+" msg:"+error.getMsg());
                onLoad(false);
            }

            // A per-ad error also counts as a failed load and moves on to the next id.
            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.e(TAG, "NativeBannerAd onAdError. code:"+error.getCode()+" msg:"+error.getMsg());
                onLoad(false);
            }
        });
        mNativeBannerAd.loadAd();
    }

    @Override
    protected void doShow() {
        Log.d(TAG, "NativeBannerAd doShow");
        super.doShow();

        final Activity activity = MARSDK.getInstance().getContext();

        // Without valid ad data the show fails, which drops the ad so tick() loads a new one.
        // Without a view nothing is shown and isShow stays false.
        if (adItem != null && adItem.isAdValid()) {

            if(view != null)
            {
                //开始组件的显示
                if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) //iconFile小图标
                {
                    // The fallback resource is shown as the placeholder and stays if the image
                    // fails to load.
                    loadImage(activity,adItem.getIconFiles().get(0).getUrl(),activity.findViewById(activity.getResources().getIdentifier("mar_banner_img", "id",activity.getPackageName())),ResourceHelper.getResource(activity,"R.mipmap.ic_launcher"));
                }
                if(adItem.getImgFiles() !=null && adItem.getImgFiles().size()>0) //imageFile主图
                {
                    loadImage(activity,adItem.getImgFiles().get(0).getUrl(),activity.findViewById(activity.getResources().getIdentifier("mar_banner_img", "id",activity.getPackageName())),ResourceHelper.getResource(activity,"R.mipmap.ic_launcher"));
                }

                if(adItem.getTitle() != null) //title 标题
                {
                     mAQuery.id(activity.getResources().getIdentifier("mar_banner_title", "id",activity.getPackageName())).text(adItem.getTitle());
                }

                if(adItem.getDesc() != null)  //desc描述
                {
                    mAQuery.id(activity.getResources().getIdentifier("mar_banner_desc", "id",activity.getPackageName())).text(adItem.getDesc());
                }

                if(adItem.getLogoFile() != null) //logoFile广告标识
                {

                    loadImage(activity,adItem.getLogoFile().getUrl(),activity.findViewById(activity.getResources().getIdentifier("mar_banner_logo", "id",activity.getPackageName())),ResourceHelper.getResource(activity,"R.mipmap.mar_banner_logo"));
                }

                // The listeners read the adItem field when clicked, so they report the item that
                // is current at that moment.
                mBannerAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("MARSDK", "NativeBannerAd  onClick mBannerAdView");
                        adItem.onAdClick(mBannerAdView);
                    }
                });

                mAQuery.id(activity.getResources().getIdentifier("mar_banner_btn", "id",activity.getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("MARSDK", "NativeBannerAd onClick install_btn");
                        // Both the banner and its button report the click against the banner view.
                        adItem.onAdClick(mBannerAdView);
                    }
                });

                mAQuery.id(activity.getResources().getIdentifier("mar_banner_close", "id",activity.getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("MARSDK", "NativeBannerAd  onClick native_close");
                        // Closing goes through hide(), so the display time is counted and may
                        // trigger a reload.
                        hide();
                    }
                });

                mBannerAdView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Coordinates are relative to the banner. For example, a touch down at
                        // y=100 and up at y=90 gives -10, an upward swipe of more than 3 px, so
                        // the native banner check runs; up at y=98 moves only 2 px and is ignored.
                        switch (event.getAction()) {
                            //屏幕被触摸点记录
                            case MotionEvent.ACTION_DOWN:
                                posX = event.getX();
                                posY = event.getY();
                                curPosX = posX;
                                curPosY = posY;
                                break;
                            //当手指在屏幕上滑动时，curPosX、curPosY更新到当前触摸位置
                            case MotionEvent.ACTION_MOVE:
                                curPosX = event.getX();
                                curPosY = event.getY();
                                break;
                            //当手指离开屏幕时，如果向上滑动超过3个像素，检查原生横幅
                            case MotionEvent.ACTION_UP:
                                if (curPosY - posY < 0
                                        && (Math.abs(curPosY - posY) > 3)) {
                                    posY = 0;
                                    curPosY = 0;
                                    MARGgPlatform.getInstance().checkBannerNative();
                                }
                                break;
                        }
                        // The event is not consumed, so the click listener still gets the tap.
                        return false;
                    }
                });

                view.setVisibility(View.VISIBLE);
                // The impression is reported to the SDK first, and then onShow(true) marks the
                // banner as shown.
                adItem.onAdShow(mBannerAdView);
                onShow(true);
            }
        }
        else
        {
            onShow(false);
        }
    }

    /**
     * These hold the touch-down and latest positions between the events of one gesture.
     */
    float posX = 0;
    float posY = 0;
    float curPosX = 0;
    float curPosY = 0;

    public void hide()
    {
        if(!isShow) return;

        Log.d(TAG, "NativeBannerAd hide");
        onHide();

        if(view != null)
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Counts doTick calls while the banner is shown.
     */
    private int autoReloadTicker = 0;
    @Override
    protected void doTick() {
        super.doTick();
        if(isShow)
        {
            autoReloadTicker++;
            if(autoReloadTicker >= 6)
            {
                autoReloadTicker = 0;
                // On every sixth shown tick the banner restarts. If hide unloads the ad (over 5000
                // ms in total), load starts a request and show sets ready2show, so onLoad shows
                // the new ad. Otherwise load returns and show displays the current ad again at
                // once.
                hide();
                load();
                show();
            }
        }
    }

    public void loadImage(Activity activity, String url, ImageView banner_img,int imgRes)
    {
        // Glide loads the URL into the view and uses imgRes both as the placeholder and as the
        // error image.
        Glide.with(activity).load(url).error(imgRes).placeholder(imgRes).into(banner_img);
    }
}
