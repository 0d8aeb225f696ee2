/*
 * Animation listener that recentres the map on the owner's location when an animation ends. The
 * platform also calls onAnimationEnd after a cancel, so a cancelled animation still triggers the
 * move.
 */
package com.amap.api.col.webmap;

import android.animation.Animator;

final class MoveMapListener implements Animator.AnimatorListener {

    public MyLocationOverlay owner;

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        MyLocationOverlay.moveMapToLocationFrom(owner);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }
}
