/*
 * Supplies a load-more footer for a SmartRefreshLayout list: it inflates an icon and a loading
 * label, spins the icon while loading runs, and stops it on finish. The rotation is built once in
 * initView and reused for every load, so it must exist before either callback runs, which the
 * constructors guarantee.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.mivomex.common.R;

public class CommonRefreshFoot extends InternalAbstract implements RefreshFooter {

    private ImageView loadMoreIcon;

    private TextView loadMoreText;

    private RotateAnimation rotateAnimation;

    public CommonRefreshFoot(Context context) {
        this(context, null);
    }

    public CommonRefreshFoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // With attachToRoot set to true, the inflater returns this view itself, so the lookups
        // below search the children just inflated into it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, this, true);
        loadMoreIcon = view.findViewById(R.id.ivLoadMore);
        loadMoreText = view.findViewById(R.id.tvLoadMore);
        loadMoreIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3));
        // The pivot is at 0.5 of the icon's own width and height, so it turns about its centre:
        // one full turn every 1000 ms at constant speed, repeating until cleared.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadMoreText.setText(R.string.loading);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Clearing first makes the spin restart from 0 degrees if an earlier run is still
        // attached.
        loadMoreIcon.clearAnimation();
        loadMoreIcon.startAnimation(rotateAnimation);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadMoreIcon.clearAnimation();
        // Zero asks the refresh layout to add no delay before it ends the load-more animation.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
