/*
 * Static init hands the application to the DebugService singleton at startup.
 */
package com.velvatra.bugkit;

import android.app.Application;

import com.velvatra.debugservice.DebugService;

/**
 * 调试工具入口：应用启动时初始化调试服务，调试面板由 ARouter 提供的实现决定
 */
public interface IYppBugKit {

    static void init(Application application) {
        DebugService.getInstance().init(application);
    }
}
