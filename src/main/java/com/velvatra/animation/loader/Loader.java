/*
 * Implemented by the asset, file and resource loaders, each opening its own source.
 */
package com.velvatra.animation.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 动画资源加载器：每次调用都返回一个从头读取的新流
 */
public interface Loader {

    InputStream obtain() throws IOException;
}
