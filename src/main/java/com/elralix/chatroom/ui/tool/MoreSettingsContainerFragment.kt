/*
 * Shows a bottom panel with two horizontal icon rows, a top row and a "more" row, and turns each
 * icon tap into a room action. newInstance fills topItems and moreItems from the icon lists and
 * stores the container and listener in fields. initData later wraps those same lists in adapters,
 * so the lists must be filled before the view is set up. A tap is routed first by redirectConfig
 * and then by nativeType, and every tap ends by calling the more-listener.
 */
package com.elralix.chatroom.ui.tool

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.BottomContainerModel
import com.elralix.chatroom.entity.BottomListModel
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.redpacket.SendRedPacketDialog
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.intimateroom.SwitchIntimateModeDialog
import com.elralix.chatroom.ui.setting.ChatRoomSettingActivity
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.chatroom_fragment_more_settings_container.view.*

class MoreSettingsContainerFragment : BottomContainerFragment() {

    // Adapter for the top row only; the "more" row uses the adapter field inherited from
    // BottomContainerFragment.
    private var topAdapter: BottomContainerAdapter? = null
    // Set only by newInstance. While it is null, the share, popup, red-packet, intimate and
    // leave-seat actions do nothing because their calls go through ?. or let.
    private var chatRoomContainer: ChatRoomContainer? = null

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_fragment_more_settings_container
    }

    private val topItems: MutableList<BottomContainerModel> = ArrayList()
    private var moreItems: MutableList<BottomContainerModel> = ArrayList()

    // Only the first two inner lists are read: index 0 feeds the top row and index 1 the more row.
    // For example, three lists fill both rows and the third is ignored. Null or empty input leaves
    // both rows empty. Items are appended, so a second call adds duplicates.
    fun setIconLists(iconLists: List<List<BottomListModel.IconList>>?) {
        iconLists ?: return
        if (iconLists.size >= 1) {
            appendModels(topItems, iconLists[0])
        }
        if (iconLists.size >= 2) {
            appendModels(moreItems, iconLists[1])
        }
    }

    // Entries whose isInvalid() is true are skipped. Name and icon go into the constructor, and
    // the three routing fields are copied over for the click handler.
    private fun appendModels(list: MutableList<BottomContainerModel>, items: List<BottomListModel.IconList>) {
        for (iconList in items) {
            if (iconList.isInvalid()) continue
            val item = BottomContainerModel(iconList.name, iconList.iconUrl)
            item.nativeType = iconList.nativeType
            item.redirectConfig = iconList.redirectConfig
            item.redirectUrl = iconList.redirectUrl
            list.add(item)
        }
    }

    override fun initData() {
        // The divider is hidden when the top row has no items.
        ViewUtil.setupLinearOrientation(mRootView.rvTop, RecyclerView.HORIZONTAL)
        topAdapter = SettingsAdapter(topItems)
        mRootView.rvTop.adapter = topAdapter
        setItemClickListener(topAdapter)
        mRootView.divider.setViewGone(topItems.isEmpty())
        ViewUtil.setupLinearOrientation(mRootView.rvMoreManage, RecyclerView.HORIZONTAL)
        adapter = SettingsAdapter(moreItems)
        mRootView.rvMoreManage.adapter = adapter
        setItemClickListener(adapter)
    }

    private fun setItemClickListener(adapter: BottomContainerAdapter?) {
        adapter?.setOnClickListener(object : BottomContainerAdapter.OnClickListener {
            override fun onItemClick(baseHolder: BaseViewHolder?, item: BottomContainerModel, position: Int) {
                var name = item.text
                val redirectConfig = item.redirectConfig//优先使用redirectConfig
                val redirectUrl = item.redirectUrl
                val nativeType = item.nativeType

                // redirectConfig 1 or 2 takes priority over nativeType. An item with
                // redirectConfig 1 and nativeType 2 opens the link and never shows the leave-seat
                // dialog. Any other redirectConfig value, or null, falls through to the nativeType
                // checks.
                if (redirectConfig != null && redirectConfig == 1) {
                    YppTracker.trackClick("ElementId-H4GHH9G7", "PageId-536AFHAE", "iconName", name)
                    RouterManager.openRouterLink(redirectUrl)
                } else if (redirectConfig != null && redirectConfig == 2) {
                    // The popup needs the container's fragment manager; without a container the
                    // tap only reaches the listener call at the end.
                    chatRoomContainer?.let {
                        RouterManager.showH5Popup(it.getFragmentManager(), redirectUrl)
                    }
                } else if (nativeType != null && nativeType == 1) {
                    YppTracker.trackClick("ElementId-H4GHH9G7", "PageId-536AFHAE", "iconName", name)
                    chatRoomContainer?.dispatchMessage(BoardMessage.MSG_ROOM_SHARE)
                } else if (nativeType != null && nativeType == 4) {
                    // A dialog appears only when room info, its master seat and that seat's
                    // userInfo are all present. The dialog is shown through the activity's support
                    // fragment manager, not the container's.
                    chatRoomContainer?.let { container ->
                        val master = container.getRoomInfoModel()?.getMasterSeat()?.userInfo
                        master?.let { userInfo ->
                            SendRedPacketDialog.newInstance(userInfo.uid, userInfo.nickname).apply {
                                this.showInFragmentManager((this@MoreSettingsContainerFragment.context as FragmentActivity).supportFragmentManager)
                            }
                        }
                    }
                } else if (nativeType != null && nativeType == 5) {
                    // Opens the settings screen only while the fragment has a context.
                    context?.let { it.startActivity(Intent(it, ChatRoomSettingActivity::class.java)) }
                } else if (nativeType != null && nativeType == 0) {
                    // nativeType 0 follows the same tracking-and-link path as redirectConfig 1.
                    YppTracker.trackClick("ElementId-H4GHH9G7", "PageId-536AFHAE", "iconName", name)
                    RouterManager.openRouterLink(redirectUrl)
                } else if (nativeType != null && nativeType == 2) {
                    // Leaving the seat is not sent directly; it is dispatched from the confirm
                    // dialog's callback after the dialog is dismissed.
                    NewDialogUtil.showConfirmDialog(context, "确定要下麦？", "确定", object : NewDialogUtil.DialogCallback {
                        override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                            dialog?.dismiss()
                            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_OPT_LEAVE_SEAT)
                        }
                    })
                } else if (nativeType != null && nativeType == 8) {
                    chatRoomContainer?.let { container ->
                        SwitchIntimateModeDialog.newInstance().showDialog(container.getFragmentManager())
                    }
                } else if (nativeType != null && nativeType == 9) {
                    chatRoomContainer?.let { container ->
                        container.dispatchMessage(BoardMessage.MSG_INTIMATE_INVITE)
                    }
                } else if (nativeType != null && nativeType == 10) {
                    // no action for this type
                } else {
                    // This branch is also reached when nativeType is null and redirectConfig is
                    // neither 1 nor 2; nothing happens apart from the log line.
                    LogUtil.info("unsupported native type")
                }

                // Runs after every branch, including type 10 and unsupported types. A null
                // nativeType is reported as -1, so a redirectConfig-1 item with no nativeType at
                // position 2 calls onMoreClick(2, -1).
                moreListener?.onMoreClick(position, nativeType ?: -1)
            }
        })
    }

    companion object {

        fun newInstance(
            iconLists: List<List<BottomListModel.IconList>>?,
            container: ChatRoomContainer?,
            bottomMoreListener: BottomContainerFragment.BottomMoreListener
        ): MoreSettingsContainerFragment {
            // The bundle stays empty; the icons, container and listener are stored in fields
            // rather than in the arguments.
            val bundle = Bundle()
            val fragment = MoreSettingsContainerFragment()
            fragment.setIconLists(iconLists)
            fragment.chatRoomContainer = container
            fragment.registerMoreListener(bottomMoreListener)
            fragment.arguments = bundle
            return fragment
        }
    }

    // With a 1080 px wide screen, each item view is set to 270 px.
    inner class SettingsAdapter(list: List<BottomContainerModel>) : BottomContainerAdapter(list) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            // four items fit across the screen width
            holder.itemView.layoutParams.width = ScreenUtil.getScreenWidth() / 4
            return holder
        }
    }
}
