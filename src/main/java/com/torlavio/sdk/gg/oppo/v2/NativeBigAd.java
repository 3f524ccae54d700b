/*
 * Shows one native ad as a strip laid over the current activity. doInit inflates the layout once,
 * adds it to the activity content hidden, and keeps the ad container. doLoad replaces any earlier
 * NativeAd; on success, canvasView binds the first returned ad's images and click handlers before
 * onLoad(true) is reported. doShow reveals the strip and reports exposure, and hide reverses that.
 * doTick swaps in a fresh ad every sixth qualifying tick while one is shown. Views are found by
 * resource name at runtime, so the layout and ids must exist in the host app's package.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeBigAd extends AdInst {
	/**
	 * Container inside the inflated layout; it is passed to onAdClick and onAdShow and takes the
	 * whole-area click listener.
	 */
	private ViewGroup mNativeBigAdView;
	/**
	 * First ad from the latest successful load, replaced on every success and read at click time
	 * by the listeners and by doShow.
	 */
	private INativeAdData adItem;
	private NativeAd mNativeBigAd;
	protected AQuery mAQuery;
	/**
	 * Root of the inflated layout, added to the activity only in doInit and switched between GONE
	 * and VISIBLE by doShow and hide.
	 */
	private View view;
	/**
	 * Counts doTick calls made while shown and loaded; it is reset when it reaches 6.
	 */
	private int autoReloadTicker = 0;

	
	public NativeBigAd(String[] aIdList, String aType) {
		super(aIdList, aType);
		// Assigned after super(), so it overrides any value the AdInst constructor set.
		recordShowTimeSpace = 5 * 1000;// 5秒间隔
	}

	@Override
	protected void doInit() {
		Log.d("MARSDK-OppoAd", "NativeBigAd doInit");
		super.doInit();
		Activity context = MARSDK.getInstance().getContext();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent; addContentView supplies the full-width, content-height
		// params.
		view = inflater.inflate(context.getResources().getIdentifier("activity_big_native", "layout", context.getPackageName()), null);
		context.addContentView(view, params);
		mNativeBigAdView = view.findViewById(context.getResources().getIdentifier("mar_paster_layout", "id", context.getPackageName()));
		mAQuery = new AQuery(context);
		// Kept hidden in the hierarchy until doShow, so later shows only change visibility.
		view.setVisibility(View.GONE);
	}
	
	@Override
	protected void doLoad(final String adId) {
		Log.d("MARSDK-OppoAd", "NativeBigAd doLoad");
		// The previous request object is destroyed before the field is overwritten, so only one
		// NativeAd is held at a time.
		if(mNativeBigAd != null){
			mNativeBigAd.destroyAd();			
		}
		mNativeBigAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener(){

			@Override
			public void onAdSuccess(List<INativeAdData> ads) {
				Log.d("MARSDK-OppoAd", "NativeBigAd onAdSuccess. adNum:" + ads.size());
				// An empty list counts as a failed load; otherwise only the first ad is used.
				if(ads == null || ads.size() <= 0){
					onLoad(false);
					return;
				}
				adItem = ads.get(0);
				// Views are bound before onLoad(true), so anything reacting to the load result
				// finds them filled.
				canvasView();
				onLoad(true);
			}

			@Override
			public void onAdFailed(NativeAdError error) {
				Log.e("MARSDK-OppoAd", "NativeBigAd onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
				onLoad(false);
			}

			@Override
			public void onAdError(NativeAdError error, INativeAdData adItem) {
				Log.e("MARSDK-OppoAd", "NativeBigAd onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
				// Both failure callbacks end in onLoad(false); the ad item passed here is not
				// used.
				onLoad(false);
			}
			
		});
		mNativeBigAd.loadAd();
	}
	
	public void canvasView() {
		// 大图拉取后赋值
		Activity context = MARSDK.getInstance().getContext();
		// Nothing is rebound when the layout was never inflated or the ad is no longer valid.
		if (null != view && adItem != null && adItem.isAdValid()) {
			Log.d("MARSDK-OppoAd", "NativeBigAd ============ showAD:" + adItem.getCreativeType() + " " + adItem.getDesc());
			if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0){
				loadImage(context,
						adItem.getIconFiles().get(0).getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_paster_img", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}
			// Icon and image both target mar_paster_img; when both lists are non-empty, this later
			// Glide request replaces the icon with the big image.
			if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0){
				loadImage(context,
						adItem.getImgFiles().get(0).getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_paster_img", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}
			if (adItem.getLogoFile() != null) {
				loadImage(context,
						adItem.getLogoFile().getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_paster_logo", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.mar_paster_logo"));
			}
			// Each bind replaces the earlier listeners, and the handlers read adItem when clicked,
			// so they act on the current ad.
			mNativeBigAdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= mNativeBigAdView");
					adItem.onAdClick(mNativeBigAdView);
					hide();
				}
			});
			mAQuery.id(
					context.getResources().getIdentifier("mar_paster_btn",
							"id", context.getPackageName())).clicked(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= mar_paster_btn");
							adItem.onAdClick(mNativeBigAdView);
							hide();
						}
					});
			// Closing only hides; no click is reported.
			mAQuery.id(
					context.getResources().getIdentifier("mar_paster_close",
							"id", context.getPackageName())).clicked(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= native_close");
							hide();
						}
					});
		}
	}
	
	@Override
	protected void doShow() {
		Log.d("MARSDK-OppoAd", "NativeBigAd doShow");
		super.doShow();
		Activity context = MARSDK.getInstance().getContext();
		if(view == null){
			return;
		}
		// Looked up in the whole activity; when present, its background must be an
		// AnimationDrawable or the cast throws.
		ImageView mar_paster_streamer = context.findViewById(context.getResources().getIdentifier("mar_paster_streamer", "id", context.getPackageName()));
		if(mar_paster_streamer != null){
			AnimationDrawable mar_paster_streamerAnimation = (AnimationDrawable) mar_paster_streamer.getBackground();
			mar_paster_streamerAnimation.start();
		}
		view.setVisibility(View.VISIBLE);
		// Exposure is reported when the ad comes on screen.
		adItem.onAdShow(mNativeBigAdView);
		onShow(true);
	}

	public void hide() {
		// Returns early unless the ad is showing, so repeated close taps do not call onHide again.
		if(isShow == false){
			return;
		}
		Log.d("MARSDK-OppoAd", "NativeBigAd hide");
		onHide();
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	
	public void loadImage(Activity context, String imgUrl, ImageView imageView, int imgid){
		// The same drawable serves as placeholder and error image, so it shows while loading and
		// stays if the URL fails.
		Glide.with(context).load(imgUrl).error(imgid).placeholder(imgid).into(imageView);
	}
	
	@Override
	protected void doTick() {
		super.doTick();
		// The counter only advances while an ad is both shown and loaded and keeps its value
		// otherwise; five qualifying ticks leave it at 5, and the sixth makes it 6 and triggers
		// the refresh.
		if(isShow && loadState == LoadState.LOADED){
			autoReloadTicker++;
			if(autoReloadTicker >= 6){
				autoReloadTicker = 0;
				// The current ad is hidden before a new one is requested and shown.
				hide();
				load();
				show();
			}
		}
	}
	
	@Override
	protected void doClick() {
		super.doClick();
	}
}
