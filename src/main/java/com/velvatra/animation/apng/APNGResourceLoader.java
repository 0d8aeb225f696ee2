/*
 * Deprecated resource loader; its protected constructor passes a null context and resource id 0.
 */
package com.velvatra.animation.apng;

import com.velvatra.animation.loader.ResourceStreamLoader;

/**
 * apng资源加载器
 */
@Deprecated
public class APNGResourceLoader extends ResourceStreamLoader {


    protected APNGResourceLoader() {
        super(null, 0);
    }

}
