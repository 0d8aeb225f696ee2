package com.velvatra.moduleinit;

import android.app.Application;

/**
 * A module started by ModuleInitManager: initOnMain runs on the main thread in registration order,
 * initInBackground afterwards on the init thread.
 */
public interface IModuleInit {

    String tag();

    boolean shouldInit(Application application, String processName);

    void initOnMain(Application application);

    void initInBackground(Application application);
}
