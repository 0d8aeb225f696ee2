/*
 * Connects the activity's four view fields to views found in its inflated layout, and clears them
 * again on unbind. The constructor looks up each required id and casts it to the field's type.
 * unbind nulls the same fields and may be called only once.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoCoverActivity_ViewBinding implements Unbinder {
    public VideoCoverActivity activity;

    @UiThread
    public VideoCoverActivity_ViewBinding(VideoCoverActivity target, View source) {
        AppMethodBeat.i(8102);
        this.activity = target;
        // Each lookup throws an exception that names the quoted field if the id is missing or the
        // view has a different type.
        target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoTextureView'", VideoTextureView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.thumbnail_view, "field 'thumbnailView'", RecyclerView.class);
        target.rangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.rangeSeekBarView, "field 'rangeSeekBarView'", FixedRangeSeekBarView.class);
        AppMethodBeat.o(8102);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14685, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8105);
        VideoCoverActivity target = this.activity;
        // A second unbind finds the reference already cleared and throws.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(8105);
            throw illegalStateException;
        }
        // Dropping the activity and its views keeps this binding from holding on to them after
        // unbind.
        this.activity = null;
        target.videoTextureView = null;
        target.time = null;
        target.thumbnailView = null;
        target.rangeSeekBarView = null;
        AppMethodBeat.o(8105);
    }
}
