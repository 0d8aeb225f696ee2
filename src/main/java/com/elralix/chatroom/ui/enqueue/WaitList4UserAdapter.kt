/*
 * Binds rows of the waiting queue as an ordinary user sees it: position, avatar, coloured
 * nickname, gender and age badge, and a god category strip. The current user's own row is shaded,
 * and the first and last rows get extra outer margin. Background, margins and category visibility
 * are set in both branches on each bind, so recycled rows carry none of them over.
 */
package com.elralix.chatroom.ui.enqueue

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.UserModel
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.widget.ViewGodCategory
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class WaitList4UserAdapter(data: MutableList<UserModel>?) : BaseQuickAdapter<UserModel, BaseViewHolder>(R.layout.item_waiter_user, data) {
    /**
     * Converted to pixels once when the adapter is created, then reused as the edge margin.
     */
    private val margin = ScreenUtil.dp2px(4f)

    override fun convert(helper: BaseViewHolder, item: UserModel) {
        AppMethodBeat.i(13749)
        convertUser(helper, item)
        AppMethodBeat.o(13749)
    }

    protected fun convertUser(helper: BaseViewHolder, userInfo: UserModel) {
        AppMethodBeat.i(13748)
        helper.run {
            //indexView
            val idxView = itemView.findViewById<TextView>(R.id.txvIndex)
            idxView.text = (adapterPosition + 1).toString()
            val tf = Typeface.createFromAsset(mContext.assets, "fonts/DINAlternate-Bold.ttf")
            val indexView = itemView.findViewById<TextView>(R.id.txvIndex)
            indexView.typeface = tf

            //avatarView
            val avatarView = itemView.findViewById<ImageView>(R.id.userAvatar)
            avatarView.loadAvatar(userInfo.avatar)

            itemView.findViewById<TextView>(R.id.txvNickname).text = userInfo.nickname
            itemView.findViewById<TextView>(R.id.txvNickname).setTextColor(ResourceUtils.parseColor(userInfo.chatroomNicknameColor))

            itemView.findViewById<ViewUserAge>(R.id.viewUserAge).bindUserInfo(userInfo.gender, "${userInfo.age}", userInfo.diamondVipIcon, adapterPosition)

            // Compares against the logged-in uid from ChatRoomUserManager; only that user's row
            // gets the faint dark tint, all others white.
            if (ChatRoomUserManager.instance.getUid() == userInfo.uid) {
                itemView.findViewById<FrameLayout>(R.id.rootRl).setBackgroundColor(Color.parseColor("#08000000"))
            } else {
                itemView.findViewById<FrameLayout>(R.id.rootRl).setBackgroundColor(Color.WHITE)
            }

            // The first row gets the top margin and the last row the bottom margin; both are reset
            // on every bind, so a recycled row does not keep an edge margin from an earlier position.
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams?
            params?.topMargin = if (adapterPosition == 0) margin else 0
            // With three rows, row 0 gets the top margin and row 2 the bottom; with one row, that
            // row gets both.
            params?.bottomMargin = if (adapterPosition == data.size - 1) margin else 0

            // A null or empty icon list hides the category view instead of binding an empty set.
            if (userInfo.godIcons.isNullOrEmpty()) {
                itemView.findViewById<ViewGodCategory>(R.id.viewGodCategory).setViewGone(true)
            } else {
                itemView.findViewById<ViewGodCategory>(R.id.viewGodCategory).setViewGone(false)
                itemView.findViewById<ViewGodCategory>(R.id.viewGodCategory).setCategories(userInfo.godIcons)
            }
        }
        AppMethodBeat.o(13748)
    }
}
