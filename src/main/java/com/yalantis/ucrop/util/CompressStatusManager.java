/*
 * Keeps one shared, lazily created instance that carries an enabled flag, which starts true and is
 * read or changed through the getter and setter.
 */
package com.yalantis.ucrop.util;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 压缩状态管理
 */
public class CompressStatusManager {

    public boolean enabled = true;

    public static CompressStatusManager instance;

    /**
     * Creates the instance on the first call, then returns that same one.
     */
    public static CompressStatusManager getInstance() {
        AppMethodBeat.i(80602);
        if (instance == null) {
            instance = new CompressStatusManager();
        }
        CompressStatusManager result = instance;
        AppMethodBeat.o(80602);
        return result;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
