/*
 * Image view that plays the page_loading frame animation while it is visible and stops it when it
 * is not.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class DoricLoadingView extends AppCompatImageView {
    AnimationDrawable animationDrawable;

    public DoricLoadingView(Context context) {
        super(context);
    }

    public DoricLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DoricLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires page_loading to be an animation-list drawable. The field is set here,
        // when the view is inflated from a layout, and onVisibilityChanged relies on it.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.page_loading);
        setImageDrawable(animationDrawable);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both stop the animation. The change may come from this view or from
        // an ancestor, which is passed as changedView.
        if (visibility == View.VISIBLE) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }
}
