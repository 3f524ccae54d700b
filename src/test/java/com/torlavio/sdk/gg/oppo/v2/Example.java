package com.torlavio.sdk.gg.oppo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;

/**
 * The game's part, under Robolectric: start the SDK and the ads, show each kind, close some.
 * Run by the README's example command; the log shows each ad load, show and hide.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private Activity activity;

	@Test
	public void run() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;
		MARSDK.getInstance().init(activity);
		MARSDK.getInstance().setSDKListener((code, msg) -> System.out.println("game: result " + code + " " + msg));

		HashMap<String, String> ids = new HashMap<>();
		ids.put("inters", "inters-1");
		ids.put("intersVideo", "inters-video-1");
		ids.put("nativeBanner", ",native-banner-2"); // the empty id fails and gives way to the next
		ids.put("nativeBig", "native-big-1");
		ids.put("nativeInters", "native-inters-1");
		ids.put("banner", "banner-1");
		ids.put("video", "video-1");
		AdCtrl.Inst().init(new SDKParams(ids));
		seconds(2);

		AdCtrl.Inst().showNativeBanner();
		AdCtrl.Inst().showInters(); // hides the native banner until the interstitial closes
		seconds(1);
		tap(view("oppo_template_content").findViewWithTag("close"));

		AdCtrl.Inst().showNativeBig();
		tap(view("mar_paster_close"));
		AdCtrl.Inst().showNativeInters();
		tap(view("mar_inters_close"));
		AdCtrl.Inst().showIntersVideo();
		seconds(5);
		tap(lastOverContent().findViewWithTag("close"));

		AdCtrl.Inst().showBanner(1);
		AdCtrl.Inst().showVideo();
		seconds(5);
		tap(lastOverContent().findViewWithTag("close"));
		seconds(6); // the banner refreshes on the sixth tick
		AdCtrl.Inst().hideBanner();
	}

	private void seconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void tap(View control) {
		System.out.println("game: the player taps close");
		control.performClick();
	}

	private View view(String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	private View lastOverContent() {
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}
}
