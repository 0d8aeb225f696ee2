/*
 * Adds image width, height and thumbnail URL to the file attachment JSON, reading them in loadSub
 * and writing them in saveSub under the w, h and thumbUrl keys.
 */
package com.velvatra.hermes.channel.attachment

import com.velvatra.imservice.attchment.IImageAttachment
import org.json.JSONObject

class ImageAttachment(content: String? = "") : FileAttachment(content), IImageAttachment {


    var hmwidth: Int = 0

    var hmheight: Int = 0

    override fun getHeight(): Int = hmheight
    override fun getWidth(): Int = hmwidth

    var hmthumbUrl: String? = null


    override fun getThumbUrl(): String = hmthumbUrl ?: ""

    override fun loadSub(json: JSONObject) {
        hmwidth = json.optInt(AttachKeys.keyWidth)
        hmheight = json.optInt(AttachKeys.keyHeight)
        // A missing thumbUrl key gives an empty string, which getThumbUrl returns unchanged.
        hmthumbUrl = json.optString(AttachKeys.keyImageThumbUrl)
    }

    override fun saveSub(json: JSONObject) {
        json.put(AttachKeys.keyWidth, hmwidth)
        json.put(AttachKeys.keyHeight, hmheight)
        json.put(AttachKeys.keyImageThumbUrl, hmthumbUrl)
    }
}
