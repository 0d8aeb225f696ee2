/*
 * Keeps one eagerly created, process-wide instance that stores an optional creator of loading and
 * error views. Callers register the creator with the setter and read it back later.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.view.View;

public class YPPDoricInit {

    private static YPPDoricInit instance = new YPPDoricInit();

    public static YPPDoricInit getInstance() {
        return instance;
    }

    public interface DefaultStatusViewCreator {
        View createLoadingView(Context context);

        View createErrorView(Context context);
    }

    /**
     * Stays null until setDefaultStatusViewCreator is called, so readers must handle a null value.
     */
    private DefaultStatusViewCreator defaultStatusViewCreator;

    public DefaultStatusViewCreator getDefaultStatusViewCreator() {
        return defaultStatusViewCreator;
    }

    public void setDefaultStatusViewCreator(DefaultStatusViewCreator defaultStatusViewCreator) {
        this.defaultStatusViewCreator = defaultStatusViewCreator;
    }
}
