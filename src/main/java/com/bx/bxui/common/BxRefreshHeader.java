/*
 * Renders a pull-to-refresh header as one centered 50dp icon whose look follows the drag, for a
 * refresh layout that calls the RefreshHeader callbacks. While the user drags, onMoving turns
 * offset/height into a ratio; that ratio picks a still frame from frameIds and grows the icon from
 * 0.3 up to full size. onReleased swaps the still frame for a looping AnimationDrawable. onFinish
 * stops that animation and puts the icon back at 0.3 scale with the last still frame, ready for
 * the next pull. The imageView and loadingAnimation built in initView are shared by all of these
 * callbacks.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.velvatra.util.base.ScreenUtil;

public class BxRefreshHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Kept so setImageView can look up frame drawables; onFinish uses getContext() instead.
     */
    private Context context;
    private ImageView imageView;
    private AnimationDrawable loadingAnimation;
    /**
     * MIN_SCALE is the icon's resting scale and the drag ratio below which it stops shrinking;
     * INITIAL_SCALE is the ratio at which frame stepping begins.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float INITIAL_SCALE = 0.3f;

    /**
     * Thirteen still frames, indexes 0 to 12, picked by getFrameIndex during a drag.
     */
    private int[] frameIds = {R.drawable.bx_loading_015, R.drawable.bx_loading_016, R.drawable.bx_loading_017,
            R.drawable.bx_loading_018, R.drawable.bx_loading_019, R.drawable.bx_loading_020, R.drawable.bx_loading_021,
            R.drawable.bx_loading_022, R.drawable.bx_loading_023, R.drawable.bx_loading_024, R.drawable.bx_loading_025,
            R.drawable.bx_loading_026, R.drawable.bx_loading_027};

    /**
     * Chains through the three-argument constructor, so initView has already run when this body
     * executes.
     */
    public BxRefreshHeader(Context context) {
        this(context, null);
        AppMethodBeat.i(26064);
        AppMethodBeat.o(26064);
    }

    public BxRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26063);
        this.context = context;
        initView(context);
        AppMethodBeat.o(26063);
    }

    private void initView(Context context) {
        AppMethodBeat.i(26064);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleX(MIN_SCALE);
        imageView.setScaleY(MIN_SCALE);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bx_loading_000));
        // The bx_refresh_header_loading resource must be an animation-list, or this cast throws;
        // it is stopped so it starts only on release.
        loadingAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.bx_refresh_header_loading);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        // 50dp square icon with 15dp above and 10dp below, which sets the header's content height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(50.0F), ScreenUtil.dpToPx(50.0F));
        layoutParams.setMargins(0, ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(10.0F));
        addView(imageView, layoutParams);
        AppMethodBeat.o(26064);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        AppMethodBeat.i(26065);
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Example: offset 80 with height 160 gives ratio 0.5.
        float ratio = offset * 1.0f / height;
        Log.i("onMoving", height + "==" + offset);
        if (isDragging) {
            setImageView(ratio);
            Log.i("onMoving", "offset:" + offset + ",height:" + height);
            // Ratio 0.5 scales the icon to 0.5; above 1 it is capped at full size; at or below 0.3
            // the scale is left as it was.
            if (ratio > MIN_SCALE && ratio <= 1) {
                imageView.setScaleX(ratio);
                imageView.setScaleY(ratio);
                Log.i("onMoving", "ratio1:" + ratio);
            } else if (ratio > 1) {
                imageView.setScaleX(1);
                imageView.setScaleY(1);
                Log.i("onMoving", "ratio2:1");
            }
        } else {
            // Outside a drag, the icon is only reset once the header has shrunk back below the
            // minimum ratio.
            if (ratio < MIN_SCALE) {
                imageView.setScaleX(MIN_SCALE);
                imageView.setScaleY(MIN_SCALE);
            }
        }
        AppMethodBeat.o(26065);
    }

    private void setImageView(float ratio) {
        AppMethodBeat.i(26066);
        int index = getFrameIndex(ratio);
        // Ratios past 1 can yield an index beyond the array; those all show the last frame.
        if (index < frameIds.length) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, frameIds[index]));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, frameIds[frameIds.length - 1]));
        }
        AppMethodBeat.o(26066);
    }

    private int getFrameIndex(float ratio) {
        float temp = ratio - INITIAL_SCALE;
        // Maps ratios 0.3 to 1 onto indexes 0 to 12. Example: ratio 0.5 gives 0.2 * 12 / 0.7 =
        // 3.43, so index 3; ratio 1.3 gives 17, which setImageView clamps.
        int index = (int)((temp < 0 ? 0 : temp) * (frameIds.length - 1) / (1 - INITIAL_SCALE));
        return index;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppMethodBeat.i(26067);
        super.onReleased(refreshLayout, height, maxDragHeight);
        startAnimation();
        AppMethodBeat.o(26067);
    }

    private void startAnimation() {
        AppMethodBeat.i(26068);
        // Stopping first means start() plays again from the first frame, since start() does
        // nothing on a running animation.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        imageView.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        AppMethodBeat.o(26068);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        AppMethodBeat.i(26069);
        loadingAnimation.stop();
        imageView.setScaleX(MIN_SCALE);
        imageView.setScaleY(MIN_SCALE);
        // Shows the same image as the last entry of frameIds, so the header closes on the drag's
        // final frame.
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bx_loading_027));
        int result = super.onFinish(refreshLayout, success);
        AppMethodBeat.o(26069);
        return result;
    }
}
