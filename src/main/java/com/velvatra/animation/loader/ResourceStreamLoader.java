/*
 * Each obtain call opens the stored resource id again as a raw stream.
 */
package com.velvatra.animation.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 res（raw / drawable）读取动画资源
 */
public class ResourceStreamLoader implements Loader {

    private final Context context;
    private final int resId;

    public ResourceStreamLoader(Context context, int resId) {
        // Keeps the application context rather than the one passed in. A null context stays null
        // and is not checked until obtain runs.
        this.context = context == null ? null : context.getApplicationContext();
        this.resId = resId;
    }

    @Override
    public InputStream obtain() throws IOException {
        return context.getResources().openRawResource(resId);
    }
}
