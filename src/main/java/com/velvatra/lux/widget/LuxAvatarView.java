package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.elralix.ui.widget.yppmageview.DrawablePlayListener;
import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * A user's avatar: a YppImageView drawn as a circle, with short builder-style setters.
 */
public class LuxAvatarView extends YppImageView {

    public LuxAvatarView(Context context) {
        this(context, null);
    }

    public LuxAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LuxAvatarView circleType(int circleType) {
        setCircleType(circleType);
        return this;
    }

    public LuxAvatarView borderWidth(int width) {
        setStrokeWidth(width);
        return this;
    }

    public LuxAvatarView placeholder(@DrawableRes int res) {
        setPlaceholderRes(res);
        return this;
    }

    public void load(@Nullable String url) {
        loadString(url);
    }

    public void loadResource(@DrawableRes int res) {
        loadResourceId(res);
    }

    /**
     * Drawn as a plain rectangle, neither circle nor rounded.
     */
    public void notCircle() {
        setCircleType(0);
    }

    public void setCornerRadius(int radius) {
        setRadius(radius);
    }

    public void setBorderWidth(int width) {
        setStrokeWidth(width);
    }

    public void setBorderColor(@ColorInt int color) {
        setStrokeColor(color);
    }

    public void setPlaceholder(@Nullable Drawable drawable) {
        setPlaceholderDrawable(drawable);
    }

    public void setDrawablePlayListener(DrawablePlayListener listener) {
        setPlayListener(listener);
    }

    /**
     * Drops the play listener and the image request, so a reused view starts empty.
     */
    public void release() {
        releaseAnimation();
        clearGlide();
    }

    /**
     * Loads the avatar at url as a circle.
     */
    public void loadAvatar(@Nullable String url) {
        setCircleType(1);
        loadString(url);
    }

    public void setAvatarUrl(@Nullable String url) {
        loadAvatar(url);
    }
}
