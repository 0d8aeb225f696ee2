/*
 * Opens the chat input dialog when a chat, @-user or reply click event arrives, and forwards
 * whatever the dialog sends as an EncodeMsgEvent. It also keeps the last unsent text between
 * dialogs, so a plain chat click restores it, and onDestroy drops it.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.chat

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent

class ChatComponent : BaseComponent() {
    /**
     * Draft text reported by the dialog on each dismiss; only a plain chat click passes it back
     * in.
     */
    private var content: String? = null

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        content = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.ChatClickEvent -> {
                showInputDialog(content = content)
            }
            is LiveEvent.AtUserClickEvent -> {
                // @-user and reply clicks open without the saved draft; the dialog then shows
                // atName, or the hint over an empty field.
                showInputDialog(atName = event.atName)
            }
            is LiveEvent.ReplyClickEvent -> {
                showInputDialog(hint = event.hint, replied = event.replied)
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
    }

    private fun showInputDialog(
        content: String? = null, hint: String? = null,
        replied: String? = null, atName: String? = null
    ) {
        // With no fragment manager, nothing is shown and the click is dropped.
        currentFragmentManager?.let {
            ChatInputDialog.newInstance(content, hint, replied, atName).apply {
                setListener(object : ChatInputDialog.InputDialogListener {
                    override fun onSend(replied: String?, content: String) {
                        postEvent(LiveEvent.EncodeMsgEvent(replied, content))
                    }

                    override fun onContentChanged(content: String?) {
                        // Runs on every dismiss, including after a send, where the field was
                        // already cleared, so the stored draft becomes empty.
                        this@ChatComponent.content = content
                    }
                })
            }.show(it)
        }
    }
}
