/*
 * Turns a MonitorData record into a Gson JsonObject for upload. It always writes scene, event,
 * traceId, timestamp and value. It adds level, reason, content and ext only when they hold data.
 */
package com.bx.soraka.storage

import com.bx.soraka.soraka.SorakaEventDelegate
import com.google.common.base.Strings
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MonitorDataJsonSerializer : JsonSerializer<MonitorData> {
    override fun serialize(
        src: MonitorData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        // A null source yields an empty object rather than JSON null.
        src?.let { data ->
            jsonObject.addProperty("scene", data.eventName)
            jsonObject.addProperty("event", data.stepName)
            jsonObject.addProperty("traceId", data.traceId)
            // The timestamp is written as a JSON string, while value carries the duration after
            // toLong.
            jsonObject.addProperty("timestamp", data.timestamp.toString())
            jsonObject.addProperty("value", data.duration.toLong())
            if (!Strings.isNullOrEmpty(data.level)) {
                jsonObject.addProperty("level", data.level)
            }
            if (!Strings.isNullOrEmpty(data.reason)) {
                jsonObject.addProperty("reason", data.reason)
            }
            if (!Strings.isNullOrEmpty(data.content)) {
                jsonObject.addProperty("content", data.content)
            }

            // ext is converted with the shared Gson into a nested JSON element, not an escaped
            // string. A null or empty ext is left out.
            if (!data.ext.isNullOrEmpty()) {
                jsonObject.add(
                    "ext",
                    SorakaEventDelegate.gson.toJsonTree(data.ext)
                )
            }
        }
        return jsonObject
    }
}
