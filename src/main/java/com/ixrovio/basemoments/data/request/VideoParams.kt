package com.ixrovio.basemoments.data.request

import androidx.annotation.Keep

/**
 * The uploaded video of a moment: its URL, duration and size.
 */
@Keep
class VideoParams {
    var url: String? = null
    var duration: Int = 0
    var height: Int = 0
    var width: Int = 0
}
