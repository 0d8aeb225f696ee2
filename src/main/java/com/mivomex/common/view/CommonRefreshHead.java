/*
 * Supplies a pull-to-refresh header whose only child is an icon. The icon spins while refreshing;
 * on finish it fades, swaps to a second image and fades back in. When the layout returns to idle,
 * onStateChanged restores the first image, so each new pull starts from the spinning icon.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.mivomex.common.R;
import com.velvatra.util.base.ScreenUtil;

public class CommonRefreshHead extends InternalAbstract implements RefreshHeader {

    private ImageView iconView;
    private RotateAnimation rotateAnimation;

    public CommonRefreshHead(Context context) {
        this(context, null);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3));
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The 16 dp margins above and below the wrap-content icon pad it inside the header.
        params.setMargins(0, ScreenUtil.dp2px(16.0F), 0, ScreenUtil.dp2px(16.0F));
        addView(iconView, params);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        iconView.setImageResource(R.drawable.pulltorefresh3);
        iconView.clearAnimation();
        iconView.startAnimation(rotateAnimation);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState lastState,
                  @NonNull RefreshState newState) {
        // Only the step from RefreshFinish to None resets the image, so the finished image stays
        // visible for the whole finishing phase.
        if (lastState == RefreshState.RefreshFinish && newState == RefreshState.None) {
            iconView.setImageResource(R.drawable.pulltorefresh3);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Starts a 300 ms fade out. After 100 ms, showFinishedIcon starts a new alpha animation on
        // the same animator, which replaces this one, so the icon dims only partway before it
        // fades back to full.
        iconView.animate().alpha(0).setDuration(300).start();
        iconView.postDelayed(this::showFinishedIcon, 100);
        // Tells the refresh layout to wait 200 ms before finishing, which leaves time for the swap
        // scheduled at 100 ms to start.
        return 200;
    }

    private void showFinishedIcon() {
        // Stops the infinite rotation so the finished image is shown still.
        iconView.clearAnimation();
        iconView.setImageResource(R.drawable.pulltorefresh4);
        iconView.animate().alpha(1).setDuration(300).start();
    }
}
