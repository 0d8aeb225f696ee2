/*
 * Converts between org.json objects, Kotlin maps and lists, and JSON text. jsonObjectToMap and
 * jsonArrayToList call each other to unwrap nested objects and arrays. mapToJsonObject and
 * listToJsonArray do the reverse. The text helpers build on these converters, and stringToMap
 * keeps unparseable text under the "ext" key.
 */
package com.velvatra.hermes.comm.utils

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.logger.HLogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JSONHelper {

    init {
        AppMethodBeat.i(69031)
        AppMethodBeat.o(69031)
    }

    fun mapToJsonString(map: Map<*, *>?): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(map), this, false, 15415, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(69005)
        // A null or empty map gives null rather than "{}".
        val res = if(map == null || map.isEmpty()){
            null
        }else{
            // Any Exception here is logged and turned into null. That includes the
            // NullPointerException that mapToJsonObject throws for a null value.
            try {
                mapToJsonObject(map).toString()
            } catch (exception: Exception) {
                HLogUtil.error("JSONHelper", "toString exception ="+exception.message)
                null
            }
        }
        AppMethodBeat.o(69005)
        return res
    }

    fun parseJsonObject(content: String?): JSONObject? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 15415, 1)
        if (patchResult.isSupported) {
            return patchResult.result as JSONObject?
        }
        AppMethodBeat.i(69007)
        // Null or empty text returns null without trying to parse.
        if (content == null || content.isEmpty()) {
            AppMethodBeat.o(69007)
            return null
        }
        var item: JSONObject? = null
        try {
            item = JSONObject(content)
        } catch (e: JSONException) {
            // Only JSONException is caught. Malformed text is logged with its full content, and
            // the method returns null.
            HLogUtil.error("JSONHelper", "toJSONObject error $content e=$e")
        }
        AppMethodBeat.o(69007)
        return item
    }


    /**
     * JSONObject转Map
     */
    @Throws(JSONException::class)
    fun jsonObjectToMap(jsonObject: JSONObject?): Map<String, Any>? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonObject), this, false, 15415, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Map<String, Any>?
        }
        AppMethodBeat.i(69016)
        // A null object maps to null. Otherwise the result holds only maps, lists and leaf values.
        // For example {"a":[1,{"b":2}]} becomes {a=[1, {b=2}]}.
        val temp = jsonObject?.run {
            val map: MutableMap<String, Any> = HashMap(length())
            val keys = keys()

            while (keys.hasNext()) {
                val key = keys.next()
                // A JSON null arrives here as JSONObject.NULL, not Kotlin null, so it is stored as
                // that sentinel.
                var value = get(key)
                if (value is JSONArray) {
                    value = jsonArrayToList(value)
                } else if (value is JSONObject) {
                    value = jsonObjectToMap(value)
                }
                map[key] = value
            }
            return@run map
        }
        AppMethodBeat.o(69016)
        return temp
    }

    /**
     * Map转JSONObject
     */
    @Throws(JSONException::class)
    fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(map), this, false, 15415, 6)
        if (patchResult.isSupported) {
            return patchResult.result as JSONObject?
        }
        AppMethodBeat.i(69024)
        // A null map gives null. Each entry is converted recursively.
        val temp = map?.run {
            val json = JSONObject()
            val keys = this.entries.iterator()

            while (keys.hasNext()) {
                val next: Map.Entry<*, *> = keys.next()

                // Keys go through toString, so an Int key 1 becomes "1" and a null key becomes
                // "null".
                val key = next.key.toString()
                // A null value throws NullPointerException here, which aborts the whole
                // conversion.
                var value: Any? = next.value!!
                if (value is List<*>) {
                    value = listToJsonArray(value)
                } else if (value is Map<*, *>) {
                    value = mapToJsonObject(value)
                } else if (value is JSONObject) {
                    // An existing JSONObject or JSONArray value is rebuilt by a round trip through
                    // map or list. The result therefore holds a fresh copy, with its nested values
                    // converted the same way.
                    value = mapToJsonObject(jsonObjectToMap(value))
                } else if (value is JSONArray) {
                    value = listToJsonArray(jsonArrayToList(value))
                }
                json.put(key, value)
            }
            return@run json
        }
        AppMethodBeat.o(69024)
        return temp
    }

    /**
     * JSOBArray转list
     */
    @Throws(JSONException::class)
    fun jsonArrayToList(jsonArray: JSONArray?): List<*>? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonArray), this, false, 15415, 5)
        if (patchResult.isSupported) {
            return patchResult.result as List<*>?
        }
        AppMethodBeat.i(69020)
        // A null array gives null. The list is presized to the array length, and nested arrays and
        // objects become lists and maps.
        val list = jsonArray?.run {
            val temp: MutableList<Any?> = ArrayList(length())
            for (i in 0 until length()) {
                val value = jsonArray.get(i)
                if (value is JSONArray) {
                    temp.add(jsonArrayToList(value))
                } else if (value is JSONObject) {
                    temp.add(jsonObjectToMap(value))
                } else {
                    temp.add(value)
                }
            }
            temp
        }
        AppMethodBeat.o(69020)
        return list
    }

    /**
     * list转JSOBArray
     */
    @Throws(JSONException::class)
    fun listToJsonArray(list: List<*>?): JSONArray? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 15415, 7)
        if (patchResult.isSupported) {
            return patchResult.result as JSONArray?
        }
        AppMethodBeat.i(69027)
        val jsonArray = list?.run {
            val json = JSONArray()
            for (value in this) {
                // A null element throws NullPointerException. JSONObject and JSONArray elements
                // are put unchanged, unlike in mapToJsonObject.
                var v: Any? = value ?: throw NullPointerException()
                if (v is List<*>) {
                    v = listToJsonArray(v)
                } else if (v is Map<*, *>) {
                    v = mapToJsonObject(v)
                }
                json.put(v)
            }
            json
        }
        AppMethodBeat.o(69027)
        return jsonArray
    }

    fun parseMap(string: String?): Map<String, Any?>? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(string), this, false, 15415, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Map<String, Any?>?
        }
        AppMethodBeat.i(69010)
        // Delegates to stringToMap. Only the declared value type is widened to Any?.
        val map = stringToMap(string)
        AppMethodBeat.o(69010)
        return map
    }

    fun stringToMap(string: String?): Map<String, Any>? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(string), this, false, 15415, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Map<String, Any>?
        }
        AppMethodBeat.i(69012)
        var map: Map<String, Any>? = null
        // Null or empty text returns null, with no "ext" fallback.
        if (!TextUtils.isEmpty(string)) {
            try {
                // A JSONException from converting nested values is logged. It leaves map null, so
                // the "ext" fallback below applies.
                try {
                    map = jsonObjectToMap(parseJsonObject(string))
                } catch (exception: JSONException) {
                    HLogUtil.error("JSONHelper", "toMap exception =" + exception.message)
                }
            } catch (throwable: Throwable) {
                HashMap<Any?, Any?>(1).put("ext", string)
                AppMethodBeat.o(69012)
                throw throwable
            }

            // Content that cannot be parsed is kept as-is under the "ext" key
            if (map == null) {
                map = HashMap<String, Any>(1).apply { put("ext", string!!) }
            }
        }
        AppMethodBeat.o(69012)
        return map
    }
}
