/*
 * Binds rows of the waiting queue as the host sees it: position, avatar, coloured nickname, gender
 * and age badge, plus ignore and up-seat buttons. showTopButton switches the up-seat button label
 * between agreeing ("同意") and pinning to the top ("置顶"), and in pin mode the first row's button is
 * disabled.
 */
package com.elralix.chatroom.ui.enqueue

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.UserModel
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

class WaitList4HostAdapter(data: MutableList<UserModel>?) : BaseQuickAdapter<UserModel, BaseViewHolder>(R.layout.item_waiter_host, data) {

    /**
     * The setter refreshes only when the value changes, and refreshes every row because each row's
     * button label and enabled state depend on it.
     */
    var showTopButton: Boolean = false
        set(show) {
            AppMethodBeat.i(13745)
            if (field != show) {
                field = show
                notifyDataSetChanged()
            }
            AppMethodBeat.o(13745)
        }

    override fun convert(helper: BaseViewHolder, item: UserModel) {
        AppMethodBeat.i(13747)
        convertUser(helper, item)
        AppMethodBeat.o(13747)
    }

    protected fun convertUser(helper: BaseViewHolder, userInfo: UserModel) {
        AppMethodBeat.i(13746)
        helper.run {
            //indexView
            val tf = Typeface.createFromAsset(mContext.assets, "fonts/DINCondensed-Bold.otf")
            val indexView = itemView.findViewById<TextView>(R.id.txvIndex)
            indexView.typeface = tf
            val idxView = itemView.findViewById<TextView>(R.id.txvIndex)
            // The position is shown 1-based, so row 0 reads 1.
            idxView.text = (adapterPosition + 1).toString()

            //avatarView
            val avatarView = itemView.findViewById<ImageView>(R.id.userAvatar)
            avatarView.loadAvatar(userInfo.avatar)

            itemView.findViewById<TextView>(R.id.txvNickname).text = userInfo.nickname
            itemView.findViewById<TextView>(R.id.txvNickname).setTextColor(ResourceUtils.parseColor(userInfo.chatroomNicknameColor))

            itemView.findViewById<ViewUserAge>(R.id.viewUserAge).bindUserInfo(userInfo.gender, "${userInfo.age}", userInfo.diamondVipIcon,adapterPosition)

            //同意或者置顶按钮
            addOnClickListener(R.id.btnIgnore).addOnClickListener(R.id.btnUpSeat)
            itemView.findViewById<TextView>(R.id.btnUpSeat).text = if (showTopButton) "置顶" else "同意"

            //第一个置顶按钮禁用
            if (showTopButton && adapterPosition == 0) {
                itemView.findViewById<TextView>(R.id.btnUpSeat).alpha = 0.5f
                itemView.findViewById<TextView>(R.id.btnUpSeat).isEnabled = false
            } else {
                itemView.findViewById<TextView>(R.id.btnUpSeat).alpha = 1f
                itemView.findViewById<TextView>(R.id.btnUpSeat).isEnabled = true
            }
        }
        AppMethodBeat.o(13746)
    }
}
