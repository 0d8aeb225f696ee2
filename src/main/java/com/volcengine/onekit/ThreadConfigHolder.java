/*
 * Holds a ThreadConfig, an interface with no members, set to a new ThreadPoolConfig on
 * construction.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * ThreadConfigHolder
 */
public class ThreadConfigHolder {

    public ThreadConfig config;

    public ThreadConfigHolder() {
        AppMethodBeat.i(49912);
        config = new ThreadPoolConfig();
        AppMethodBeat.o(49912);
    }

    public interface ThreadConfig {
    }
}
