/*
 * Extends the file attachment with video duration, dimensions and a cover URL, read in loadSub and
 * written in saveSub with keys aliased from AttachKeys. The cover is stored under coverUrl, not
 * the thumbUrl key that images use, and is returned by getThumbUrl.
 */
package com.velvatra.hermes.channel.attachment

import com.velvatra.imservice.attchment.IVideoAttachment
import org.json.JSONObject

class VideoAttachment( content: String?) : FileAttachment(content), IVideoAttachment {

    var hmduration: Long = 0L
    var hmwidth: Int = 0
    var hmheight: Int = 0

    // Set from loadSub during the super constructor, so it must not be re-initialised afterwards
    private var coverUrl: String? = null
    /**
     * The getter maps a null backing value to an empty string, so saveSub writes coverUrl as an
     * empty string instead of dropping the key.
     */
    var hmcoverUrl: String
        get() = coverUrl ?: ""
        set(value) {
            coverUrl = value
        }


   override  fun getDuration(): Long = hmduration

    override fun getHeight(): Int = hmheight

    override fun getThumbUrl(): String = hmcoverUrl

    override fun getWidth(): Int = hmwidth



    override fun loadSub(json: JSONObject) {
        hmduration = json.optLong(KEY_DURATION)
        hmwidth = json.optInt(KEY_WIDTH)
        hmheight= json.optInt(KEY_HEIGHT)
        hmcoverUrl = json.optString(KEY_COVER_URL)
    }

    override fun saveSub(json: JSONObject) {
        json.put(KEY_DURATION, hmduration)
        json.put(KEY_WIDTH, hmwidth)
        json.put(KEY_HEIGHT, hmheight)
        json.put(KEY_COVER_URL, hmcoverUrl)
    }


    companion object {
        private const val KEY_DURATION = AttachKeys.keyDuration
        private const val KEY_WIDTH = AttachKeys.keyWidth
        private const val KEY_HEIGHT = AttachKeys.keyHeight
        private const val KEY_COVER_URL = AttachKeys.keyVideoCover
    }


}
