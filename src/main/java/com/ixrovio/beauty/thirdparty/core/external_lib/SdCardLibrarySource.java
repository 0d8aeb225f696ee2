package com.ixrovio.beauty.thirdparty.core.external_lib;

/**
 * 从sd卡加载库.
 */
public class SdCardLibrarySource implements LibrarySource {
}
