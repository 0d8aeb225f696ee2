// Stand-in for the Volcengine OneKit init options.
package com.volcengine.onekit.model;

import android.content.Context;

public class InitOptions {
    /** Whether components marked disabled are skipped. */
    public boolean allowDisabled = true;

    public static InitOptions fromContext(Context context) {
        return new InitOptions();
    }
}
