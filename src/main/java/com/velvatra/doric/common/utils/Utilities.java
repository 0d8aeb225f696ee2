package com.velvatra.doric.common.utils;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

/**
 * Doric 插件的公共方法
 */
public class Utilities {

    /**
     * A promise for the JS callback whose id is params[key]; null when params has no such string.
     */
    public static DoricPromise obtainDoricPromise(DoricContext context, JSObject params, String key) {
        if (params == null || key == null) {
            return null;
        }
        JSValue value = params.getProperty(key);
        if (value == null || !value.isString()) {
            return null;
        }
        return new DoricPromise(context, value.asString().value());
    }
}
