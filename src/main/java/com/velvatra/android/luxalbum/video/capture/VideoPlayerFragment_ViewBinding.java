/*
 * Connects VideoPlayerFragment to its inflated layout. The constructor looks up the required views
 * by id, stores them in the fragment's bound fields, and attaches debounced click listeners that
 * call play, back, clickUseVideo and controlVideo. The clicked views are also kept here so unbind
 * can detach those listeners. unbind clears both sides and may run only once per binding.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * A null here marks the binding as already released.
     */
    public VideoPlayerFragment target;

    /**
     * These are held only so unbind can remove the listeners attached in the constructor.
     */
    public View viewIvPlay;
    public View viewIvBack;
    public View viewTvUseVideo;
    public View viewRlVideoCover;

    @UiThread
    public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
        AppMethodBeat.i(10253);
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.easyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.easyVideoPlayer, "field 'easyVideoPlayer'", LuxAlbumEasyVideoPlayer.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
        // ivPlay is both a bound field and a click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'play'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        viewIvPlay = view;
        // DebouncingOnClickListener ignores clicks on any debounced view until its posted
        // re-enable runs, so a quick double tap reaches play once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Hot-patch hook: an installed patch may handle the click instead
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14743, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10241);
                target.play();
                AppMethodBeat.o(10241);
            }
        });
        target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
        // ivBack, tvUseVideo and rlVideoCover bind only a click method, so no fragment field is
        // set for them.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14744, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10244);
                target.back();
                AppMethodBeat.o(10244);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUseVideo, "method 'clickUseVideo'");
        viewTvUseVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14745, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10248);
                target.clickUseVideo();
                AppMethodBeat.o(10248);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlVideoCover, "method 'controlVideo'");
        viewRlVideoCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14746, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10251);
                target.controlVideo();
                AppMethodBeat.o(10251);
            }
        });
        AppMethodBeat.o(10253);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14747, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10254);
        VideoPlayerFragment target = this.target;
        // Checking target first makes a second unbind throw IllegalStateException instead of
        // touching views that are already cleared.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(10254);
            throw exception;
        }
        // Nulling target first means any later unbind fails. Clearing the fragment's fields drops
        // its references to the released views.
        this.target = null;
        target.easyVideoPlayer = null;
        target.rlToolbar = null;
        target.ivPlay = null;
        target.viewBottom = null;

        // Removing each listener cuts the link from the view to an anonymous listener that holds
        // the fragment.
        viewIvPlay.setOnClickListener(null);
        viewIvPlay = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvUseVideo.setOnClickListener(null);
        viewTvUseVideo = null;
        viewRlVideoCover.setOnClickListener(null);
        viewRlVideoCover = null;
        AppMethodBeat.o(10254);
    }
}
