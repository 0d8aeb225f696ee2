/*
 * JSON key names shared by the file, audio, image and video attachments for both parsing and
 * writing their fields.
 */
package com.velvatra.hermes.channel.attachment

object AttachKeys {
    const val keyPath = "path"
    const val keyName = "name"
    const val keySize = "size"
    const val keyMd5 = "md5"
    const val keyUrl = "url"
    const val keyUri = "uri"

    const val keyDuration = "dur"
    const val keyWidth = "w"
    const val keyHeight = "h"
    const val keyVideoCover = "coverUrl"
    const val keyImageThumbUrl = "thumbUrl"
}
