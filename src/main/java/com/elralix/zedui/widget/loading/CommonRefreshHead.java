/*
 * Pull-to-refresh header for SmartRefreshLayout built around one ImageView. While the user pulls,
 * a static pull-down image scales from MIN_SCALE toward full size. When refreshing starts, the
 * image is swapped for a frame animation, and onFinish brings back the static image at MIN_SCALE.
 * loadingAnimation is loaded once in initView and reused for every refresh.
 */
package com.elralix.zedui.widget.loading;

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
import com.elralix.zedui.R;
import com.velvatra.util.base.ResourceUtils;

public class CommonRefreshHead extends InternalAbstract implements RefreshHeader {
    /**
     * Scale of the image at rest, and the lower bound while pulling.
     */
    private static final float MIN_SCALE = 0.7f;
    private ImageView headerImage;
    private AnimationDrawable loadingAnimation;

    public CommonRefreshHead(Context context) {
        this(context,null);
        AppMethodBeat.i(23435);
        AppMethodBeat.o(23435);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(23434);
        initView(context);
        AppMethodBeat.o(23434);
    }

    private void initView(Context context) {
        AppMethodBeat.i(23435);
        setGravity(Gravity.CENTER_HORIZONTAL);
        headerImage = new ImageView(context);
        headerImage.setScaleX(MIN_SCALE);
        headerImage.setScaleY(MIN_SCALE);
        headerImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        // 初始化 loading 动画
        loadingAnimation = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.zedui_icon_refresh_loading);
        // Kept stopped until onStartAnimator starts it.
        if (loadingAnimation != null) loadingAnimation.stop();

        RelativeLayout.LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dp2px(15.0F), 0, DensityUtil.dp2px(10.0F));
        addView(headerImage,params);
        AppMethodBeat.o(23435);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
        AppMethodBeat.i(23436);
        super.onMoving(isDragging, percent, offset, headHeight, extendHeight);
        // Fraction of the header height pulled so far.
        float scale = (offset * 1.0f / headHeight);
        // 根据拉动到的距离改变自己的缩放比例
        if (isDragging) {
            // 拉动时，根据比例改变缩放
            if (scale > MIN_SCALE && scale <= 1.0f) {
                // Example: an offset of 85 with headHeight 100 scales to 0.85. At 0.5 neither
                // branch runs, so the image keeps its last scale, and anything above 1 is held at
                // 1.
                headerImage.setScaleX(scale);
                headerImage.setScaleY(scale);
            } else if (scale > 1.0f) {
                // 超出时保持原始大小
                headerImage.setScaleX(1.0f);
                headerImage.setScaleY(1.0f);
            }
        } else {
            // After release only a drop below MIN_SCALE is acted on, snapping the image back to
            // 0.7. Larger values stay as set while dragging.
            if (scale < MIN_SCALE) {
                headerImage.setScaleX(MIN_SCALE);
                headerImage.setScaleY(MIN_SCALE);
            }
        }
        AppMethodBeat.o(23436);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        AppMethodBeat.i(23437);
        super.onStartAnimator(refreshLayout, headHeight, extendHeight);
        startLoadingAnimation();
        AppMethodBeat.o(23437);
    }

    private void startLoadingAnimation() {
        // Stops the animation first, because AnimationDrawable.start() does nothing to an
        // animation that is already running. Stopping it makes each refresh begin from the first
        // frame.
        AppMethodBeat.i(23438);
        if (loadingAnimation.isRunning())
            loadingAnimation.stop();
        // Swaps the static pull-down image for the animation before starting it.
        headerImage.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        AppMethodBeat.o(23438);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        AppMethodBeat.i(23439);
        // 停止动画
        loadingAnimation.stop();
        headerImage.setScaleX(MIN_SCALE);
        headerImage.setScaleY(MIN_SCALE);
        headerImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        int superValue = super.onFinish(layout, success);
        AppMethodBeat.o(23439);
        return superValue;
    }
}
