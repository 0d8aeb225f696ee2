/*
 * Single callback receiving a non-null Flappyboke user help message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage

interface FlappybokeObserver {
    fun onGameHelp(msg: FlappybokeUserHelpMessage)
}
