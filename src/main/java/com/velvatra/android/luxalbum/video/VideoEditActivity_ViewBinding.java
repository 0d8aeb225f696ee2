/*
 * Binds VideoEditActivity's inflated layout to the activity. It looks up seven required views by
 * id and stores four of them in the activity's fields after a type check. Clicks on six of them go
 * to the single onViewClicked handler. The binding keeps its own reference to each clickable view
 * so that unbind can detach the listeners and clear both sides. The constructor runs once on the
 * UI thread after inflation, and unbind may succeed only once, because a second call throws.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoEditActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and unbind checks this to detect a repeated call.
     */
    public VideoEditActivity target;
    /**
     * These six references exist only so unbind can remove their click listeners; the activity has
     * no field for the next-step, back or bottom views.
     */
    public View toolbarView;
    public View videoView;
    public View cropView;
    public View nextStepView;
    public View backView;
    public View bottomView;

    /**
     * The description string given to each lookup names the field and the method being bound, and
     * ButterKnife puts it in the exception raised when the id is missing from the layout or the
     * view has another type.
     */
    @UiThread
    public VideoEditActivity_ViewBinding(VideoEditActivity videoEditActivity, View view) {
        AppMethodBeat.i(8683);
        this.target = videoEditActivity;
        View findRequiredView = Utils.findRequiredView(view, R.id.toolbar, "field 'mToolbar' and method 'onViewClicked'");
        videoEditActivity.mToolbar = Utils.castView(findRequiredView, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
        this.toolbarView = findRequiredView;
        // Each listener passes the clicked view itself, so onViewClicked must tell the six sources
        // apart by view id. When PatchDispatcher reports isSupported, the click is consumed before
        // it reaches the activity. The debouncing base class drops rapid repeat clicks.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14702, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8653);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8653);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.video, "field 'videoTextureView' and method 'onViewClicked'");
        videoEditActivity.videoTextureView = Utils.castView(findRequiredView2, R.id.video, "field 'videoTextureView'", VideoTextureView.class);
        this.videoView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14703, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8658);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8658);
            }
        });
        // playIcon is looked up and type-checked but gets no click listener, so unbind only has to
        // clear the field.
        videoEditActivity.playIcon = Utils.findRequiredViewAsType(view, R.id.play_icon, "field 'playIcon'", ImageView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.crop, "field 'crop' and method 'onViewClicked'");
        videoEditActivity.crop = Utils.castView(findRequiredView3, R.id.crop, "field 'crop'", TextView.class);
        this.cropView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14704, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8662);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8662);
            }
        });
        // The next-step, back and bottom views are bound only for clicks, so their lookups skip
        // the cast because no field receives them.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.tv_next_step, "method 'onViewClicked'");
        this.nextStepView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14705, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8667);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8667);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
        this.backView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14706, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8672);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8672);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.cl_bottom, "method 'onViewClicked'");
        this.bottomView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14707, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(8677);
                videoEditActivity.onViewClicked(view);
                AppMethodBeat.o(8677);
            }
        });
        AppMethodBeat.o(8683);
    }

    /**
     * Clears the activity's four view fields and detaches all six listeners. The anonymous
     * listeners capture the activity, so once they are removed the views no longer keep it
     * reachable. target is nulled first, so any later call fails the null check and throws.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14708, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8686);
        VideoEditActivity videoEditActivity = this.target;
        if (videoEditActivity != null) {
            this.target = null;
            videoEditActivity.mToolbar = null;
            videoEditActivity.videoTextureView = null;
            videoEditActivity.playIcon = null;
            videoEditActivity.crop = null;
            this.toolbarView.setOnClickListener(null);
            this.toolbarView = null;
            this.videoView.setOnClickListener(null);
            this.videoView = null;
            this.cropView.setOnClickListener(null);
            this.cropView = null;
            this.nextStepView.setOnClickListener(null);
            this.nextStepView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.bottomView.setOnClickListener(null);
            this.bottomView = null;
            AppMethodBeat.o(8686);
            return;
        }
        // AppMethodBeat.o runs before the throw so that this exit also closes the i(8686) call.
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(8686);
        throw illegalStateException;
    }
}
