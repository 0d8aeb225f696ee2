/*
 * Adds a duration to the file attachment JSON, loaded in loadSub and saved in saveSub under the
 * dur key.
 */
package com.velvatra.hermes.channel.attachment

import com.velvatra.imservice.attchment.IAudioAttachment
import org.json.JSONObject

class AudioAttachment(content: String?) : FileAttachment(content), IAudioAttachment {


    var hmduration: Long = 0L
    override fun getDuration(): Long = hmduration


    override fun loadSub(json: JSONObject) {
        // A missing key gives 0.
        hmduration = json.optLong(AttachKeys.keyDuration)
    }

    override fun saveSub(json: JSONObject) {
        json.put(AttachKeys.keyDuration, hmduration)
    }
}
