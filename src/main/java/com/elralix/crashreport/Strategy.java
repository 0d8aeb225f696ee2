/*
 * Decides whether a crash type is enabled and may be uploaded.
 */
package com.elralix.crashreport;

import android.app.Application;

public interface Strategy {
    boolean shouldReport(int type, boolean isForce, Application application);
    boolean isEnabled(int type);
}
