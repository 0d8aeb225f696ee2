package com.elralix.chatroom.ui.emojis

import com.elralix.chatroom.ui.guard.GuardMedalAdapter

/**
 * Creates the panel's guard medal adapter.
 */
internal object GuardMedalAdapterFactory : () -> GuardMedalAdapter {

    /**
     * Each call returns a new adapter.
     */
    override fun invoke(): GuardMedalAdapter = GuardMedalAdapter()

}
