/*
 * Event carrying whether closing the floating window also exits the room.
 */
package com.ixrovio.live.player

class FloatWindowCloseEvent(private var exitRoom: Boolean) {
    fun isExitRoom(): Boolean {
        return exitRoom
    }
}
