/*
 * A load-more footer for SmartRefreshLayout that shows a Material spinning progress ring inside a
 * white circle centred in the footer. The ring runs only while the layout is loading:
 * onStartAnimator starts it, and onFinish or detaching from the window stops it. The Translate
 * spinner style makes the footer move in with the content rather than stay fixed behind it.
 */
package com.elralix.ui.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.elralix.ui.R;
import com.velvatra.util.base.ResourceUtils;

public class MaterialFooter extends InternalAbstract implements RefreshFooter {

    private static final float DEFAULT_SCALE = 0.8f;
    private final int circleSize;
    private int pendingHeight;
    private boolean noMoreData;
    private ImageView circleImageView;
    private MaterialProgressDrawable progressDrawable;
    private RefreshState refreshState;

    public MaterialFooter(Context context) {
        this(context, null);
    }

    public MaterialFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(ResourceUtils.getDimensionPixelSize(R.dimen.refresh_header_height));
        circleSize = ResourceUtils.getDimensionPixelSize(R.dimen.circle_image_size);
        progressDrawable = new MaterialProgressDrawable(this);
        // 255 is full opacity for the ring; the colours it cycles through come from a resource
        // array.
        progressDrawable.setAlpha(255);
        progressDrawable.setColorSchemeColors(ResourceUtils.getIntArray(R.array.refresh_loading_colors));
        circleImageView = new CircleImageView(context, Color.WHITE);
        circleImageView.setImageDrawable(progressDrawable);
        addView(circleImageView);
        // The params come from this RelativeLayout's addView, so the cast holds and the centring
        // rule still applies before the first layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleImageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressDrawable.stop();
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        progressDrawable.stop();
        return 0;
    }
}
