package com.velvatra.android.luxalbum.ui.preview;

/**
 * 相册预览页
 */
public class PreViewSourcePage {
}
