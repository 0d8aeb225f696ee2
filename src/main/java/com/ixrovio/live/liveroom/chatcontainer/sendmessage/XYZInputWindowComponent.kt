/*
 * Opens the chat input dialog for plain chat, @ mentions and replies, and keeps the text left
 * unsent between openings. The draft field is written by the dialog's text callback and read only
 * for a plain chat click. It is cleared after a quoted send, on room reset and on room exit. A
 * quoted send is passed on as EncodeMsgEvent.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState

/**
 * 聊天输入窗：点击聊天、@用户、回复时打开 LiveInputDialog，发出的文字交给 EncodeMsgEvent
 */
class XYZInputWindowComponent : BaseComponent() {
    /** 上次关闭时输入框里未发出的文字 */
    private var content: String? = null

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.ChatClickEvent -> showInputDialog(content = content)
            is LiveEvent.AtUserClickEvent -> showInputDialog(atName = event.atName)
            is LiveEvent.ReplyClickEvent -> showInputDialog(hint = event.hint, replied = event.replied)
        }
    }

    /**
     * A new dialog is built on every call and no reference to it is kept, so this component cannot
     * close it. Unset arguments reach newInstance as null. Example: an @ click passes only atName,
     * so any saved draft is not restored.
     */
    private fun showInputDialog(content: String? = null, hint: String? = null, replied: String? = null, atName: String? = null) {
        val fragmentManager = currentFragmentManager ?: return
        LiveInputDialog.newInstance(hint, replied, atName, content).apply {
            setListener(object : InputDialogListener {
                // Publishes only the public-screen choice, as NobleBarrageState through provide.
                override fun onSendNoble(noble: Noble?, isSendPublicScreen: Boolean) {
                    provide(NobleBarrageState(isSendPublicScreen))
                }

                override fun onSendText(content: String?) {
                    this@XYZInputWindowComponent.content = content
                }

                override fun onSendQuoted(quoted: String?, reply: String) {
                    this@XYZInputWindowComponent.content = null
                    postEvent(LiveEvent.EncodeMsgEvent(quoted, reply))
                }
            })
        }.show(fragmentManager)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
        content = null
    }

    override fun onRoomExit(type: WhereType) {
        content = null
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }
}
