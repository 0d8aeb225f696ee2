/*
 * Wraps Gson and org.json for this module. It serialises objects to text, parses text into
 * classes, type tokens or JSONObject, and sends Map targets through JSONHelper.parseMap. Parse
 * failures in fromJsonType and toJsonObject are reported through HLogUtil.reportEvent and give
 * null. fromJsonClass lets Gson exceptions propagate.
 */
package com.velvatra.hermes.comm.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.logger.HLogUtil
import org.json.JSONObject

object JsonUtil {

    init {
        AppMethodBeat.i(69045)
        AppMethodBeat.o(69045)
    }

    fun <T> toJsonString(t: T?): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 15416, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(69032)
        val res = t?.run {
            return@run GsonBuilder()
                    .disableHtmlEscaping()
                    .create().toJson(t)
        }
        AppMethodBeat.o(69032)
        return res
    }

    fun <T> fromJsonClass(json: String?, tClass: Class<T>?): T? {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(json, tClass),
            this, false, 15416, 1
        )
        if (patchResult.isSupported) {
            return patchResult.result as T?
        }
        AppMethodBeat.i(69035)
        // A null json gives null. There is no catch, so malformed JSON throws to the caller.
        val fromJsonClass: T? = json?.run {
            Gson().fromJson<T>(json, tClass)
        }
        AppMethodBeat.o(69035)
        return fromJsonClass
    }

    fun <T> fromJsonType(jsonData: String?, type: TypeToken<T>): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonData, type), this, false, 15416, 2)
        if (patchResult.isSupported) {
            return patchResult.result as T?
        }
        AppMethodBeat.i(69037)
        // Only an exact Map raw type takes this route, where non-JSON text becomes {ext=text}. A
        // HashMap token goes to Gson instead.
        if (type.rawType == Map::class.java) {
            val map = JSONHelper.parseMap(jsonData) as T
            AppMethodBeat.o(69037)
            return map
        }
        var result: T? = null
        try {
            // Any Gson failure is reported with the target type and the full input text, and the
            // method returns null.
            result = GsonBuilder().create().fromJson<T>(jsonData, type.type)
        } catch (e: Exception) {
            HLogUtil.reportEvent("JSON_PARSER", "fromJson", e.message?:""," " + type.type + " " + ",json= " + jsonData + " ")
        }
        AppMethodBeat.o(69037)
        return result
    }

    fun toJsonObject(content: String?): JSONObject? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 15416, 3)
        if (patchResult.isSupported) {
            return patchResult.result as JSONObject?
        }
        AppMethodBeat.i(69042)
        var result:JSONObject? = null
        // Null gives null. An empty or malformed string throws inside the constructor, which is
        // reported, and the method returns null.
        if (content != null)
            try {
                result= JSONObject(content)
        }catch (e:Exception){
            HLogUtil.reportEvent("JSON_PARSER", "toJSONObject", e.message?:"", "content= " + content + " ")
        }
        AppMethodBeat.o(69042)
        return result
    }
}
