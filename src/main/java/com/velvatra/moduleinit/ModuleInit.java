package com.velvatra.moduleinit;

import android.app.Application;

/**
 * Base of the module inits. Modules override either initOnMain/initInBackground or the older
 * names: init or onInit, then postInit or onPostInit, run on the main thread; asyncInit runs in
 * the background.
 */
public abstract class ModuleInit implements IModuleInit {

    @Override
    public boolean shouldInit(Application application, String processName) {
        return true;
    }

    @Override
    public void initOnMain(Application application) {
        init(application);
        postInit(application);
        afterInit(application);
    }

    @Override
    public void initInBackground(Application application) {
        asyncInit(application);
    }

    public void init(Application application) {
        onInit(application);
    }

    public void onInit(Application application) {
    }

    public void postInit(Application application) {
        onPostInit(application);
    }

    public void onPostInit(Application application) {
    }

    public void asyncInit(Application application) {
    }

    public void afterInit(Application application) {
    }
}
