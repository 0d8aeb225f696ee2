// Stand-in for the Volcengine OneKit base app information, set up from the application context.
package com.volcengine.onekit.service;

import android.content.Context;

public abstract class AbsAppInfo implements AppInfo {
    protected Context context;

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
