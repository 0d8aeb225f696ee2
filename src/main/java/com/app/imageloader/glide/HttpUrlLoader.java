/*
 * Glide model loader that turns every GlideUrl into a load backed by a new HttpUrlFetcher. Loaders
 * built by one Factory share that factory's 500-entry ModelCache, which maps a URL to the first
 * equal GlideUrl instance seen. Each load reads its connect and read timeout from the TIMEOUT
 * option.
 */
package com.app.imageloader.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * A timeout in milliseconds to be used to configure both the connect and read timeout for
     * {@link HttpURLConnection HttpURLConnections}.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 15000);

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
            @NonNull Options options) {
        GlideUrl url = model;
        // Width and height are fixed at 0, so the cache key is the model alone; on a miss the
        // model is stored as its own canonical instance.
        if (modelCache != null) {
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = options.get(TIMEOUT);
        // The fetcher does nothing until Glide calls loadData on it.
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so this loader claims all URL models it is registered for.
        return true;
    }

    /**
     * The default factory for {@link HttpUrlLoader HttpUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created once per factory and passed to every loader that factory builds.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }


        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlLoader() {
        // Without a cache, buildLoadData uses each model as given.
        this(null);
    }

    public HttpUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }
}
