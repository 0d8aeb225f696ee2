/*
 * Binds each row of the room's host list: avatar, coloured nickname and age view first, then which
 * action buttons the row shows. convert casts the row to HostModel and hands it to bindHostItem.
 * bindHostItem fills the basic info and then picks one of three button states: the viewer's own
 * row, a row still in review, or any other row, where the driver's role, play-type and admin
 * checks decide. Clicks on the up-seat and remove buttons reach the fragment through the adapter's
 * child-click listener.
 */
package com.elralix.chatroom.ui.tool.hostsetting

import android.view.View
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.HostModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getPlayType5
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.UserManageHelper
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.ViewGodCategory
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

class HostAdapter(data: List<HostModel>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_host_list, data) {

    /**
     * The adapter is typed on Any, so a null item, or any item that is not a HostModel, fails this
     * cast.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(14711);
        this.bindHostItem(helper, item as HostModel)
        AppMethodBeat.o(14711);
    }

    protected fun bindHostItem(helper: BaseViewHolder, hostModel: HostModel) {
        AppMethodBeat.i(14710);
        //基本信息
        bindBasicInfo(helper, hostModel)

        // setGone(id, true) shows a view and false hides it. On the viewer's own row both buttons
        // and the hint are hidden.
        if (UserManageHelper.isCurrentUser(hostModel.uid)) {
            helper.setGone(R.id.tvRemove, false)
            helper.setGone(R.id.btnUpSeat, false)
            helper.setGone(R.id.tv_hint, false)
        } else if (hostModel.isInReview) {
            helper.setGone(R.id.tvRemove, false)
            helper.setGone(R.id.btnUpSeat, false)
            helper.setGone(R.id.tv_hint, true)
            helper.setText(R.id.tv_hint, ResourceUtils.getString(R.string.reviewing))
        } else {
            helper.setGone(R.id.tv_hint, false)
            if (hostModel.isOnline) {
                // Up-seat shows only when every condition holds: not temp-muted, a driver exists,
                // the driver does not give this uid the HOST role, and getPlayType5 is RADIO. For
                // example, a muted online host never gets the button.
                helper.setGone(R.id.btnUpSeat, !hostModel.isTempMute && ChatRoomDriver.instance != null && ChatRoomDriver.instance?.getRoleByUid(hostModel.uid) != RoomRole.HOST && ChatRoomDriver.instance?.getPlayType5() === PlayType.RADIO)
            } else helper.setGone(R.id.btnUpSeat, false)
            // A super-admin viewer gets the remove button. This early return skips the
            // registration and trace exit at the end, so it repeats both here.
            if (ChatRoomDriver.instance != null && ChatRoomDriver.instance?.isSuperAdmin(ChatRoomDriver.instance?.getCurrentUid()) == true) {
                helper.setGone(R.id.tvRemove, true)
                helper.addOnClickListener(R.id.btnUpSeat)
                helper.addOnClickListener(R.id.tvRemove)
                AppMethodBeat.o(14710);
                return
            } else if (ChatRoomDriver.instance != null && ChatRoomDriver.instance?.isCurrentUser(ChatRoomDriver.instance?.getCurrentUid()) == true) {
                helper.setGone(R.id.tvRemove, true)
            }
        }
        helper.addOnClickListener(R.id.btnUpSeat)
        helper.addOnClickListener(R.id.tvRemove)
        AppMethodBeat.o(14710);
    }

    /**
     * The big-V badge and god category are always hidden. The age view receives gender and age as
     * strings plus the row's adapter position, which is -1 while the holder is not bound to a
     * position.
     */
    private fun bindBasicInfo(helper: BaseViewHolder, item: HostModel) {
        AppMethodBeat.i(14710);
        ImageLoader.loadImage(item.avatar, helper.getView(R.id.userAvatar) as ImageView)
        helper.setText(R.id.txvNickname, item.nickName)
        helper.setTextColor(R.id.txvNickname, ResourceUtils.parseColor(item.chatroomNicknameColor))
        val imgBigV = helper.getView(R.id.imgBigV) as ImageView
        val viewUserAge = helper.getView(R.id.viewUserAge) as ViewUserAge
        val viewGodCategory = helper.getView(R.id.viewGodCategory) as ViewGodCategory
        imgBigV.visibility = View.GONE
        viewUserAge.bindUserInfo(item.gender.toString(), item.age.toString(), item.diamondVipIcon,
                helper.adapterPosition)
        viewGodCategory.visibility = View.GONE
        AppMethodBeat.o(14710);
    }
}
