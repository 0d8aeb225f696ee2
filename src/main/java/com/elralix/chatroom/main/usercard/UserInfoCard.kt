/*
 * Shows a bottom dialog for one chat-room user, whose layout comes from the Doric script bundle
 * `UserInfoCard.js`. `newInstance` stores the room container and user, and `initViews` then marks
 * the user with flags for the current room, logs a page view and sends the user to the script as
 * JSON. `onDismiss` drops both references, so `isCurrentUser` and `matchesUid` answer false after
 * the card is closed.
 */
package com.elralix.chatroom.main.usercard

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.JsonUtil

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-65G4GDA6")
class UserInfoCard : BaseDoricDialog() {

    override fun getGravity(): Int = Gravity.BOTTOM

    private var container: ChatRoomContainer? = null
    private var userInfo: UserInfo? = null

    private fun assignData(container: ChatRoomContainer?, info: UserInfo?) {
        this.container = container
        this.userInfo = info
    }

    /**
     * Uses `==`, so the match depends on how `UserInfo` defines equality; it is false when no user
     * is held.
     */
    fun isCurrentUser(info: UserInfo?): Boolean {
        return userInfo?.let {
            return@let it == info
        } ?: false
    }

    /**
     * The match is case-sensitive, and a held user with an empty uid never matches, not even an
     * empty `s`.
     */
    fun matchesUid(s: String?): Boolean {
        return userInfo?.let {
            return@let !TextUtils.isEmpty(it.uid) && it.uid.equals(s, ignoreCase = false)
        } ?: false
    }

    override fun initViews() {
        // The flags are written onto the held user before serialization so the script sees them;
        // with no user, a blank `UserInfo` is sent and no page view is logged.
        val info = userInfo?.apply {
            isMyself = TextUtils.equals(this.uid, ChatRoomUserManager.instance.getUid())
            val roomInfoModel = ChatRoomDriver.getInstance()?.getRoomInfoModel()
            val enableRewardSelf = roomInfoModel?.isEnableRewardSelf() ?: false
            // Elvis binds tighter than `&&`, so this is `(isPersonalPlay ?: false) &&
            // !enableRewardSelf`: a personal-play room with reward-self enabled is not flagged as
            // personal.
            val isPersonalRoom =
                ChatRoomDriver.getInstance()?.isPersonalPlay() ?: false && !enableRewardSelf
            this.isPersonalRoom = isPersonalRoom
            val roleByUid = ChatRoomDriver.getInstance()?.getRoleByUid(this.uid)
            // Only the HOST and GUEST roles count as seated; a null role means not seated.
            val onSeat = roleByUid != null && (roleByUid == RoomRole.HOST ||
                    roleByUid == RoomRole.GUEST)
            isOnSeat = onSeat
            YppTracker.trackPage(
                this@UserInfoCard, mapOf(
                    "roomId" to container?.getRoomId(),
                    "targetUid" to this.uid,
                    "status" to isOnSeat.chooseValue("1", "0")
                )
            )
            // built but not part of the tracked params
            "stillInRoom" to stillInRoom
        } ?: UserInfo()
        // The JSON is taken before the async load, so clearing `userInfo` in `onDismiss` does not
        // change what the script receives.
        val json = JsonUtil.toJsonString(info)
        DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/UserInfoCard.js").setCallback(object : AsyncResult.Callback<String> {
            override fun onError(e: Throwable?) {
            }

            override fun onFinish() {
            }

            override fun onResult(s: String?) {
                rootView.findViewById<DoricPanel>(R.id.doricPanel).config(s, "UserInfoCard", json)
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        container = null
        userInfo = null
    }

    companion object {
        fun newInstance(container: ChatRoomContainer, info: UserInfo?): UserInfoCard {
            val bundle = Bundle()
            val fragment = UserInfoCard()
            fragment.arguments = bundle
            fragment.assignData(container, info)
            return fragment
        }
    }
}
