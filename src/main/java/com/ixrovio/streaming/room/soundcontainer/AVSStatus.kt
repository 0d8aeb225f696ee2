/*
 * Holds one mutable mute flag, off by default.
 */
package com.ixrovio.streaming.room.soundcontainer

data class AVSStatus (var toggleMute: Boolean = false)
