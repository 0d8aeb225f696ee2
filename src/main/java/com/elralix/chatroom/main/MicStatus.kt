/*
 * Mutable pair of mute flags; counts as muted when either flag is set.
 */
package com.elralix.chatroom.main

data class MicStatus(var localMute: Boolean, var remoteMute: Boolean) {

    fun isMuted(): Boolean {
        return localMute || remoteMute;
    }
}
