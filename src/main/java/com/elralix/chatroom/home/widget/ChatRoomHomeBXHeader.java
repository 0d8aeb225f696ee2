/*
 * A pull-to-refresh header for SmartRefreshLayout that shows one centred image. The image grows
 * with the pull distance and switches to a frame animation while refreshing. Construction runs
 * initView, which shows a static first frame at the minimum scale. onMoving rescales that image as
 * the layout reports drag progress. onStartAnimator replaces it with the looping animation
 * drawable, and onFinish stops the animation and restores the static frame and minimum scale, so
 * each refresh starts from the same state.
 */
package com.elralix.chatroom.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.elralix.chatroom.home.R;
import com.velvatra.util.base.ResourceUtils;

public class ChatRoomHomeBXHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Scale used at rest and the lower limit while pulling; drag progress below this leaves the
     * icon's scale untouched.
     */
    private static final float minScale = 0.7f;
    private ImageView imageView;
    private AnimationDrawable loadingAnimation;

    public ChatRoomHomeBXHeader(Context context) {
        // Both shorter constructors end in the three-argument one, so initView runs exactly once
        // per instance.
        this(context, null);
        AppMethodBeat.i(8860);
        AppMethodBeat.o(8860);
    }

    public ChatRoomHomeBXHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomHomeBXHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8859);
        initView(context);
        AppMethodBeat.o(8859);
    }

    private void initView(Context context) {
        AppMethodBeat.i(8860);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleX(minScale);
        imageView.setScaleY(minScale);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        // The animation is loaded up front and stopped so that it only plays once a refresh
        // actually starts.
        loadingAnimation = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_home_bx_refresh_loading);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        //居中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // 15dp above and 10dp below the image give the header its height around the icon.
        params.setMargins(0, DensityUtil.dp2px(15),0, DensityUtil.dp2px(10));
        addView(imageView,params);
        AppMethodBeat.o(8860);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        AppMethodBeat.i(8861);
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Scale is the pull distance as a fraction of header height. With height 100 and offset 85
        // the scale is 0.85 and is applied. At offset 130 the value 1.3 is clamped to 1. At offset
        // 50 the value 0.5 is at or below minScale, so the previous scale is kept.
        float scale = offset * 1.0f / height;
        if(isDragging){
           if(scale > minScale && scale <=1){
               imageView.setScaleX(scale);
               imageView.setScaleY(scale);
           } else if (scale > 1){
               imageView.setScaleX(1);
               imageView.setScaleY(1);
           }
        } else {
            if(scale < minScale){
                imageView.setScaleX(minScale);
                imageView.setScaleY(minScale);
            }
        }
        AppMethodBeat.o(8861);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        AppMethodBeat.i(8862);
        super.onStartAnimator(refreshLayout, headerHeight, maxDragHeight);
        // The base class handles its own start logic first, then the icon switches to the refresh
        // animation.
        startLoadingAnimation();
        AppMethodBeat.o(8862);
    }

    private void startLoadingAnimation() {
        AppMethodBeat.i(8863);
        // AnimationDrawable.start does not rewind a running animation, so stopping first makes
        // each refresh play from frame 0.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        imageView.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        AppMethodBeat.o(8863);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        AppMethodBeat.i(8864);
        // Resets the icon to the same static frame and scale initView set, then passes the base
        // class's return value through unchanged.
        loadingAnimation.stop();
        imageView.setScaleX(minScale);
        imageView.setScaleY(minScale);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        int result = super.onFinish(layout, success);
        AppMethodBeat.o(8864);
        return result;
    }
}
