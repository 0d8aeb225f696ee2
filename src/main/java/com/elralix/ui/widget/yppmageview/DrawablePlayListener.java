package com.elralix.ui.widget.yppmageview;

import android.graphics.drawable.Drawable;

/**
 * Callbacks for drawable playback; both are no-ops by default.
 */
public abstract class DrawablePlayListener {
    /**
     * Subclasses override only the callbacks they need; the other stays empty.
     */
    public void onPlayStart(Drawable drawable) {
    }

    public void onPlayEnd(Drawable drawable) {
    }
}
