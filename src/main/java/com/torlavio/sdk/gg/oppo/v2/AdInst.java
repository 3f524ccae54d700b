/*
 * Manages one ad slot that rotates through a list of ad unit ids and tracks its load and display
 * state. load() requests the next id through the subclass hook doLoad, and the subclass's SDK
 * callbacks report back through onLoad, onShow and onHide. A show() that arrives before the ad has
 * loaded is remembered in ready2show and finished in onLoad. tick() starts new loads while the
 * slot is unloaded and hands the call to doTick otherwise. loadState, isShow, ready2show and
 * errorLoadTimes are shared by all these paths, and the empty do* methods are for subclasses to
 * fill in.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.util.Log;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.platform.MARPlatform;

import java.util.HashMap;

public class AdInst {
	
	/**
	 * UNLOAD lets load() start a request, LOADING makes load() return until onLoad reports, and
	 * LOADED lets show() call doShow at once.
	 */
	enum LoadState
	{
		UNLOAD,
		LOADING,
		LOADED
	}
	
	enum ShowState
	{
		UNSHOW,
		SHOWING,
		HIDE,//隐藏
		HIDETEMP,//暂时隐藏
	}
	
	protected static final String TAG = "MARSDK-OppoAd";

	protected String[] idList;
	protected int idx = 0;
	protected LoadState loadState = LoadState.UNLOAD;
	protected ShowState showState = ShowState.UNSHOW;
	protected boolean isShow = false;
	protected boolean ready2show = false;
	protected int errorLoadTimes = 0;
	protected String type;
	
	protected long lastShowTime = 0;//最后一次调用show的时间
	protected long recordShowTime = 0;//累计的显示时长
	protected long recordShowTimeSpace = 0;//累计显示时长超过该值则重新加载
	
	public AdInst(String[] aIdList, String aType)
	{
		idList = aIdList;
		type = aType;
	}
	
	public void init()
	{
		doInit();
	}
	
	public void load()
	{
		// idList must hold at least one id, or idList[0] throws.
		if(loadState != LoadState.UNLOAD) return;
		
		loadState = LoadState.LOADING;
		
		// idx points at the next id to try and wraps around. With 3 ids the loads use 0, 1, 2 and
		// then idx 3 is reset to 0, so a failed id is followed by the next one.
		if(idx >= idList.length) idx = 0;

		Log.d(TAG, "ad load [" + type + "] :" + idx + ":" + idList[idx]);
		doLoad(idList[idx]);
		idx++;
	}

	protected void onLoad(boolean suc)
	{
		if(suc)
		{
			Log.d(TAG, "ad onLoad [" + type + "] " + suc);
			
			loadState = LoadState.LOADED;
			errorLoadTimes = 0;
			
			// A show() that came in while loading is completed here.
			if(ready2show) doShow();
		}
		else
		{
			loadState = LoadState.UNLOAD;
			// Counts failures in a row; tick() stops loading once this reaches the number of ids.
			errorLoadTimes++;
			Log.d(TAG, "ad onLoad [" + type + "] " + suc);
		}
	}
	
	public void show()
	{
		HashMap<String,String> hashMap = new HashMap<>();
		hashMap.put("type", type);
		hashMap.put("event", "show");
		// The analytics event is sent on every call, before the checks that may return early.
		MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(hashMap));

		if(isShow) return;

		lastShowTime = System.currentTimeMillis();

		// A show is already pending, so only the failure count is reset and onLoad will do the
		// showing.
		if(ready2show) {
            errorLoadTimes = 0;
            return;
        }
		
		Log.d(TAG, "ad show [" + type + "] " + loadState.toString());
		
		if(loadState != LoadState.LOADED)
		{
			// Not loaded yet, so the show is deferred to onLoad. Resetting errorLoadTimes lets
			// tick() resume loading even after a full round of failed ids.
			ready2show = true;
			errorLoadTimes = 0;
			return;
		}
		
		doShow();
	}
	
	protected void doInit(){}
	protected void doLoad(String adId){}
	protected void doShow(){}
	protected void doTick(){}
	protected void doClick(){}


	protected void onShow(boolean suc)
	{
		Log.d(TAG, "ad onShow [" + type + "] " + suc);
		isShow = suc;
		
		HashMap<String,String> hashMap = new HashMap<>();
		hashMap.put("type", type);
		hashMap.put("event", "onShow");
		hashMap.put("success", suc + "");
		MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(hashMap));
		
		// A failed display drops the ad so that tick() loads a new one.
		if(!suc) loadState = LoadState.UNLOAD;
	}
	
	protected void onHide()
	{
		//累计显示时长，超过间隔则重新加载
		if(isShow && loadState != LoadState.LOADING)
		{
			// Display time adds up across shows and counts only while shown and not loading. With
			// recordShowTimeSpace 500, a 2000 ms display gives 2000 > 500, so the total resets and
			// the next tick reloads. With the default 0, any display forces a reload.
			recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
			if(recordShowTime > recordShowTimeSpace)
			{
				recordShowTime = 0;
				
				loadState = LoadState.UNLOAD;
			}
		}
		
		isShow = false;
		ready2show = false;

        // Restores only the first matching ad that was hidden while this one was showing, in this
        // order: native big, native banner, then the regular banner. That ad's flag is then
        // cleared.
        if(AdCtrl.Inst().isNativeBigBeHideInShowInters())//原生大图被隐藏
        {
            AdCtrl.Inst().showNativeBig();
            AdCtrl.Inst().setNativeBigBeHideInShowInters(false);
        }
        else if(AdCtrl.Inst().isNativeBannerBeHideInShowInters())//原生小图
        {
            AdCtrl.Inst().showNativeBanner();
            AdCtrl.Inst().setNativeBannerBeHideInShowInters(false);
        }
        else if(AdCtrl.Inst().isBannerBeHideInShowInters())//判断常规横幅
        {
            AdCtrl.Inst().showBanner(AdCtrl.Inst().getSystemBannerPosition());
            AdCtrl.Inst().setBannerBeHideInShowInters(false);
        }


		Log.d(TAG, "ad onHide [" + type + "] " );
	}
	
	protected void click()
	{
		doClick();
	}
	
	protected void tick()
	{
		if(loadState != LoadState.UNLOAD )
        {
            doTick();
        }
		else
		{
			// When every id has failed once in a row (for example 2 ids and 2 failures), loading
			// stops until show() resets the count, and only doTick runs.
			if(errorLoadTimes >= idList.length)//轮询了一圈
			{
				doTick();
			}
			else
			{
				load();
			}
		}
	}


    /**
     * True only when an ad is loaded and ready to show.
     */
    public boolean getFlag() {
        return (loadState == LoadState.LOADED);
    }
}
