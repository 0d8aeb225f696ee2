/*
 * A bottom sheet that lists the room's games in a four-column grid and acts on the one tapped.
 * initView asks the room's GamePlugin for the list through a callback, and it builds the grid and
 * adapter only when a non-null list arrives. A tracking event is recorded straight away. A tap
 * opens the red packet sender for the master seat's user, opens the sleep invitation, or starts
 * the game through the plugin. It then closes the sheet and records the chosen game.
 */
package com.elralix.chatroom.main.game

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseBottomSheetFragment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentRole
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.middle.sleep.InviteSleepDialog
import com.elralix.chatroom.main.redpacket.SendRedPacketDialog
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.zedui.widget.utils.GridSpaceItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.tracker.YppTracker

class GameListDialog : BaseBottomSheetFragment() {
    /**
     * Set only through newInstance. If it is null, a red packet tap opens nothing and just closes
     * the sheet.
     */
    private var container: ChatRoomContainer? = null

    companion object {
        fun newInstance(container: ChatRoomContainer?): GameListDialog {
            val dialog = GameListDialog()
            dialog.container = container
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_game_list_layout
    }

    override fun initView() {
        // If the driver, room or plugin is missing, the list is never requested and the grid stays
        // empty, but the tracking event below still fires.
        ChatRoomDriver.instance?.room?.getPlugin(GamePlugin::class.java)?.getGameList {
            // A null list leaves the sheet with no adapter.
            if (it == null) {
                return@getGameList
            }
            ViewUtil.setupGrid(mRootView.findViewById<RecyclerView>(R.id.gameRv), 4)
            // The span count 4 must match the column count given to setupGrid; the spacing values
            // are in dp and are converted to pixels.
            mRootView.findViewById<RecyclerView>(R.id.gameRv).addItemDecoration(GridSpaceItemDecoration(4, LuxScreenUtil.dp2px(13F), LuxScreenUtil.dp2px(16F), false))
            val adapter = GameListAdapter(it)
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // Guards against a position past the end of the list captured by this
                    // callback.
                    if (position < it.size) {
                        val item = it[position]
                        when (item.gameCode) {
                            "RED_PACKET" -> {
                                // This needs the container, a master seat and that seat's user
                                // info. Without any of them, no dialog opens.
                                container?.getRoomInfoModel()?.getMasterSeat()?.userInfo?.let { userInfo ->
                                    SendRedPacketDialog.newInstance(userInfo.uid, userInfo.nickname)
                                            .showInFragmentManager((context as FragmentActivity).supportFragmentManager)
                                }
                            }
                            "SLEEP" -> {
                                openInviteSleep()
                            }
                            else -> {
                                // A null gameId is passed on as an empty string.
                                ChatRoomDriver.instance?.room?.getPlugin(GamePlugin::class.java)?.startGame(item.gameId
                                        ?: "")
                            }
                        }
                        // Runs after every branch, so the sheet closes even when the sleep invite
                        // only showed a toast.
                        dismiss()
                        YppTracker.trackEvent(
                                "ElementId-FFD6G8FD",
                                "PageId-58F7722D",
                                hashMapOf<String, String>().apply {
                                    // A missing room id or game name is recorded as an empty
                                    // string.
                                    this["roomId"] = ChatRoomDriver.instance?.getRoomId2() ?: ""
                                    this["gameCategory"] = item.name ?: ""
                                }
                        )
                    }
                }
            })
            mRootView.findViewById<RecyclerView>(R.id.gameRv).adapter = adapter
        }
        // Sent once each time initView runs, whether or not the game list arrives.
        YppTracker.trackEvent(
                "ElementId-G2954G2F",
                "PageId-58F7722D",
                hashMapOf<String, String>().apply {
                    this["roomId"] = ChatRoomDriver.instance?.getRoomId2() ?: ""
                }
        )
    }

    private fun openInviteSleep() {
        val role = ChatRoomDriver.instance?.getCurrentRole()
        // Only hosts and guests may send the invite; any other role, including a null role, gets a
        // toast instead.
        if (role == RoomRole.HOST || role == RoomRole.GUEST) {
            val dialog = InviteSleepDialog.newInstance()
            dialog.showDialog(ChatRoomDriver.instance?.container?.getFragmentManager())
            // The sheet closes here, and the caller's dismiss runs again after this returns.
            dismiss()
        } else {
            showToast("上麦后才可发起连睡邀请")
        }
    }
}
