/*
 * Static holder for the Application and an indicator style value shared across the library.
 * setApplication should run before getApplication or getAppContext. Both getters return the same
 * stored object and give null until it is set.
 */
package com.velvatra.lux;

import android.app.Application;
import android.content.Context;

import com.velvatra.lux.component.indicator.LuxIndicator;

public class Lux {

    public static Application application;

    @LuxIndicator.Type
    public static int indicatorType;

    public static class Builder {
    }

    /**
     * 获取项目中的ApplicationContext
     *
     * @return Application
     */
    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static void setApplication(Application mApplication) {
        Lux.application = mApplication;
    }


    /**
     * 指示器样式
     *
     * @return 样式文件
     */
    public static int getIndicatorType() {
        return indicatorType;
    }
}
