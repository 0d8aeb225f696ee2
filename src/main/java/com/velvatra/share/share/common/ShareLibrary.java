package com.velvatra.share.share.common;

/**
 * ShareRegistry.register hands a library to the singleton, which calls load on the shared registry
 * right away.
 */
public abstract class ShareLibrary
{
    /**
     * Implementations of this method should load {@link com.velvatra.share.share.strategy.IShareStrategy} implementation into
     * an provided registry.
     *
     * @param registry Registry to load library into.
     */
    public abstract void load(ShareRegistry registry);
}
