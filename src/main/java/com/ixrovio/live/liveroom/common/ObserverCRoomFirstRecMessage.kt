/*
 * Single callback receiving a non-null first-rec room message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomFirstRecMessage

interface ObserverCRoomFirstRecMessage {
    fun onFirstRecMessage(firstRecMessage : CRoomFirstRecMessage)

}
