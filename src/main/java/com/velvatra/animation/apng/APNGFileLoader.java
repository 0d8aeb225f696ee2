/*
 * Deprecated file loader; its protected constructor passes a null path to FileLoader.
 */
package com.velvatra.animation.apng;

import com.velvatra.animation.loader.FileLoader;

/**
 * APNG 动画资源，文件加载器
 */
@Deprecated
public class APNGFileLoader extends FileLoader {

    protected APNGFileLoader() {
        super(null);
    }

}
