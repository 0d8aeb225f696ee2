/*
 * Declares a callback with one method taking an index and a nullable entity.
 */
package com.ixrovio.lux.live.track

interface ExposeListener {
    fun onExpose(index: Int, entity: Any?)
}
