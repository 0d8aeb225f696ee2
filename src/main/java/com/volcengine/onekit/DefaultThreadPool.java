package com.volcengine.onekit;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * ThreadPool
 */
public class DefaultThreadPool extends ThreadPoolExecutor {

    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected DefaultThreadPool() {
        super(0, 0, 0, null,null);
    }
}
