/*
 * Converts between Java objects and JSON with three libraries. Gson serializes objects and parses
 * text into classes or generic types; fastjson maps a JSONObject to a class and reads its strings;
 * org.json parses text and reads strings. Every method turns bad input and exceptions into a
 * fallback instead of throwing: "" for strings, null for objects, and an empty org.json JSONObject
 * for parsing. Every method first passes its call to PatchDispatcher.dispatch and returns that
 * result when isSupported is set.
 */
package com.velvatra.util.base;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.reflect.Type;

public class JsonUtil {
    public JsonUtil() {
    }

    public static <T> String toJsonString(T t) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{t}, (Object)null, true, 17629, 0);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84300);
            if (t == null) {
                AppMethodBeat.o(84300);
                return "";
            } else {
                Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();

                try {
                    // A serialization failure prints its stack trace and yields "", the same value
                    // as a null input, so callers cannot tell the two apart.
                    String json = gson.toJson(t);
                    AppMethodBeat.o(84300);
                    return json;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(84300);
                    return "";
                }
            }
        }
    }

    public static <T> T fromJsonClass(String str, Class<T> tClass) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str, tClass}, (Object)null, true, 17629, 1);
        if (patchResult.isSupported) {
            return (T)patchResult.result;
        } else {
            AppMethodBeat.i(84301);
            // null or empty text returns null before Gson is built; malformed JSON or a type
            // mismatch is caught below and also gives null.
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(84301);
                return null;
            } else {
                Gson gson = new Gson();

                try {
                    T t = gson.fromJson(str, tClass);
                    AppMethodBeat.o(84301);
                    return t;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(84301);
                    return null;
                }
            }
        }
    }

    public static <T> T fromJsonWithTypeToken(String str, TypeToken<T> typeToken) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str, typeToken}, (Object)null, true, 17629, 2);
        if (patchResult.isSupported) {
            return (T)patchResult.result;
        } else {
            AppMethodBeat.i(84302);
            // Unlike fromJsonClass, there is no check for empty text here; a null typeToken throws
            // NullPointerException inside the try and so also returns null.
            Gson gson = (new GsonBuilder()).create();

            try {
                T t = gson.fromJson(str, typeToken.getType());
                AppMethodBeat.o(84302);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(84302);
                return null;
            }
        }
    }

    /**
     * For generic targets, pass a Type such as one taken from a TypeToken for List<String>; the
     * null and empty checks and the failure handling match fromJsonClass.
     */
    public static <T> T fromJsonType(String str, Type type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str, type}, (Object)null, true, 17629, 3);
        if (patchResult.isSupported) {
            return (T)patchResult.result;
        } else {
            AppMethodBeat.i(84304);
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(84304);
                return null;
            } else {
                Gson gson = new Gson();

                try {
                    T t = gson.fromJson(str, type);
                    AppMethodBeat.o(84304);
                    return t;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(84304);
                    return null;
                }
            }
        }
    }

    public static <T> T fromJsonNullSafe(String str, Type type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str, type}, (Object)null, true, 17629, 9);
        if (patchResult.isSupported) {
            return (T)patchResult.result;
        } else {
            AppMethodBeat.i(84312);
            Gson gson = new Gson();
            Object t = null;

            try {
                // Gives the same results as fromJsonType for null, empty and malformed text, but
                // parse failures are dropped without printing a stack trace.
                if (str != null && !"".equals(str)) {
                    t = gson.fromJson(str, type);
                }
            } catch (Exception e) {
            }

            AppMethodBeat.o(84312);
            return (T) t;
        }
    }

    public static <T> T fromJsonObject(JSONObject object, Class<T> t) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{object, t}, (Object)null, true, 17629, 5);
        if (patchResult.isSupported) {
            return (T)patchResult.result;
        } else {
            AppMethodBeat.i(84308);
            if (object == null) {
                AppMethodBeat.o(84308);
                return null;
            } else {
                try {
                    // fastjson maps the object's keys onto the properties of t; a mapping failure
                    // prints its stack trace and returns null.
                    T value = JSON.toJavaObject(object, t);
                    AppMethodBeat.o(84308);
                    return value;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(84308);
                    return null;
                }
            }
        }
    }

    /**
     * A missing key, a null jsonObject, or any failure gives "". Html.fromHtml decodes entities
     * and drops tags, so "a &amp; b" becomes "a & b".
     */
    public static String getUnescapedString(JSONObject jsonObject, String key) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{jsonObject, key}, (Object)null, true, 17629, 10);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84313);

            try {
                if (!jsonObject.containsKey(key)) {
                    AppMethodBeat.o(84313);
                    return "";
                } else {
                    CharSequence resultSeq = Html.fromHtml(jsonObject.getString(key));
                    String result = resultSeq.toString();
                    AppMethodBeat.o(84313);
                    return result;
                }
            } catch (Exception e) {
                AppMethodBeat.o(84313);
                return "";
            }
        }
    }

    public static org.json.JSONObject parseJsonObject(String jsonString) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{jsonString}, (Object)null, true, 17629, 18);
        if (patchResult.isSupported) {
            return (org.json.JSONObject)patchResult.result;
        } else {
            AppMethodBeat.i(84326);

            // null text, malformed text and text whose top level is not an object, such as
            // "[1,2]", all yield a new empty JSONObject, so callers can read it with the opt
            // methods without a null check.
            try {
                org.json.JSONObject json = new org.json.JSONObject(jsonString);
                AppMethodBeat.o(84326);
                return json;
            } catch (Exception e) {
                org.json.JSONObject emptyJson = new org.json.JSONObject();
                AppMethodBeat.o(84326);
                return emptyJson;
            }
        }
    }

    public static String getUnescapedStringOrg(org.json.JSONObject jsonObject, String key) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{jsonObject, key}, (Object)null, true, 17629, 13);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84316);

            try {
                // isNull is true both for a missing key and for a JSON null value, and either
                // gives "". Other values go through getString, which turns a number like 5 into
                // "5", and then through Html.fromHtml. A null jsonObject ends in the catch and
                // also gives "".
                if (jsonObject.isNull(key)) {
                    AppMethodBeat.o(84316);
                    return "";
                } else {
                    CharSequence resultSeq = Html.fromHtml(jsonObject.getString(key));
                    String result = resultSeq.toString();
                    AppMethodBeat.o(84316);
                    return result;
                }
            } catch (Exception e) {
                AppMethodBeat.o(84316);
                return "";
            }
        }
    }
}
