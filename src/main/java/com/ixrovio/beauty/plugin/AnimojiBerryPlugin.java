/*
 * Implements IRenderPlugin with no fields and no methods of its own.
 */
package com.ixrovio.beauty.plugin;

/**
 * Animoji渲染插件
 */
public class AnimojiBerryPlugin implements IRenderPlugin {
    public AnimojiBerryPlugin() {
    }
}
