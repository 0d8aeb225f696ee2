package com.mivomex.common.view;

import android.animation.Animator;

/**
 * An AnimatorListener whose callbacks do nothing, for overriding only the ones needed.
 */
public class CustomAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
