/*
 * Keeps a single app-wide room bubble and tracks whether it is shown, hidden or dismissed. show
 * creates the CRoomFloatWindow on first use, wiring a room click to reopen ChatRoomActivity and a
 * close or trash drop to exit the room, and reuses it afterwards. minimize hides it,
 * resumeIfHidden brings it back when the user is outside the room screen, and dismiss tears it
 * down so the next show builds a fresh one.
 */
package com.elralix.chatroom.ui.floatwindow

import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.widget.BaseFloatWindowController

class FloatWindowHelper private constructor() {
    private var floatWindow: CRoomFloatWindow? = null
    private var avatarUrl = ""
    private var roomId: String = ""
    private var windowState: Int = Window_Dismissed
    val isShowing get() = windowState == Window_Show
    val isDismissed get() = windowState == Window_Dismissed

    fun show(avatar: String, roomId: String) {
        avatarUrl = avatar
        this.roomId = roomId
        val window = floatWindow
        if (window != null) {
            // A hidden window is only re-shown with showDragWindow; any other state goes through
            // show, which replays the entrance animation.
            if (windowState == Window_Hide) {
                window.showDragWindow()
            } else {
                window.show()
            }
        } else {
            floatWindow = CRoomFloatWindow(EnvironmentService.getInstance().context).apply {
                setClickListener(object : CRoomFloatWindow.FloatWindowClickListener {
                    override fun onRoomClick() {
                        destroyWindows()
                        // Reads roomId at click time, so the latest value passed to show is used.
                        ChatRoomActivity.startClearTop(EnvironmentService.getInstance().context, this@FloatWindowHelper.roomId)
                    }

                    override fun onCloseClick() {
                        hideTrash()
                        ChatRoomDriver.getInstance()?.exitRoom()
                    }
                })
                setMoveToTrashListener(object : BaseFloatWindowController.MoveToTrashListener {
                    override fun onMoveToTrash() {
                        hideTrash()
                        ChatRoomDriver.getInstance()?.exitRoom()
                    }
                })
                show()
            }
            // The avatar is bound only when the window is created; later show calls store a new
            // URL but do not rebind it.
            floatWindow?.bindAvatar(avatarUrl)
        }
        windowState = Window_Show
    }

    fun minimize() {
        floatWindow?.hideDragWindow()
        windowState = Window_Hide
    }

    fun resumeIfHidden() {
        // Skipped while ChatRoomActivity is in front; the stored avatar and room id are reused,
        // and show takes the hidden-window branch.
        if (floatWindow != null && windowState == Window_Hide && AppLifecycleManager.getInstance().getCurrentActivity() !is ChatRoomActivity) {
            show(avatarUrl, roomId)
        }
    }

    fun dismiss() {
        floatWindow?.destroyWindows()
        windowState = Window_Dismissed
        // Cleared at once, while the base removal still waits out the exit animation.
        floatWindow = null
    }

    companion object {
        const val Window_Show = 0
        const val Window_Hide = 1
        const val Window_Dismissed = 2

        @JvmStatic
        val instance: FloatWindowHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatWindowHelper()
        }

        @JvmStatic
        fun preload() {
        }
    }
}
