/*
 * Room type converters that store a row's ext map as JSON text and read it back, both through
 * SorakaEventDelegate's shared Gson instance.
 */
package com.bx.soraka.storage

import androidx.room.TypeConverter
import com.bx.soraka.soraka.SorakaEventDelegate
import com.google.gson.reflect.TypeToken

class MapConverter {
    @TypeConverter
    fun fromString(value: String?): Map<String, String>? {
        // The TypeToken keeps the String-to-String generic types, which Gson would otherwise lose
        // to erasure.
        val mapType = object : TypeToken<Map<String, String>>() {

        }.type
        return SorakaEventDelegate.gson.fromJson(value, mapType)
    }

    @TypeConverter
    fun toJson2(map: Map<String, String>?): String? {
        return SorakaEventDelegate.gson.toJson(map)
    }
}
