/*
 * Static helpers for the current user's noble membership in the chat room. Level and status checks
 * read ChatRoomUserManager. Dialogs and H5 pages open on the current activity from ChatRoomModule.
 * Icon loading and history replay are handed to NobleIconPreloadTask and NobleHistoryAnimLoader.
 * The level checks default their argument to the cached nobleType, so a caller can pass another
 * level instead. DebugService environment checks choose between test, UAT and production pages for
 * both the noble center and pay addresses.
 */
package com.elralix.chatroom.util

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.NobleDialogModel
import com.elralix.chatroom.kotlin.isStringNotEmpty
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.NobleStatusModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.noble.NobleDialog
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.preload.PreloadService

class NobleHelper {

    companion object {

        /**
         * Levels are compared as plain numbers, so their order matters: isHighNoble treats
         * anything from LEVEL_60 upward as high, and mapNobleLevel and getNobleIndex translate to
         * and from these values.
         */
        const val LEVEL_10 = 10

        const val LEVEL_20 = 20

        const val LEVEL_30 = 30

        const val LEVEL_40 = 40

        const val LEVEL_50 = 50

        const val LEVEL_60 = 60

        const val LEVEL_100 = 100

        fun getUserNobleLevel(): Int {
            AppMethodBeat.i(14911)
            var nobleType = ChatRoomUserManager.instance.nobleType
            AppMethodBeat.o(14911)
            return nobleType
        }

        /**
         * True only when the user info carries noble info with nobleStatus 1; missing noble info
         * counts as inactive.
         */
        fun isNobleActive(): Boolean {
            AppMethodBeat.i(14912)
            var nobleInfoVO = ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO
            var result = nobleInfoVO != null && nobleInfoVO.nobleStatus == 1
            AppMethodBeat.o(14912)
            return result
        }

        /**
         * Same lookup as isNobleActive but tests for nobleStatus 2, so a user with no noble info
         * is neither active nor expired.
         */
        fun isNobleExpired(): Boolean {
            AppMethodBeat.i(14912)
            var nobleInfoVO = ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO
            var result = nobleInfoVO != null && nobleInfoVO.nobleStatus == 2
            AppMethodBeat.o(14912)
            return result
        }

        /**
         * A threshold rather than an exact match: 50 gives false, while both 60 and 100 give true.
         */
        fun isHighNoble(nobleType: Int = ChatRoomUserManager.instance.nobleType): Boolean {
            AppMethodBeat.i(14915)
            var result = nobleType >= LEVEL_60
            AppMethodBeat.o(14915)
            return result
        }

        /**
         * Only the exact value LEVEL_100 qualifies, unlike the threshold in isHighNoble.
         */
        fun isSupremeNoble(nobleType: Int = ChatRoomUserManager.instance.nobleType): Boolean {
            AppMethodBeat.i(14915)
            var result = nobleType == LEVEL_100
            AppMethodBeat.o(14915)
            return result
        }

        /**
         * Needs both level 20 or above and nobleStatus 1; for example level 10 with an active
         * status still returns false.
         */
        fun hasActiveNobleFromLevel(nobleType: Int = ChatRoomUserManager.instance.nobleType): Boolean {
            AppMethodBeat.i(14915)
            // The user info is only looked up once the level qualifies
            val result = nobleType >= LEVEL_20 &&
                    ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO?.nobleStatus == 1
            AppMethodBeat.o(14915)
            return result
        }

        /**
         * Falls back to 0 when the user has no noble info or no super noble number.
         */
        fun getSuperNobleNo(): Int {
            AppMethodBeat.i(14911)
            val nobleNo = ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO?.superNobleNo ?: 0
            AppMethodBeat.o(14911)
            return nobleNo
        }

        /**
         * Null when the user has no noble info.
         */
        fun getNobleIcon(): String? {
            AppMethodBeat.i(14914)
            val icon = ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO?.nobleIcon
            AppMethodBeat.o(14914)
            return icon
        }

        /**
         * Only a displaySwitch of exactly 1 counts as on; any other value reads as off.
         */
        fun isDisplaySwitchOn(): Boolean {
            AppMethodBeat.i(14912)
            val b = ChatRoomUserManager.instance.getOrCreateUserInfo().displaySwitch == 1
            AppMethodBeat.o(14912)
            return b
        }

        /**
         * Builds NobleDialog from the given type id and shows it on the current activity; if that
         * activity is missing or not a FragmentActivity, nothing is shown and no error is raised.
         */
        @JvmStatic
        fun showNobleDialog(type: Int) {
            AppMethodBeat.i(14916)
            val activity = ChatRoomModule.getCurrentActivity()
            if (activity is FragmentActivity) {
                NobleDialog.Companion.newInstanceById(type).showDialog((activity as FragmentActivity).supportFragmentManager)
            }
            AppMethodBeat.o(14916)
        }

        /**
         * Same route as showNobleDialog, but the dialog is built from a prepared model plus the
         * openFrom source.
         */
        @JvmStatic
        fun showNobleDialogForModel(model: NobleDialogModel, openFrom: Int) {
            AppMethodBeat.i(14917)
            val activity = ChatRoomModule.getCurrentActivity()
            if (activity is FragmentActivity) {
                NobleDialog.Companion.newInstance(model, openFrom).showDialog((activity as FragmentActivity).supportFragmentManager)
            }
            AppMethodBeat.o(14917)
        }

        fun showNobleDialogDefault() {
            AppMethodBeat.i(14918)
            showNobleDialog(4)
            AppMethodBeat.o(14918)
        }

        /**
         * Navigates through ARouter to the in-app route built by getNobleCenterUrl.
         */
        fun openNobleCenter(openFrom: Int) {
            AppMethodBeat.i(14916)
            val url = getNobleCenterUrl(openFrom)
            ARouter.getInstance().build(url).navigation()
            AppMethodBeat.o(14916)
        }

        /**
         * Wraps the noble center page for the current environment inside an in-app webpage route,
         * with the tab chosen from openFrom. Test is checked before UAT, so production is used
         * only when neither flag is set. For example, openFrom 30 selects tab 2, while a value
         * that is not a level constant falls back to tab 0.
         */
        fun getNobleCenterUrl(openFrom: Int): String {
            AppMethodBeat.i(14919)
            val typeIndex = getNobleIndex(openFrom)
            val url = StringBuilder("yuer://webpage/push?yppHideNavBar=1&url=")
            when {
                DebugService.getInstance().isTestEnv() -> {
                    url.append("https://test-h5.chatroom.example/h5/noble-center/index.html?tab=$typeIndex")
                }
                DebugService.getInstance().isUatEnv() -> {
                    url.append("https://uat-h5.chatroom.example/h5/noble-center/index.html?tab=$typeIndex")
                }
                else -> {
                    url.append("https://h5.chatroom.example/h5/noble-center/index.html?tab=$typeIndex")
                }
            }
            // Appended after the environment branch, so every variant carries the chat room flag.
            url.append("&fromChatroom=1")
            AppMethodBeat.o(14919)
            return url.toString()
        }

        // Maps a noble level to the tab index of the noble center page
        private fun getNobleIndex(nobleType: Int): Int {
            // Zero and values between constants, such as 25, also land on tab 0, the same tab as
            // LEVEL_10.
            return when (nobleType) {
                LEVEL_10 -> 0
                LEVEL_20 -> 1
                LEVEL_30 -> 2
                LEVEL_40 -> 3
                LEVEL_50 -> 4
                LEVEL_60 -> 5
                LEVEL_100 -> 6
                else -> 0
            }
        }

        /**
         * Opens the pay page as an H5 dialog sized to the full screen height, only when the
         * current activity is a FragmentActivity.
         */
        fun openNoblePay() {
            AppMethodBeat.i(14918)
            val url = getNoblePayUrl()
            val activity = ChatRoomModule.getCurrentActivity()
            if (activity is FragmentActivity) {
                RouterManager.showH5Dialog((activity as FragmentActivity).supportFragmentManager, url, LuxScreenUtil.getScreenHeight())
            }
            AppMethodBeat.o(14918)
        }

        /**
         * Drops the cached noble status so that the next user info response sets it again.
         */
        fun clearNobleState() {
            // When no driver or container exists, nothing is removed.
            ChatRoomDriver.getInstance()?.container?.remove(NobleStatusModel::class.java)
        }

        /**
         * Brings the current chat room back to the front after the noble purchase page.
         */
        fun backToChatRoom() {
            // Returns early when no activity is current; the room id passed on is null when no
            // driver exists.
            val activity = ChatRoomModule.getCurrentActivity() ?: return
            ChatRoomActivity.startClearTop(activity, ChatRoomDriver.getInstance()?.getRoomId())
        }

        fun getNoblePayUrl(): String {
            AppMethodBeat.i(14914)
            val url = when {
                DebugService.getInstance().isTestEnv() -> "https://test-h5.chatroom.example/h5/noble-center/index.html/pay"
                DebugService.getInstance().isUatEnv() -> "https://uat-h5.chatroom.example/h5/noble-center/index.html/pay"
                else -> "https://h5.chatroom.example/h5/noble-center/index.html/pay"
            }
            AppMethodBeat.o(14914)
            return url
        }

        /**
         * Shows the default drawable at once when one is given, then tags the view with msgId. The
         * tag lets the asynchronous NobleIconPreloadTask check whether the view still belongs to
         * the same message when the file arrives. A null or empty icon leaves only the default
         * image and the tag. Without a default, the view keeps whatever it showed before.
         */
        fun loadNobleIcon(imageView: ImageView?, nobleIcon: String?, @DrawableRes defaultResId: Int? = null, msgId: Int = 0) {
            AppMethodBeat.i(14920)
            defaultResId?.let { imageView?.setImageResource(it) }
            imageView?.setTag(R.id.chatroom_msg_id, msgId)
            if (nobleIcon != null && nobleIcon.isStringNotEmpty()) {
                PreloadService.getInstance().addTask(NobleIconPreloadTask(nobleIcon, imageView, msgId))
            }
            AppMethodBeat.o(14920)
        }

        /**
         * Requests the noble message replay for the current user and lets NobleHistoryAnimLoader
         * dispatch the results; nothing is requested when there is no driver or no current uid.
         */
        fun getNobleHistoryAnim() {
            AppMethodBeat.i(14918)
            val driver = ChatRoomDriver.getInstance()
            if (driver != null) {
                val uid = getCurrentUid(driver)
                if (uid != null) {
                    ChatRoomApi.getNobleMessageReplay(uid).subscribeWith(NobleHistoryAnimLoader())
                }
            }
            AppMethodBeat.o(14918)
        }

        // Maps a noble type to its noble level
        fun mapNobleLevel(type: Int): Int {
            // For example, type 7 maps to LEVEL_40 and type 12 to LEVEL_60; 0 and unknown types
            // give 0, and no type maps to LEVEL_100.
            return when (type) {
                1, 2, 3 -> LEVEL_10
                4 -> LEVEL_20
                5 -> LEVEL_30
                6, 7, 8 -> LEVEL_40
                9, 10 -> LEVEL_50
                11, 12 -> LEVEL_60
                else -> 0
            }
        }

        /**
         * Decides whether a noble barrage can be sent: true only for a nobleman at level 60 or
         * above with a positive bullet count. A qualifying noble with no bullets gets the used-up
         * tip dialog, and anyone else gets the noble dialog with type id 12; both of those paths
         * return false.
         */
        fun checkNobleBarrage(): Boolean {
            AppMethodBeat.i(14912)
            if (ChatRoomUserManager.instance.isNobleman() && isHighNoble()) {
                if (ChatRoomUserManager.instance.getBulletNum() > 0) {
                    AppMethodBeat.o(14912)
                    return true
                } else {
                    showNobleBarrageCardInvalidDialog(ChatRoomModule.getCurrentActivity())
                    AppMethodBeat.o(14912)
                    return false
                }
            } else {
                showNobleDialog(12)
                AppMethodBeat.o(14912)
                return false
            }
        }

        /**
         * Tip dialog telling the user their noble barrages are used up, with a single acknowledge
         * button whose callback only dismisses it.
         */
        private fun showNobleBarrageCardInvalidDialog(activity: Activity?) {
            NewDialogUtil.showTipDialog(activity, "贵族弹幕已经用完啦", "知道了", NobleBarrageDismissCallback)
        }
    }
}
