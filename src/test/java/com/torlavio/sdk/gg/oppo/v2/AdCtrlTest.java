/*
 * Drives AdCtrl through Robolectric's paused main Looper, where time moves only when tick idles
 * it. A tick(1) after init therefore runs one AdCtrl tick together with any ad answers posted
 * without delay. Results reach the list through the MARSDK listener. Log lines are counted through
 * ShadowLog by substring. The tests read AdCtrl's package-private fields directly to check load
 * and show state.
 */
package com.torlavio.sdk.gg.oppo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Each ad kind as the game drives it, from the game's start and AdCtrl's calls, with the stand-in answering on the main Looper. */
@RunWith(RobolectricTestRunner.class)
public class AdCtrlTest {
	/**
	 * These are the keys AdCtrl.init reads; init gives each kind the same id list.
	 */
	private static final String[] KINDS = {"inters", "intersVideo", "nativeBanner", "nativeBig", "nativeInters", "banner", "video"};
	/**
	 * Each entry is written by the listener as "code:msg", for example "100:1" for a watched
	 * rewarded video.
	 */
	private final List<String> results = new ArrayList<>();
	private Activity activity;
	private AdCtrl ctrl;

	@Before
	public void setUp() {
		// setup() takes the activity through to resumed, so ad views can be added over its
		// content.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MARSDK.getInstance().init(activity);
		MARSDK.getInstance().setSDKListener((code, msg) -> results.add(code + ":" + msg));
		ctrl = AdCtrl.Inst();
	}

	/** Starts every kind with the same ids. */
	private void init(String ids) {
		HashMap<String, String> map = new HashMap<>();
		for (String kind : KINDS) map.put(kind, ids);
		ctrl.init(new SDKParams(map));
	}

	/** Starts and runs the first tick, which loads. */
	private void start(String ids) {
		init(ids);
		// init posts the first tick 1000 ms ahead, so one second of idling runs that tick. The
		// load answers it posts with zero delay run in the same idle.
		tick(1);
	}

	private void tick(int seconds) {
		// Moves the Looper clock forward and runs every task due by the new time; tick(0) runs
		// only tasks that are already due, such as a click posted by a touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private View view(String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	/** The view that was last put over the activity's content. */
	private ViewGroup top() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// addContentView appends, so the last child is the view added most recently, such as a
		// video cover or a banner container.
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	/** A tap on the view itself: down and up at one point, then the click it posts. */
	private void tap(View view) {
		// Both events are at (1, 1), so there is no movement; on a clickable view the UP event
		// posts the click, and tick(0) runs it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		tick(0);
	}

	private static long logged(String text) {
		// Matches messages under every tag, so the text must be specific enough to pick out one
		// kind's lines.
		return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
	}

	private void assertAllLoaded() {
		// ad.type is the failure message, so a failure names the kind.
		for (AdInst ad : ctrl.ads) assertTrue(ad.type, ad.getFlag());
	}

	@Test
	public void startLoadsEveryKindAndAFailedIdGivesWayToTheNext() {
		start("a");
		assertAllLoaded();
		// Re-init with ids ["", "b"]: the first tick tries the empty id, which fails with code 1,
		// and the next tick loads id index 1, "b".
		start(",b");
		assertFalse(ctrl.intersAd.getFlag());
		assertEquals(1, logged("inters ad onAdFailed.code:1"));
		tick(1);
		assertAllLoaded();
		assertEquals(1, logged("ad load [inters] :1:b"));
	}

	@Test
	public void systemBannerSitsAtTopOrBottomAndItsCloseHidesIt() {
		start("a");
		ctrl.showBanner(1);
		tick(0);
		ViewGroup container = top();
		assertTrue(ctrl.systemBannerAd.isShow);
		assertEquals(0, container.getTop());
		// The close control removes the ad view from its container, leaving the container empty
		// and the banner reported hidden.
		container.findViewWithTag("close").performClick();
		assertFalse(ctrl.systemBannerAd.isShow);
		assertEquals(0, container.getChildCount());

		ctrl.showBanner(0);
		tick(0);
		assertTrue(ctrl.systemBannerAd.isShow);
		// Position 0 puts the container at the bottom: its bottom equals its parent's height, and
		// its top lies below 0.
		assertEquals(((View) top().getParent()).getHeight(), top().getBottom());
		assertTrue(top().getTop() > 0);
	}

	@Test
	public void nativeBannerShowsTheAdAndGivesWayToTheSystemBannerOnASwipeUp() {
		start("a");
		ctrl.showNativeBanner();
		assertTrue(view("mar_banner_layout").isShown());
		assertEquals("Ad a", ((TextView) view("mar_banner_title")).getText().toString());
		assertEquals("A stand-in ad for position a", ((TextView) view("mar_banner_desc")).getText().toString());
		view("mar_banner_btn").performClick();
		assertEquals(1, logged("click reported: a"));
		view("mar_banner_close").performClick();
		assertFalse(view("mar_banner_layout").isShown());

		ctrl.showNativeBanner();
		View layout = view("mar_banner_layout");
		// Down at y=40, then move and up at y=20, makes a 20-pixel upward swipe. The native banner
		// hides and the system banner shows.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 40, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 20, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
		assertFalse(layout.isShown());
		assertTrue(ctrl.systemBannerAd.isShow);

		// After 30 minutes plus the earlier second, uptime minus loadedAt is no longer under
		// VALID_MILLIS. The show is refused, and only the next tick's reload lets a show succeed.
		tick(30 * 60);
		ctrl.showNativeBanner();
		assertFalse(layout.isShown());
		tick(1);
		ctrl.showNativeBanner();
		assertTrue("expired data is reloaded", layout.isShown());
	}

	@Test
	public void nativeBigReportsItsShowAndEachClickOnceAndHides() {
		start("a");
		// Loading alone reports no show; the report comes with the first display.
		assertEquals(0, logged("show reported"));
		ctrl.showNativeBig();
		assertTrue(view("mar_paster_layout").isShown());
		assertEquals(1, logged("show reported: a"));
		view("mar_paster_btn").performClick();
		assertEquals(1, logged("click reported: a"));
		assertFalse(view("mar_paster_layout").isShown());

		ctrl.showNativeBig();
		// A tap on the layout counts as a click too, bringing the total to two, and it also hides
		// the ad.
		tap(view("mar_paster_layout"));
		assertEquals(2, logged("click reported: a"));
		assertFalse(view("mar_paster_layout").isShown());
	}

	@Test
	public void templateIntersShowsTheAdViewAndItsCloseHidesTheStatusBar() {
		start("a");
		ctrl.showInters();
		ViewGroup content = (ViewGroup) view("oppo_template_content");
		assertTrue(content.isShown());
		assertTrue(ctrl.intersAd.isShow);
		content.findViewWithTag("close").performClick();
		assertFalse(content.isShown());
		assertFalse(ctrl.intersAd.isShow);
		// Closing the interstitial sets FLAG_FULLSCREEN on the window again.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void nativeIntersLongPressOnCloseReportsAClickAndHides() {
		start("a");
		ctrl.showNativeInters();
		assertTrue(view("mar_inters_layout").isShown());
		assertEquals("Ad a", ((TextView) view("mar_inters_title")).getText().toString());
		// A long press on the close control counts as a click, not as a close.
		view("mar_inters_close").performLongClick();
		assertEquals(1, logged("click reported: a"));
		assertFalse(view("mar_inters_layout").isShown());

		ctrl.showNativeInters();
		tap(view("mar_inters_layout"));
		assertEquals(2, logged("click reported: a"));
		assertFalse(view("mar_inters_layout").isShown());

		// This repeats the expiry check from the native banner test for the native interstitial.
		tick(30 * 60);
		ctrl.showNativeInters();
		tick(1);
		ctrl.showNativeInters();
		assertTrue("expired data is reloaded", view("mar_inters_layout").isShown());
	}

	@Test
	public void intersVideoShowsAndHidesOnClose() {
		start("a");
		ctrl.showIntersVideo();
		ViewGroup video = top();
		assertTrue(ctrl.intersVideoAd.isShow);
		video.findViewWithTag("close").performClick();
		assertFalse(ctrl.intersVideoAd.isShow);
		// The close control removes the video cover from the content, so the cover has no parent.
		assertEquals(null, video.getParent());
	}

	@Test
	public void rewardVideoRewardsOnlyAWatchedVideo() {
		start("a");
		assertTrue(ctrl.isVideoReady());
		ctrl.showVideo();
		// Five seconds equals VIDEO_MILLIS, so the video completes and rewards, yet results stay
		// empty until the video's own close.
		tick(5);
		// A tap on the video opens a landing-page cover, which top() then returns; its close goes
		// back to the video.
		top().performClick();
		top().findViewWithTag("close").performClick();
		assertEquals(List.of(), results);
		// Closing the watched video gives "100:1". The show cleared ready, so tick(1) lets AdCtrl
		// load again.
		top().findViewWithTag("close").performClick();
		tick(1);
		assertTrue(ctrl.isVideoReady());
		ctrl.showVideo();
		// Closed after 2000 of 5000 ms, the video is incomplete and gives "100:0".
		tick(2);
		top().findViewWithTag("close").performClick();
		assertEquals(List.of("100:1", "100:0"), results);
	}

	@Test
	public void bannersHiddenForAnIntersAreBackWhenItCloses() {
		start("a");
		ctrl.showNativeBanner();
		// The interstitial hides the native banner and flags it. Closing the interstitial shows it
		// again and clears the flag.
		ctrl.showInters();
		assertFalse(view("mar_banner_layout").isShown());
		view("oppo_template_content").findViewWithTag("close").performClick();
		assertTrue(view("mar_banner_layout").isShown());
		assertFalse(ctrl.isNativeBannerBeHideInShowInters());
	}

	@Test
	public void eachShowAndOnShowIsLoggedAsAnAdEvent() {
		start("a");
		ctrl.showNativeBig();
		// MARPlatform logs under tag MARSDK with the params' HashMap text, so the message starts
		// with "{" and holds key=value pairs. One display gives exactly two events: the show call
		// and its onShow.
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MARSDK");
		assertEquals(2, events.size());
		assertTrue(events.get(0).msg, events.get(0).msg.startsWith("UmCustomEvent sdk_ad_event {") && events.get(0).msg.contains("type=nativeBig") && events.get(0).msg.contains("event=show"));
		assertTrue(events.get(1).msg, events.get(1).msg.contains("event=onShow") && events.get(1).msg.contains("success=true"));
	}

	@Test
	public void aFullRoundOfFailedLoadsWaitsForAShow() {
		// Every kind's only id is empty, so each load fails. After that full round, three more
		// ticks start no new inters load until showInters asks for one.
		start("");
		tick(3);
		assertEquals(1, logged("ad load [inters]"));
		ctrl.showInters();
		tick(1);
		assertEquals(2, logged("ad load [inters]"));
	}

	@Test
	public void aShowDuringTheLoadIsCarriedOutAndOnlyALongDisplayReloadsFromTheNextId() {
		// The show comes before the first tick; the tick then loads "a" and carries out the
		// pending show. That display spans a tick, so after the close the next load takes index 1,
		// "b".
		init("a,b");
		ctrl.showInters();
		tick(1);
		assertTrue(ctrl.intersAd.isShow);
		tick(1);
		view("oppo_template_content").findViewWithTag("close").performClick();
		tick(1);
		assertEquals(1, logged("ad load [inters] :1:b"));

		ctrl.showInters();
		// This display is closed at once. The next tick starts no load, the count stays at two and
		// the ad is still loaded.
		view("oppo_template_content").findViewWithTag("close").performClick();
		tick(1);
		assertEquals(2, logged("ad load [inters]"));
		assertTrue(ctrl.intersAd.getFlag());
	}

	@Test
	public void shownBannersReloadAndShowAgainEverySixthTick() {
		start("a");
		ctrl.showBanner(0);
		ctrl.showNativeBanner();
		ctrl.showNativeBig();
		// The sixth tick reloads each shown banner kind, so each has two loads and all three are
		// still shown.
		tick(6);
		for (String kind : new String[]{"banner", "nativeBanner", "nativeBig"}) assertEquals(kind, 2, logged("ad load [" + kind + "]"));
		assertTrue(ctrl.systemBannerAd.isShow && ctrl.nativeBannerAd.isShow && ctrl.nativeBigAd.isShow);
	}
}
