/*
 * Base for player state overlays. attach stores the context and player, inflates the subclass's
 * layout once, and adds it to the video_root ConstraintLayout found in the container. It tags the
 * view with getStateName and then calls the onAttached hook. clearViews empties that root layout,
 * and startDelegate is held for subclasses.
 */
package com.ixrovio.live.player.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrovio.live.player.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.superplayer.YPPSuperPlayer;

public abstract class BasePlayerState implements IPlayerState {
    public Context context;
    public ConstraintLayout rootLayout;
    public View stateView;
    public YPPSuperPlayer player;
    public XxqStartPlayDelegate startDelegate;

    public String getStateName() {
        return "NONE";
    }

    public abstract int getLayoutId();

    public void onAttached() {
    }

    public void onStateChanged(String curState, String nextState) {
    }

    public final View inflateView(Context context, ViewGroup container) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{context, container}, this, false, 11875, 0);
        if (redirect.isSupported) {
            return (View) redirect.result;
        }
        // Inflates at most once and caches the view; a layout id of 0 means the state has no view,
        // and null is returned. attachToRoot is false, so attach adds the view itself.
        if (this.stateView == null && getLayoutId() != 0) {
            this.stateView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        }
        return this.stateView;
    }

    public void attach(Context context, ViewGroup xxqVideoRootView, YPPSuperPlayer superPlayer) {
        if (PatchDispatcher.dispatch(new Object[]{context, xxqVideoRootView, superPlayer}, this, false, 11875, 1).isSupported) {
            return;
        }
        this.context = context;
        this.player = superPlayer;
        inflateView(context, xxqVideoRootView);
        // video_root is looked up inside the given container; if it or the state view is missing,
        // nothing is added, but onAttached still runs.
        this.rootLayout = (ConstraintLayout) xxqVideoRootView.findViewById(R.id.video_root);
        if (!(this.stateView == null || this.rootLayout == null)) {
            // A View can have only one parent, so the cached stateView must be removed, e.g. by
            // clearViews, before attach runs again.
            this.rootLayout.addView(this.stateView);
            this.stateView.setTag(getStateName());
        }
        onAttached();
    }

    public void clearViews(String xxqVideoSuperPlayerViewType, String yppPlayerViewTYpe) {
        // Removes every child of the root layout, not only this state's view.
        if (!PatchDispatcher.dispatch(new Object[]{xxqVideoSuperPlayerViewType, yppPlayerViewTYpe}, this, false, 11875, 2).isSupported && this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
    }

    public void setStartDelegate(XxqStartPlayDelegate delegate) {
        this.startDelegate = delegate;
    }
}
