package net.lanrorel.mojito.bean

import java.io.Serializable

/**
 * What the viewer shows, handed to ImageMojitoActivity as the "KEY_ACTIVITY_PARAMS" extra.
 */
class ActivityConfig : Serializable {
    var originImageUrls: List<String>? = null
    /**
     * One entry per url, in the same order, or null when no views were given.
     */
    var viewParams: List<ViewParams>? = null
    /**
     * The page to open, counted without the headers.
     */
    var position: Int = 0
    var headerSize: Int = 0
}
