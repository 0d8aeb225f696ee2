/*
 * Builds the string maps that AnalyticProvider stores as records. YppRecordBuider holds a map of
 * fields. putField adds a pair only when the key is non-empty and the value is non-null. setArgs
 * stores an argument map both as joined key=value text and as JSON, and build returns the fields
 * after dropping null and empty keys. The subclasses preset fields in their constructors or add
 * typed setters on top of putField. Builders are mutable, and build hands back the builder's own
 * map.
 */
package com.velvatra.yppanalytic.sdk.function;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticField;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class YppRecordBuilders {

    public static class YppRecordBuider {

        /**
         * build returns this same map, so later putField calls on the builder also change a map
         * already returned.
         */
        public Map<String, String> fields = new HashMap<String, String>();

        public YppRecordBuider() {
            super();
            AppMethodBeat.i(36581);
            AppMethodBeat.o(36581);
        }

        /**
         * 清除空key
         */
        public static Map<String, String> removeEmptyKeys(Map<String, String> map) {
            // Removes the null key and the empty key from the given map itself and returns that
            // map; a null map is returned as null.
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{map}, null, true, 17506, 3);
            if (patchResult.isSupported) {
                return (Map<String, String>) (patchResult.result);
            }
            AppMethodBeat.i(36586);
            if (map != null) {
                map.remove(null);
                map.remove("");
            }
            AppMethodBeat.o(36586);
            return map;
        }

        public Map<String, String> build() {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17506, 2);
            if (patchResult.isSupported) {
                return (Map<String, String>) (patchResult.result);
            }
            AppMethodBeat.i(36585);
            Map<String, String> result = removeEmptyKeys(this.fields);
            AppMethodBeat.o(36585);
            return result;
        }

        /**
         * Example: {a=1, b=2} gives "a=1,b=2", in the map's iteration order. A null value is
         * appended as "null". A null or empty map gives "".
         */
        public final String toArgsString(Map<String, String> args) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{args}, this, false, 17506, 4);
            if (patchResult.isSupported) {
                return (String) (patchResult.result);
            }
            AppMethodBeat.i(36587);
            if (args == null) {
                AppMethodBeat.o(36587);
                return "";
            }

            StringBuilder toKV = new StringBuilder();
            Set<String> keys = args.keySet();
            for (String key : keys) {
                toKV.append(key).append("=").append(args.get(key)).append(",");
            }

            String result = toKV.toString();
            if (!TextUtils.isEmpty(result)) {
                // Drops the comma left after the last pair.
                result = result.substring(0, result.length() - 1);
                AppMethodBeat.o(36587);
                return result;
            }
            AppMethodBeat.o(36587);
            return "";
        }

        /**
         * Null args leaves the fields unchanged. If JSON conversion throws, the text form stays
         * stored and the JSON field is skipped.
         */
        public YppRecordBuider setArgs(Map<String, String> args) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{args}, this, false, 17506, 1);
            if (patchResult.isSupported) {
                return (YppRecordBuider) (patchResult.result);
            }
            AppMethodBeat.i(36584);
            if (args != null) {
                fields.put(AnalyticField.ARGS.value, toArgsString(args));
                try {
                    String result = JSON.toJSONString(args);
                    fields.put(AnalyticField.ARGS_JSON.value, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(36584);
            return this;
        }

        /**
         * Bad input is logged and ignored instead of thrown, so a chain of calls keeps going. A
         * valid pair replaces any earlier value under its key.
         */
        public YppRecordBuider putField(String key, String value) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 17506, 0);
            if (patchResult.isSupported) {
                return (YppRecordBuider) (patchResult.result);
            }
            AppMethodBeat.i(36583);
            if (TextUtils.isEmpty(key) || value == null) {
                AnalyticLogUtils.log("YppCustomAnalytic", "key is null or key is empty or value is null,please check it!");
            } else {
                fields.remove(key);
                fields.put(key, value);
            }
            AppMethodBeat.o(36583);
            return this;
        }

    }

    /**
     * 页面打点
     */
    public static class YppRecordPageBuilder extends YppRecordBuider {
    }

    /**
     * 自定义事件
     */
    public static class YppRecordEventBuilder extends YppRecordBuider {
        /**
         * The event id and ARG3 are always set; ARG1 is set only when type is non-empty.
         */
        public YppRecordEventBuilder(String type) {
            super();
            AppMethodBeat.i(36588);
            if (!TextUtils.isEmpty(type)) {
                super.putField(AnalyticField.ARG1.value, type);
            }
            super.putField(AnalyticField.EVENT_ID.value, "19999");
            super.putField(AnalyticField.ARG3.value, "0");
            AppMethodBeat.o(36588);
        }

        public YppRecordEventBuilder page(String page) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17507, 1);
            if (patchResult.isSupported) {
                return (YppRecordEventBuilder) (patchResult.result);
            }
            AppMethodBeat.i(36590);
            // An empty page leaves any earlier page field in place.
            if (!TextUtils.isEmpty(page)) {
                super.putField(AnalyticField.PAGE.value, page);
            }
            AppMethodBeat.o(36590);
            return this;
        }
    }

    /**
     * 前后台
     */
    public static class YppRecordBackgroundBuilder extends YppRecordBuider {

        /**
         * Both durations are stored as decimal strings; for example, 8000 ms becomes "8000".
         */
        public YppRecordBackgroundBuilder(long foreground, long background) {
            super();
            AppMethodBeat.i(36580);
            try {
                super.putField(AnalyticField.ARG1.value, String.valueOf(foreground));
                super.putField(AnalyticField.ARG2.value, String.valueOf(background));
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.putField(AnalyticField.EVENT_ID.value, "1010");
            AppMethodBeat.o(36580);
        }
    }

    public static class YppTrackerBuilder extends YppRecordBuider {

        /**
         * There is no check here, so a null or empty id reaches putField, which logs it and stores
         * nothing.
         */
        public YppTrackerBuilder elementId(String elementId) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{elementId}, this, false, 17509, 0);
            if (patchResult.isSupported) {
                return (YppTrackerBuilder) (patchResult.result);
            }
            AppMethodBeat.i(36599);
            super.putField(AnalyticField.ELEMENTID.value, elementId);
            AppMethodBeat.o(36599);
            return this;
        }

        /**
         * Picks one of two event-id strings, replacing any event id set earlier.
         */
        public YppTrackerBuilder setEventFlag(boolean isExposure) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(isExposure)}, this, false, 17509, 1);
            if (patchResult.isSupported) {
                return (YppTrackerBuilder) (patchResult.result);
            }
            AppMethodBeat.i(36600);
            super.putField(AnalyticField.EVENT_ID.value, isExposure ? "19999" : "2001");
            AppMethodBeat.o(36600);
            return this;
        }

        public YppTrackerBuilder setArg1(String arg1) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{arg1}, this, false, 17509, 2);
            if (patchResult.isSupported) {
                return (YppTrackerBuilder) (patchResult.result);
            }
            AppMethodBeat.i(36602);
            // An empty arg1 is skipped without a log and leaves any earlier ARG1 in place.
            if (!TextUtils.isEmpty(arg1))
                super.putField(AnalyticField.ARG1.value, arg1);
            AppMethodBeat.o(36602);
            return this;
        }

        public YppTrackerBuilder pageId(String pageId) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{pageId}, this, false, 17509, 3);
            if (patchResult.isSupported) {
                return (YppTrackerBuilder) (patchResult.result);
            }
            AppMethodBeat.i(36604);
            // Same rule as setArg1: an empty pageId keeps any earlier page id.
            if (!TextUtils.isEmpty(pageId))
                super.putField(AnalyticField.PAGEID.value, pageId);
            AppMethodBeat.o(36604);
            return this;
        }
    }

}
