/*
 * Image-load callback for a notification. When the image arrives, or fails to load, it first
 * checks that its token still matches the manager's pending token for notifyId. If it matches, it
 * passes the bitmap (or, on failure, the manager's large icon) to the stored builder and shows the
 * notification. All four fields must be set before the load finishes.
 */
package com.bx.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;

class NotificationImageTarget extends SimpleTarget {
    public Object token;
    public int notifyId;
    public NotificationCompat.Builder builder;
    public BxNotifyManager manager;

    @Override
    public void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        AppMethodBeat.i(48601);
        // The cast requires the load to deliver a Bitmap; any other resource type throws
        // ClassCastException.
        onBitmapReady((Bitmap) obj, transition);
        AppMethodBeat.o(48601);
    }

    public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        AppMethodBeat.i(48597);
        // A token that no longer matches marks a stale request, and returning here keeps it from
        // posting over the current one.
        if (!BxNotifyManager.checkToken(this.manager, this.token, this.notifyId)) {
            AppMethodBeat.o(48597);
            return;
        }
        this.builder.q(bitmap);
        this.manager.showNotification(this.builder, this.notifyId);
        AppMethodBeat.o(48597);
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onLoadFailed(@Nullable Drawable drawable) {
        AppMethodBeat.i(48600);
        if (!BxNotifyManager.checkToken(this.manager, this.token, this.notifyId)) {
            AppMethodBeat.o(48600);
            return;
        }
        // The fallback icon may be null if no "push" drawable exists.
        this.builder.q(this.manager.getLargeIcon());
        this.manager.showNotification(this.builder, this.notifyId);
        AppMethodBeat.o(48600);
    }
}
