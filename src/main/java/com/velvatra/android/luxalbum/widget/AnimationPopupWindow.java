/*
 * A popup window whose content slides down from above its resting place when shown, and slides
 * back up before the window really closes. Showing runs through showAsDropDown, then a post to the
 * anchor's queue, then slideIn. Closing runs through dismiss, slideOutAndDismiss, the animator
 * listener and finishDismiss, and ends in dismissAndNotify, which calls the platform dismiss and
 * then the optional listener. The dismissing flag is shared by dismiss and dismissAndNotify so
 * that one close runs one slide-out. Most methods first ask PatchDispatcher and return at once
 * when it reports the call as supported.
 */
package com.velvatra.android.luxalbum.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * PopupWindow：显示时内容自上而下滑入，关闭时向上滑出后再关闭
 */
public class AnimationPopupWindow extends PopupWindow {
    /**
     * The view that both animations read the height of and translate; it is set from the
     * constructor argument.
     */
    public View contentView;
    /**
     * Called only after the window has really closed, not when dismiss is first requested; may
     * stay null.
     */
    public OnAnimationDismissListener dismissListener;
    /**
     * True from the first dismiss call until dismissAndNotify finishes, so further dismiss calls
     * during the 300 ms slide-out are ignored instead of starting a second animation.
     */
    private boolean dismissing;

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (PatchDispatcher.dispatch(new Object[]{anchor}, this, false, 14756, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(10431);
        super.showAsDropDown(anchor);
        // The window is shown first so the content is attached; the animation itself is deferred
        // by scheduleSlideIn.
        scheduleSlideIn(anchor);
        AppMethodBeat.o(10431);
    }

    public final void scheduleSlideIn(View anchor) {
        if (PatchDispatcher.dispatch(new Object[]{anchor}, this, false, 14756, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10794);
        // Posting to the anchor defers the slide-in to a later turn of the UI thread, giving the
        // popup content a chance to be laid out so getHeight returns its real size.
        anchor.post(() -> runSlideIn());
        AppMethodBeat.o(10794);
    }

    private void runSlideIn() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14756, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(10798);
        slideIn();
        AppMethodBeat.o(10798);
    }

    public void setDismissListener(OnAnimationDismissListener listener) {
        dismissListener = listener;
    }

    public final void slideIn() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14756, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(10796);
        if (null == contentView) {
            AppMethodBeat.o(10796);
            return;
        }

        // If layout has not happened yet this is 0, and the animation then runs from 0 to 0, so
        // the content just appears in place.
        int height = contentView.getHeight();

        // Starts one full content height above the resting position, e.g. a 400px tall content
        // view begins at translationY -400 and ends at 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(contentView, "translationY",
            -height, 0);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(300);
        animationSet.playTogether(slideIn);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.start();
        AppMethodBeat.o(10796);
    }

    @Override
    public void dismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14756, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10428);
        // A second dismiss while the slide-out is running returns here; the window stays open
        // until the animation ends.
        if (dismissing) {
            AppMethodBeat.o(10428);
            return;
        }
        dismissing = true;
        slideOutAndDismiss();
        AppMethodBeat.o(10428);
    }

    public final void slideOutAndDismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14756, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(10797);
        if (null == contentView) {
            AppMethodBeat.o(10797);
            return;
        }

        int height = contentView.getHeight();

        // Mirror of the slide-in: moves the content up by its own height, e.g. from 0 to -400 for
        // a 400px view, before the window is closed.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(contentView, "translationY", 0, -height);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(300);
        animationSet.playTogether(slideOut);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both the end and the cancel callbacks finish the close, so a cancelled animation still
        // closes the window and notifies the listener.
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 14755, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10418);
                finishDismiss(AnimationPopupWindow.this);
                AppMethodBeat.o(10418);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 14755, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(10421);
                finishDismiss(AnimationPopupWindow.this);
                AppMethodBeat.o(10421);
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });

        animationSet.start();
        AppMethodBeat.o(10797);
    }

    /**
     * Static bridge used by the anonymous listener, which passes the outer instance so it can
     * reach dismissAndNotify.
     */
    public static void finishDismiss(AnimationPopupWindow animatedPopupWindow) {
        AppMethodBeat.i(10799);
        animatedPopupWindow.dismissAndNotify();
        AppMethodBeat.o(10799);
    }

    public final void dismissAndNotify() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14756, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10426);
        // Calls the platform dismiss directly, bypassing this class's dismiss override, which
        // would otherwise start another slide-out.
        super.dismiss();
        // Cleared after closing so the next show and dismiss cycle animates again.
        dismissing = false;
        if (null != dismissListener) {
            // Notified only here, after the window is gone and the flag has been reset.
            dismissListener.onDismiss();
        }
        AppMethodBeat.o(10426);
    }

    public interface OnAnimationDismissListener {
        void onDismiss();
    }
}
