/*
 * Holds a one-way flag: set on game start, polled by the renderer.
 */
package com.elralix.chatroom.game.h5

class GamePluginCallback {
    private var done: Boolean = false

    fun setDone() {
        done = true
    }

    fun getDone(): Boolean {
        return done
    }
}
