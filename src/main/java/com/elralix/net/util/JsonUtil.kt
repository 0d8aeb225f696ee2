package com.elralix.net.util

import com.google.gson.Gson
import org.json.JSONObject

/**
 * Gson 序列化工具
 */
object JsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String {
        return gson.toJson(obj)
    }

    /**
     * Null for a null or empty text and for text that does not parse as clazz.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * An empty JSONObject for text that is not a JSON object.
     */
    @JvmStatic
    fun getJsonObject(json: String?): JSONObject {
        return try {
            JSONObject(json ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * The value under key when it has the default's type, otherwise the default.
     */
    @JvmStatic
    fun <T> getValue(json: String?, key: String, defaultValue: T): T {
        val value = getJsonObject(json).opt(key)?.takeIf { it != JSONObject.NULL } ?: return defaultValue
        @Suppress("UNCHECKED_CAST")
        return when (defaultValue) {
            is Int -> (value as? Number)?.toInt() as T? ?: defaultValue
            is Long -> (value as? Number)?.toLong() as T? ?: defaultValue
            is Double -> (value as? Number)?.toDouble() as T? ?: defaultValue
            is String -> value.toString() as T
            else -> if (defaultValue == null || (defaultValue as Any).javaClass.isInstance(value)) value as T else defaultValue
        }
    }
}
