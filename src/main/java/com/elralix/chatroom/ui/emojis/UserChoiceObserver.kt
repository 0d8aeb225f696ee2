/*
 * Forwards changes to the user's chosen medal to the emoji panel and applies them on the UI
 * thread.
 */
package com.elralix.chatroom.ui.emojis

import com.elralix.chatroom.usermanage.UserInfo
import com.velvatra.pattern.IObserver

internal class UserChoiceObserver(private val panel: InputEmojiPanel) :
    IObserver<UserInfo.UserChoiceMedalVO> {
    override fun onChanged(data: UserInfo.UserChoiceMedalVO?) {
        onUserChoiceChanged(data)
    }

    fun onUserChoiceChanged(vo: UserInfo.UserChoiceMedalVO?) {
        // A null value leaves the panel as it is.
        if (vo == null) {
            return
        }
        panel.runOnUiThread {
            InputEmojiPanel.applyUserChoice(panel, vo)
        }
    }
}
