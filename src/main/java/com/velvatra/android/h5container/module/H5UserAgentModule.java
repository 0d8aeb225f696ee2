package com.velvatra.android.h5container.module;

/**
 * 自定义UA
 *
 */

public interface H5UserAgentModule {
}
