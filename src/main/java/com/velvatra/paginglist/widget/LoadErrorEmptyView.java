/*
 * Overlay that shows one of three containers (loading, error or empty) according to a status value
 * and hides itself on success. It inflates its layout, finds the containers and their text and
 * image views, wires the retry button to a single listener, and then lets a process-wide theme
 * hook restyle it. Setters can swap a container's content, its image or its text. Replacing the
 * error content looks for the retry button again inside the new view.
 */
package com.velvatra.paginglist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvatra.paginglist.R;
import com.velvatra.paginglist.interfaces.IDefaultThemeInitializer;

/**
 * 列表使用的加载、错误、空视图
 */
public class LoadErrorEmptyView extends FrameLayout {

    //视图状态
    public static final int STATUS_SUCCESS = 0; //成功
    public static final int STATUS_LOADING = 1; //加载中
    public static final int STATUS_FAIL = 2; //错误
    public static final int STATUS_EMPTY = 3; //空视图

    /**
     * Static, so one initializer styles every view built after it is set; views already built are
     * not restyled.
     */
    public static IDefaultThemeInitializer defaultThemeInitializer;

    //加载中
    public LinearLayout loadingLayout;

    //空视图
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public ImageView emptyImage;

    //出错
    public LinearLayout errorLayout;
    public TextView errorText;
    public ImageView errorImage;

    public TextView retryView;

    //监听
    public LoadRetryListener retryListener;

    //当前状态
    public int netStatus = STATUS_SUCCESS;
    public int emptyImageRes;
    public int errorImageRes;

    /**
     * Hold the last texts passed to setErrorText and setEmptyText, which also write them into the
     * text views.
     */
    public String errorTextValue = "\u7cdf\u7cd5\uff0c\u58f0\u97f3\u4fe1\u53f7\u7a81\u7136\u4e2d\u65ad";
    public String emptyTextValue = "\u6682\u65e0\u6570\u636e";

    public LoadErrorEmptyView(@Nullable Context context) {
        this(context, null);
    }

    public LoadErrorEmptyView(@Nullable Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Inflated into this view, so the ids below are looked up among its children.
        inflate(getContext(), R.layout.paginglist_loading_error_empty_view, this);

        //获取各视图
        loadingLayout = findViewById(R.id.loadingLl);

        emptyLayout = findViewById(R.id.emptyLl);
        emptyText = findViewById(R.id.emptyTv);
        emptyImage = findViewById(R.id.emptyIv);

        errorLayout = findViewById(R.id.errorLl);
        errorText = findViewById(R.id.errorTv);
        errorImage = findViewById(R.id.errorIv);
        retryView = findViewById(R.id.retryTv);
        // The listener is read at click time, so one set later still receives clicks.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry(view);
                }
            }
        });

        // Applied last so the theme can change any view found above.
        if (defaultThemeInitializer != null) {
            defaultThemeInitializer.applyTheme(this);
        }
    }

    public void setRetryListener(LoadRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 设置空视图
     */
    public void setEmptyView(@Nullable View view) {
        if (emptyLayout != null) {
            // Every current child is removed first, so the container holds only the given view.
            emptyLayout.removeAllViews();
            emptyLayout.addView(view);
        }
    }

    /**
     * 设置加载时视图
     */
    public void setLoadingView(View view) {
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout.addView(view);
        }
    }

    /**
     * 设置全屏加载时的图片
     * 会替换掉loadingView
     */
    public void setFullScreenLoadImageResource(@DrawableRes int resId) {
        // The image is shown in a TopCropImageView that fills the loading container and replaces
        // whatever was there.
        TopCropImageView errorTopCropImageView = new TopCropImageView(getContext());
        errorTopCropImageView.setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorTopCropImageView.setImageResource(resId);
        setLoadingView(errorTopCropImageView);
    }

    public void setLoadAPNGImageResource(@RawRes int drawable) {
        // Replaces the loading content with a new CommonLoadingView playing the given animation; a
        // 0 id gives one with no animation.
        CommonLoadingView loadingView = new CommonLoadingView(this.getContext());
        loadingView.setLayoutParams((new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
        loadingView.setAPNGDrawableResId(drawable);
        setLoadingView(loadingView);
    }

    /**
     * 设置错误视图
     */
    public void setErrorView(View view) {
        if (errorLayout != null) {
            errorLayout.removeAllViews();
            errorLayout.addView(view);
            // The old retry reference is replaced by the one inside the new view, or by null if it
            // has none, and the shared listener is attached to it.
            retryView = errorLayout.findViewById(R.id.retryTv);
            if (retryView != null) {
                retryView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (retryListener != null) {
                            retryListener.onRetry(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * 网络连接状态
     */
    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
        // Each listed status shows exactly one container, and success hides all three. An unlisted
        // value takes the default branch and hides every container, yet the final call below shows
        // this view because the value is not STATUS_SUCCESS.
        switch (this.netStatus) {
            case STATUS_LOADING:
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case STATUS_FAIL:
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                break;
            case STATUS_EMPTY:
                emptyLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;
            case STATUS_SUCCESS:
            default: {
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                setVisibility(GONE);
                break;
            }
        }
        // This final call decides the whole view's visibility for every status: gone on success,
        // visible otherwise.
        setVisibility(this.netStatus == STATUS_SUCCESS ? GONE : VISIBLE);
    }

    //设置重新请求数据
    public interface LoadRetryListener {
        void onRetry(View view);
    }

    /**
     * 设置空视图图片
     */
    public void setEmptyImageResource(@DrawableRes int drawAbleImageRes) {
        emptyImageRes = drawAbleImageRes;
        // The resource id is kept even when the image view is missing.
        if (emptyImage != null) {
            emptyImage.setImageResource(drawAbleImageRes);
        }
    }

    /**
     * 设置空视图文案
     */
    public void setEmptyText(@Nullable String text) {
        emptyTextValue = text;
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    /**
     * 设置错误图片
     */
    public void setErrorImageResource(@DrawableRes int drawableImageErrorRes) {
        errorImageRes = drawableImageErrorRes;
        if (errorImage != null) {
            errorImage.setImageResource(drawableImageErrorRes);
        }
    }

    /**
     * 设置错误文案
     */
    public void setErrorText(@Nullable String text) {
        errorTextValue = text;
        if (errorText != null) {
            errorText.setText(text);
        }
    }

    /**
     * Takes effect only for views built after this call; passing null stops later views from being
     * themed.
     */
    public static void setDefaultThemeInitializer(IDefaultThemeInitializer initializer) {
        LoadErrorEmptyView.defaultThemeInitializer = initializer;
    }
}
