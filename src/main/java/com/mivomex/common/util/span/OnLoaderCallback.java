/*
 * Hands a finished image load's drawable back to its requester.
 */
package com.mivomex.common.util.span;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成的回调
 */
public interface OnLoaderCallback {

    void onLoaded(Drawable drawable);
}
