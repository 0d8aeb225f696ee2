/*
 * Deprecated asset loader; its protected constructor passes null context and path to
 * AssetStreamLoader.
 */
package com.velvatra.animation.apng;

import com.velvatra.animation.loader.AssetStreamLoader;

/**
 * APNG动画资源，assets目录下加载加载器。
 */
@Deprecated
public class APNGAssetLoader extends AssetStreamLoader {

    protected APNGAssetLoader() {
        super(null, null);
    }

}
