/*
 * Answers Doric appConfig get calls by looking up one key in the JSON configuration held by
 * ConfigService. get checks that key is a string and hands it to getValue. getValue rejects with a
 * message when the config or the value is missing. It converts a List into an org.json JSONArray
 * element by element and passes any other value through DoricUtils.toJavaValue.
 */
package com.velvatra.doric.common;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.configservice.ConfigService;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.DoricUtils;

@DoricPlugin(
        name = "appConfig"
)
public class DoricConfigServicePlugin extends DoricJavaPlugin {
    public DoricConfigServicePlugin(DoricContext doricContext) {
        super(doricContext);
    }

    private void getValue(String key, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{key, promise}, this, false, 10395, 1).isSupported) {
            AppMethodBeat.i(36559);
            JSONObject config = ConfigService.getInstance().getJson();
            if (config == null) {
                promise.reject(new JavaValue("config is null"));
                AppMethodBeat.o(36559);
            } else {
                Object value = config.get(key);
                if (value == null) {
                    promise.reject(new JavaValue("value is null"));
                    AppMethodBeat.o(36559);
                } else {
                    // The finally block closes the AppMethodBeat trace even on the early return
                    // after resolving a non-list value. Any conversion exception is printed, and
                    // the promise is rejected with its message.
                    try {
                        JSONArray array;
                        if (!(value instanceof List)) {
                            promise.resolve(DoricUtils.toJavaValue(value));
                            return;
                        }

                        // Elements are put into the array as they are; for example, a list holding
                        // 1 and "a" becomes the JSON array [1,"a"].
                        array = new JSONArray();
                        Iterator iterator = ((List)value).iterator();
                        while(iterator.hasNext()) {
                            Object item = iterator.next();
                            array.put(item);
                        }

                        promise.resolve(new JavaValue(array));
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.reject(new JavaValue(e.getMessage()));
                    } finally {
                        AppMethodBeat.o(36559);
                    }
                }
            }
        }
    }

    @DoricMethod
    public void get(JSObject params, DoricPromise promise) {
        if (!PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10395, 0).isSupported) {
            AppMethodBeat.i(36557);
            JSValue key = params.getProperty("key");
            // A missing or non-string key leaves the promise unsettled, since nothing here
            // resolves or rejects it.
            if (key.isString()) {
                this.getValue(key.asString().value(), promise);
            }

            AppMethodBeat.o(36557);
        }
    }
}
