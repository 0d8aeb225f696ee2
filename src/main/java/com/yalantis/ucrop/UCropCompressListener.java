package com.yalantis.ucrop;

/**
 * 压缩回调
 */
public interface UCropCompressListener {
}
