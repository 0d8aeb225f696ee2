/*
 * Full-size loading indicator that plays an animated PNG in an ImageView inflated from its own
 * layout. The animation follows visibility: showing the view restarts it, while hiding the view or
 * detaching it from the window stops it.
 */
package com.velvatra.paginglist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.paginglist.R;

public class CommonLoadingView extends FrameLayout {

    public ImageView imageView;
    public int resId;
    public APNGDrawable apngDrawable;

    public CommonLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the image view exists before any setter is called.
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.paginglist_common_loading_layout, this);
        imageView = findViewById(R.id.loadingIv);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (apngDrawable != null) {
            apngDrawable.stop();
        }
    }

    public void setAPNGDrawableResId(@RawRes int resId) {
        this.resId = resId;
        // A 0 id only records the value and keeps any drawable already set.
        if (resId != 0) {
            apngDrawable = APNGDrawable.fromResource(getContext(), resId);
            apngDrawable.setLoopLimit(0);
            imageView.setImageDrawable(apngDrawable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Null until a drawable is set, which also covers visibility calls made while the view is
        // still being built.
        if (apngDrawable != null) {
            if (visibility == View.VISIBLE) {
                if (!apngDrawable.isRunning()) {
                    // Calling stop before start restarts an animation that is not running.
                    apngDrawable.stop();
                    apngDrawable.start();
                }
            } else {
                apngDrawable.stop();
            }
        }
    }


}
