package com.mivomex.common.util.span;

import android.net.Uri;

/**
 * 由调用方实现的图片加载: 加载 uri, 完成后调用 callback
 */
public interface OnLoaderImplCallback {

    void load(Uri uri, OnLoaderCallback callback);
}
