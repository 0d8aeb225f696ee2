/*
 * Binds the video crop screen's views onto a VideoCropActivity. The constructor looks up each view
 * by id inside the given root and writes the typed view into the activity's field. For the
 * clickable views it also installs a debouncing listener that forwards to the activity's
 * onViewClicked. The binding keeps its own reference to each clickable view so that unbind can
 * detach those listeners later. unbind then nulls every field it set and may run once; a second
 * call throws.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoCropActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as the marker that the
     * bindings are already cleared.
     */
    public VideoCropActivity target;
    /**
     * Clickable views are held only so unbind can remove their listeners; views bound without a
     * listener get no field here.
     */
    public View videoView;
    public View cancelView;
    public View commitView;
    public View resetView;
    public View bottomView;

    /**
     * Each lookup goes through Butter Knife's Utils, which throws if the id is missing or the view
     * has another type, and the quoted description names the field and method in that error.
     * Lookups run in order, so a missing view stops binding partway with the earlier fields
     * already written.
     */
    @UiThread
    public VideoCropActivity_ViewBinding(final VideoCropActivity videoCropActivity, View view) {
        AppMethodBeat.i(8558);
        this.target = videoCropActivity;
        View findRequiredView = Utils.findRequiredView(view, R.id.video, "field 'videoTextureView' and method 'onViewClicked'");
        videoCropActivity.videoTextureView = Utils.castView(findRequiredView, R.id.video, "field 'videoTextureView'", VideoTextureView.class);
        this.videoView = findRequiredView;
        // All five listeners share one shape: if the dispatcher reports the call as supported, the
        // click is dropped; otherwise the clicked view goes to onViewClicked, which can tell the
        // sources apart by its id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 14692, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8540);
                videoCropActivity.onViewClicked(view2);
                AppMethodBeat.o(8540);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        videoCropActivity.cancel = Utils.castView(findRequiredView2, R.id.cancel, "field 'cancel'", TextView.class);
        this.cancelView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 14693, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8545);
                videoCropActivity.onViewClicked(view2);
                AppMethodBeat.o(8545);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.commit, "field 'commit' and method 'onViewClicked'");
        videoCropActivity.commit = Utils.castView(findRequiredView3, R.id.commit, "field 'commit'", TextView.class);
        this.commitView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 14694, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8547);
                videoCropActivity.onViewClicked(view2);
                AppMethodBeat.o(8547);
            }
        });
        // Views bound without listeners are written straight to the activity through
        // findRequiredViewAsType and need no reference here, since unbind only nulls the activity
        // field.
        videoCropActivity.playIcon = Utils.findRequiredViewAsType(view, R.id.play_icon, "field 'playIcon'", ImageView.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.reset, "field 'reset' and method 'onViewClicked'");
        videoCropActivity.reset = Utils.castView(findRequiredView4, R.id.reset, "field 'reset'", TextView.class);
        this.resetView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 14695, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8549);
                videoCropActivity.onViewClicked(view2);
                AppMethodBeat.o(8549);
            }
        });
        videoCropActivity.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        videoCropActivity.thumbnailView = Utils.findRequiredViewAsType(view, R.id.thumbnail_view, "field 'thumbnailView'", RecyclerView.class);
        videoCropActivity.rangeSeekBarView = Utils.findRequiredViewAsType(view, R.id.rangeSeekBarView, "field 'rangeSeekBarView'", RangeSeekBarView.class);
        videoCropActivity.indicator = Utils.findRequiredView(view, R.id.indicator, "field 'indicator'");
        // cl_bottom is bound only for its click; the activity has no field for it, so it is never
        // cast.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.cl_bottom, "method 'onViewClicked'");
        this.bottomView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 14696, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8552);
                videoCropActivity.onViewClicked(view2);
                AppMethodBeat.o(8552);
            }
        });
        AppMethodBeat.o(8558);
    }

    /**
     * Clears the activity's fields and detaches all five listeners so the views no longer point
     * back at the activity. target is nulled first, so a repeated call finds null and takes the
     * throwing branch below.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14697, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8560);
        VideoCropActivity videoCropActivity = this.target;
        if (videoCropActivity != null) {
            this.target = null;
            videoCropActivity.videoTextureView = null;
            videoCropActivity.cancel = null;
            videoCropActivity.commit = null;
            videoCropActivity.playIcon = null;
            videoCropActivity.reset = null;
            videoCropActivity.time = null;
            videoCropActivity.thumbnailView = null;
            videoCropActivity.rangeSeekBarView = null;
            videoCropActivity.indicator = null;
            this.videoView.setOnClickListener(null);
            this.videoView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.commitView.setOnClickListener(null);
            this.commitView = null;
            this.resetView.setOnClickListener(null);
            this.resetView = null;
            this.bottomView.setOnClickListener(null);
            this.bottomView = null;
            AppMethodBeat.o(8560);
            return;
        }
        // The closing AppMethodBeat.o runs before the throw, so this exit path is matched with its
        // entry too.
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(8560);
        throw illegalStateException;
    }
}
