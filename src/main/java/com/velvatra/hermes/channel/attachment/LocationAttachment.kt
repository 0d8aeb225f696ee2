/*
 * Holds a shared location as latitude, longitude and address parsed from a JSON string, and writes
 * them back under lat, lng and address. Unlike the file attachments, it has no subclass hooks.
 */
package com.velvatra.hermes.channel.attachment

import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.imservice.attchment.ILocationAttachment
import org.json.JSONObject

/**
 * 地理位置结构
 */
class LocationAttachment(content: String?) : ILocationAttachment {

    var hmlatitude = 0.0
    var hmlongitude = 0.0
    var hmaddress: String? = null

    override fun getLatitude(): Double {
        return hmlatitude
    }

    override fun getLongitude(): Double {
        return hmlongitude
    }

    override fun getAddress(): String {
        return hmaddress ?: ""
    }

    private companion object {
        const val KEY_LATITUDE = "lat"
        const val KEY_LONGITUDE = "lng"
        const val KEY_ADDRESS = "address"
    }

    init {
        val jsonObject = JSONHelper.parseJsonObject(content)
        if (jsonObject != null) {
            // A missing coordinate key falls back to 0.0 rather than NaN.
            hmlatitude = jsonObject.optDouble(KEY_LATITUDE, 0.0)
            hmlongitude = jsonObject.optDouble(KEY_LONGITUDE, 0.0)
            // The address comes from the address key when present, otherwise from title. For
            // example, {"lat":1.5,"lng":2.0,"title":"Park"} loads Park, and toJson then writes it
            // under address. With neither key, the address becomes an empty string.
            hmaddress = if (jsonObject.has("address")) {
                jsonObject.optString("address")
            } else {
                jsonObject.optString("title")
            }
        }
    }

    override fun toJson(send: Boolean): String {
        val json = JSONObject()
        json.put(KEY_LATITUDE, hmlatitude)
        json.put(KEY_LONGITUDE, hmlongitude)
        json.put(KEY_ADDRESS, hmaddress)
        return json.toString()
    }
}
