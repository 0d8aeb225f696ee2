/*
 * Opens a new FileInputStream on the stored path at every obtain call, so each stream starts at
 * byte zero.
 */
package com.velvatra.animation.loader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从文件读取动画资源
 */
public class FileLoader implements Loader {

    private final String path;

    public FileLoader(String path) {
        this.path = path;
    }

    @Override
    public InputStream obtain() throws IOException {
        return new FileInputStream(path);
    }
}
