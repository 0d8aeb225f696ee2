/*
 * Mutable pair of a visibility flag and a height for the enter-room effect.
 */
package com.ixrovio.live.liveroom.common.entity

data class EnterRoomEffectStatus(var visible: Boolean, var height: Int)
