/*
 * Registers the image_cloud module with ModuleInit. shouldInit accepts only the process whose name
 * equals the package name. initOnMain then gives the ImageClodManager singleton the application,
 * loads cloud info from JSON and preloads the image cloud file, in that order. initInBackground
 * does nothing. Both overridden hooks with bodies check PatchDispatcher first and return the
 * patched outcome when it is supported.
 */
package com.elralix.imageviewcloud;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.moduleinit.ModuleInit;

public class ImageClodInit extends ModuleInit {
    @Override
    public String tag() {
        return "image_cloud";
    }

    /**
     * 判断是否是主进程，不是直接返回false
     * @param application
     * @param procName
     * @return
     */
    @Override
    public boolean shouldInit(Application application, String procName) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{application, procName}, this, false, 16726, 1);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(19066);
        // A process whose name differs from the package name, such as one with a suffix after a
        // colon, gets false, so initOnMain's work is skipped there.
        boolean shouldInit = application.getPackageName().equals(procName);
        AppMethodBeat.o(19066);
        return shouldInit;
    }

    @Override
    public void initOnMain(Application application) {
        if (PatchDispatcher.dispatch(new Object[]{application}, this, false, 16726, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19064);
        ImageClodManager manager = ImageClodManager.INSTANCE;
        manager.setContext(application);
        manager.loadCloudInfoFromJson();
        manager.preLoadImageCloudFile();
        AppMethodBeat.o(19064);
    }

    @Override
    public void initInBackground(Application application) {
    }
}
