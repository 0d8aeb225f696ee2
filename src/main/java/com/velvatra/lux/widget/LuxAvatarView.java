package com.velvatra.lux.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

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

    /**
     * Loads the avatar at url as a circle.
     */
    public void loadAvatar(@Nullable String url) {
        setCircleType(1);
        loadString(url);
    }
}
