package net.lanrorel.mojito.bean

import java.io.Serializable

/**
 * Where a thumbnail sits on screen, in pixels; all zero when its view was not given.
 */
class ViewParams : Serializable {
    var left: Int = 0
    var top: Int = 0
    var width: Int = 0
    var height: Int = 0
}
