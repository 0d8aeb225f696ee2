/*
 * Callback interface whose single method receives a number of seconds on a timer tick.
 */
package com.elralix.chatroom.ui.guard

//电台定时器
interface FmListenTimerListener {
    fun onTimerTick(second: Int);

}
