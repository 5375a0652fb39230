/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.core.api;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * What every ad kind of the stand-in shares: a request answers later on the main thread, loaded
 * for a non-empty placement id and failed for an empty one; a loaded ad is ready until it is
 * shown; a show puts one plain placeholder view into its parent.
 */
public class StandInAd {

    private final String placementId;
    private boolean loading;
    private boolean ready;

    public StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void request(Runnable onLoaded, Consumer<AdError> onFailed) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (TextUtils.isEmpty(placementId)) {
                onFailed.accept(new AdError("2001", "placement id is empty"));
            } else {
                ready = true;
                onLoaded.run();
            }
        });
    }

    public ATAdStatusInfo status() {
        return new ATAdStatusInfo(loading);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Puts the placeholder into parent and returns the info of this show, or null when no ad is
     * ready. A click on it reports onClick; its "Close" word, where onClose is given, takes it
     * away and reports onClose.
     */
    public ATAdInfo show(ViewGroup parent, Consumer<ATAdInfo> onClick, Consumer<ATAdInfo> onClose) {
        if (!ready) {
            return null;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(UUID.randomUUID().toString());
        FrameLayout view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x96));
        TextView label = new TextView(parent.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(v -> onClick.accept(info));
        if (onClose != null) {
            TextView close = new TextView(parent.getContext());
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setOnClickListener(v -> {
                parent.removeView(view);
                onClose.accept(info);
            });
            view.addView(close, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        parent.addView(view, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return info;
    }
}
