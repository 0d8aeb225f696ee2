/*
 * Wraps a mutable set of FmListenTimerListener objects, which never holds duplicates.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.ui.guard.FmListenTimerListener

data class FmListenTimerListenerList(
        val list: MutableSet<FmListenTimerListener>
)
