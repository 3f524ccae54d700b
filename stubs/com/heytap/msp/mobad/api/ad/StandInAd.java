// Stand-in for the ad network's SDK: not the network's code, written from the callers in this project.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.function.LongConsumer;

/**
 * What the stand-in's ads share: answers come later on the main thread, as from a network; an
 * empty position id fails; a destroyed ad calls back no more.
 */
abstract class StandInAd {
    static final String TAG = "StandInAd";
    static final int EMPTY_ID_CODE = 1;
    static final String EMPTY_ID_MSG = "the position id is empty";
    static final long VIDEO_MILLIS = 5000;

    final Context context;
    final String posId;
    boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    StandInAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void destroyAd() {
        destroyed = true;
    }

    /** Answers a load: the failure for an empty position id, else the success. */
    void answerLoad(Runnable success, Runnable failure) {
        later(0, TextUtils.isEmpty(posId) ? failure : success);
    }

    void later(long delayMillis, Runnable answer) {
        handler.postDelayed(() -> {
            if (!destroyed) answer.run();
        }, delayMillis);
    }

    /** Adds a close control, tagged "close", to the view. */
    static <T extends ViewGroup> T withClose(T view, View.OnClickListener onClose) {
        Button close = new Button(view.getContext());
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    static void remove(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** Puts a full-screen view over the activity. Its close control removes it, then runs closed. */
    FrameLayout cover(Runnable closed) {
        FrameLayout screen = withClose(new FrameLayout(context), close -> {
            remove((View) close.getParent());
            closed.run();
        });
        ((Activity) context).addContentView(screen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    /**
     * Plays a video: a cover that completes after VIDEO_MILLIS. Its close control hands on the
     * milliseconds played. Returns the view.
     */
    FrameLayout play(Runnable started, Runnable completed, LongConsumer closed) {
        long start = SystemClock.uptimeMillis();
        FrameLayout screen = cover(() -> {
            if (!destroyed) closed.accept(Math.min(SystemClock.uptimeMillis() - start, VIDEO_MILLIS));
        });
        screen.setBackgroundColor(Color.BLACK);
        started.run();
        later(VIDEO_MILLIS, () -> {
            if (screen.getParent() != null) completed.run();
        });
        return screen;
    }
}
