/*
 * Runs two-phase startup for registered modules. initModules asks each module, in registration
 * order, whether it wants the current process. It runs the main part of each module that agrees,
 * with the start and end hooks around it. After that loop it starts one thread named ModuleInit,
 * which runs the background parts of the same modules in the same order. The hooks do nothing
 * until a subclass overrides them.
 */
package com.velvatra.moduleinit;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered modules that should init in this process: their main part on the calling
 * (main) thread in registration order, then their background part on one init thread.
 */
public abstract class ModuleInitManager {

    /**
     * Kept in registration order. Register every module before initModules runs, because adding to
     * this ArrayList while initModules iterates it makes the iterator throw
     * ConcurrentModificationException.
     */
    private final List<IModuleInit> modules = new ArrayList<>();

    public void registerModule(IModuleInit module) {
        if (module != null) {
            modules.add(module);
        }
    }

    public void initModules(Application application) {
        String processName = currentProcessName(application);
        // Only modules that accepted shouldInit get a background phase, so a module skipped here
        // gets neither part.
        final List<IModuleInit> started = new ArrayList<>();
        for (IModuleInit module : modules) {
            if (!module.shouldInit(application, processName)) {
                continue;
            }
            started.add(module);
            onMainInitStart(module.tag());
            module.initOnMain(application);
            onMainInitEnd(module.tag());
        }
        final Application app = application;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (IModuleInit module : started) {
                    onAsyncInitStart(module.tag());
                    module.initInBackground(app);
                    onAsyncInitEnd(module.tag());
                }
            }
        }, "ModuleInit");
        // The thread is not joined, so initModules returns while background parts may still be
        // running.
        thread.start();
    }

    public void onMainInitStart(String tag) {
    }

    public void onMainInitEnd(String tag) {
    }

    public void onAsyncInitStart(String tag) {
    }

    public void onAsyncInitEnd(String tag) {
    }

    private static String currentProcessName(Application application) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            return name != null || application == null ? name : application.getPackageName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // An empty read returns -1, so the scan stops at once and the name is the empty
            // string. A name with no NUL within the first 256 bytes keeps only those 256 bytes.
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return application == null ? null : application.getPackageName();
        }
    }
}
