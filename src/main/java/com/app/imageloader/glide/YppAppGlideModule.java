package com.app.imageloader.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide module: network images are fetched by HttpUrlFetcher, so downloads are monitored
 * and may be rewritten by YPPImageSdk's url listener. It also makes Glide's generated GlideApp API.
 */
@GlideModule
public final class YppAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new HttpUrlLoader.Factory());
    }

    /**
     * Every module is declared here, so Glide does not scan the manifest for old-style ones.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
