/*
 * Presents a native ad as a nearly full-screen overlay on the current activity. doInit inflates
 * the overlay, and doLoad replaces the NativeAd request. On success, canvasView fills the title,
 * description, images and the click, touch and close handlers from the first ad, then onLoad(true)
 * follows. doShow checks the ad is still valid, reveals the overlay, starts the button animation
 * and reports exposure; hide and the click paths close it through onHide. canvasView also caches
 * the button views that doShow animates, so it must run before doShow for the animation to start.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeIntersAd extends AdInst {
	private INativeAdData adItem;
	private NativeAd mNativeIntersAd;
	private ViewGroup mNativeIntersAdView;
	protected AQuery mAQuery;
	private View view;
	/**
	 * Set by canvasView; doShow starts its background animation only when it is non-null.
	 */
	ImageView mar_inters_click_img;
	TextView mar_inters_click_btn;

	
	public NativeIntersAd(String[] aIdList, String aType) {
		super(aIdList, aType);
		recordShowTimeSpace = 500;//0.5秒间隔
	}

	@Override
	protected void doInit() {
		Log.d("MARSDK-OppoAd", "NativeIntersAd doInit");
		super.doInit();
		Activity context = MARSDK.getInstance().getContext();
		// A repeated init first detaches the earlier overlay from its parent, so overlays do not
		// pile up in the content view.
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// MATCH_PARENT in both directions makes the overlay cover the whole content area.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(context.getResources().getIdentifier("activity_more_native", "layout", context.getPackageName()), null);
		// Alpha is 0.8 while hidden; doShow raises it to 0.95.
		view.setAlpha(0.8f);
		context.addContentView(view, params);
		mNativeIntersAdView = view.findViewById(context.getResources().getIdentifier("mar_inters_layout", "id", context.getPackageName()));
		mAQuery = new AQuery(context);
		view.setVisibility(View.GONE);
	}
	
	@Override
	protected void doLoad(String adId) {
		Log.d("MARSDK-OppoAd", "NativeIntersAd doLoad");
		if(mNativeIntersAd != null){
			mNativeIntersAd.destroyAd();			
		}
		mNativeIntersAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener(){

			@Override
			public void onAdSuccess(List<INativeAdData> ads) {
				Log.d("MARSDK-OppoAd", "NativeIntersAd onAdSuccess. adNum:" + ads.size());
				// An empty list fails the load; only the first ad is bound.
				if(ads == null || ads.size() <= 0){
					onLoad(false);
					return;
				}
				adItem = ads.get(0);
				canvasView();
				onLoad(true);
			}

			@Override
			public void onAdFailed(NativeAdError error) {
				Log.e("MARSDK-OppoAd", "NativeIntersAd onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
				onLoad(false);
			}

			@Override
			public void onAdError(NativeAdError error, INativeAdData adItem) {
				Log.e("MARSDK-OppoAd", "NativeIntersAd onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
				onLoad(false);
			}
			
		});
		mNativeIntersAd.loadAd();
	}
	
	@Override
	protected void doShow() {
		Log.d("MARSDK-OppoAd", "NativeIntersAd doShow");
		super.doShow();
		// Without a valid ad the show fails, which drops the ad so tick() loads a new one.
		if(view == null || adItem == null || adItem.isAdValid() == false){
			onShow(false);
			return;
		}
		// A clickable overlay consumes taps on its empty areas, so they do not reach the activity
		// views below it.
		view.setClickable(true);
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0.95f);
		if(mar_inters_click_img != null){
			// The button background must be an AnimationDrawable, or this cast throws.
			AnimationDrawable mar_inters_click_btnAnimation = (AnimationDrawable) mar_inters_click_img.getBackground();
			mar_inters_click_btnAnimation.start();			
		}
		// Exposure is reported at show time.
		adItem.onAdShow(mNativeIntersAdView);
		onShow(true);
	}

	public void hide() {
		// Does nothing unless showing, so the several hide paths in canvasView can overlap.
		if(isShow == false){
			return;
		}
		onHide();
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	
	public void canvasView() {
		// 插屏拉取后赋值
		Activity context = MARSDK.getInstance().getContext();
		// Unlike NativeBigAd, binding does not check isAdValid; that check happens in doShow.
		if (null != view && adItem != null ) {
			// The icon URL also fills the big image view, so it has a picture when there are no
			// image files; when image files exist, the later request on that view replaces the
			// icon.
			if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0){
				loadImage(context,
						adItem.getIconFiles().get(0).getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_inters_icon_img", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));       	
				loadImage(context,
						adItem.getIconFiles().get(0).getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_inters_big_img", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));				
			}
			if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0){
				loadImage(context,
						adItem.getImgFiles().get(0).getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_inters_big_img", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}
			// Title and description are set only when non-null; otherwise the earlier text stays.
			if (adItem.getTitle() != null) {
				mAQuery.id(
						context.getResources().getIdentifier(
								"mar_inters_title", "id",
								context.getPackageName())).text(
						adItem.getTitle());
			}
			if (adItem.getDesc() != null) {
				mAQuery.id(
						context.getResources().getIdentifier(
								"mar_inters_desc", "id",
								context.getPackageName())).text(
						adItem.getDesc());
			}
			if (adItem.getLogoFile() != null) {
				loadImage(context,
						adItem.getLogoFile().getUrl(),
						context.findViewById(context
								.getResources().getIdentifier(
										"mar_inters_ad_logo", "id",
										context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.mar_paster_logo"));        
			}
			// Cached here so doShow can use these views without looking them up again.
			mar_inters_click_btn = context
					.findViewById(context.getResources().getIdentifier(
							"mar_inters_click_btn", "id",
							context.getPackageName()));
			mar_inters_click_img = context
					.findViewById(context.getResources().getIdentifier(
							"mar_inters_btn_bg", "id",
							context.getPackageName()));
			// A tap anywhere on the ad container reports the click against that container and
			// closes the overlay.
			mNativeIntersAdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("MARSDK-OppoAd", " native moreonClick ================= mNativeIntersAdView");
					adItem.onAdClick(mNativeIntersAdView);
					hide();
				}
			});
			mAQuery.id(
					context.getResources().getIdentifier(
							"mar_inters_click_btn", "id",
							context.getPackageName())).clicked(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("MARSDK-OppoAd", "native more onClick ================= install_btn");
							adItem.onAdClick(mNativeIntersAdView);
							hide();
						}
					});
			// On ACTION_UP the ad hides. Returning false leaves the event unconsumed, so the click
			// listener above reports the click.
			mNativeIntersAdView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						hide();
					}
					return false;
				}
			});
			// This lookup is used without a null check, so the layout must contain
			// mar_inters_close.
			View mar_inters_close = context.findViewById(context
					.getResources().getIdentifier("mar_inters_close", "id",
							context.getPackageName()));
			mar_inters_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("MARSDK-OppoAd", " NativeIntersAd inter close");
					hide();
				}
			});
			// A long press on the close control reports an ad click and hides. Returning false
			// leaves the press unconsumed, so the close click listener may also fire on release.
			mar_inters_close.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					adItem.onAdClick(mNativeIntersAdView);
					hide();
					Log.d("MARSDK-OppoAd", " NativeIntersAd inters click");
					return false;
				}
			});
		}	
	}
	
	/**
	 * Placeholder and error share one drawable, shown while loading and kept if the URL fails.
	 */
	public void loadImage(Activity context, String imgUrl, ImageView imageView, int imgid){
		Glide.with(context).load(imgUrl).error(imgid).placeholder(imgid).into(imageView);
	}
}
