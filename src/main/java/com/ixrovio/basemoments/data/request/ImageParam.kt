package com.ixrovio.basemoments.data.request

import androidx.annotation.Keep

/**
 * One uploaded picture of a moment: its URL and size.
 */
@Keep
class ImageParam {
    var img: String? = null
    var height: Int = 0
    var width: Int = 0
}
