/*
 * Gives out a new stream for the asset path each time obtain is called.
 */
package com.velvatra.animation.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 目录读取动画资源
 */
public class AssetStreamLoader implements Loader {

    private final Context context;
    private final String assetPath;

    public AssetStreamLoader(Context context, String assetPath) {
        // Stores the application context instead of the given one, so the loader does not keep the
        // caller's context alive. A null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    public InputStream obtain() throws IOException {
        return context.getAssets().open(assetPath);
    }
}
