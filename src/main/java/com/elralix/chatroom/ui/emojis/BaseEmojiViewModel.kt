/*
 * Handles the chat room's emoji actions: unlocking a locked emoji and sending an unlocked one.
 * handleLockEmoji picks a branch by unlock kind. Paid and mixed unlocks ask for confirmation and
 * then call buyEmoji, time unlocks show a toast, activity unlocks offer navigation, and noble
 * unlocks open the noble dialog. unlockEmoji blocks sends the LastSendTimeMap reports as recent
 * for the current uid, then checkAndSendEmoji calls the send API and, on success, sendEmojiMessage
 * builds an EmojiAttachment from the current user's profile and appends it through
 * MessageListTransit. Every request is passed to register, and the state shared is the
 * ChatRoomDriver singleton, the ChatRoomUserManager instance and the emoji's own unlock flag.
 */
package com.elralix.chatroom.ui.emojis

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomBuyEmoji
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.im.attachment.EmojiAttachment
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.LastSendTimeMap
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.ChatRoomMsgMonitor
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.NobleHelper
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ResourceUtils
import com.elralix.chatroom.router.RouterManager

open class BaseEmojiViewModel(application: Application) : RxViewModel(application){

    /**
     * Unlock kinds are tested in this order, so an emoji reporting several kinds takes the first
     * matching branch, and one matching none gets no response. successCallback runs only after a
     * successful buyEmoji.
     */
    open fun handleLockEmoji(context: Context, emojiModel: CRoomEmoji, jumpUrl: String?, successCallback: () -> Unit) {
        if (emojiModel.isUnlockByMoney()) {
            NewDialogUtil.showDialog(context, buildUnlockTip(emojiModel), "确定", "取消", false
            ) { dialog, action ->
                if (action == NewDialogUtil.DialogAction.POSITIVE) {
                    dialog?.dismiss()
                    buyEmoji(context, emojiModel, successCallback)
                } else {
                    dialog?.dismiss()
                }
            }
        } else if (emojiModel.isUnlockByTime()) {
            ToastUtil.showShortAsync(emojiModel.unlockDesc!! + "")
        } else if (emojiModel.isUnlockByMix()) {
            NewDialogUtil.showDialog(context, "此表情时间未到哦~是否付费${emojiModel.emojiPrice}钻石解锁？", "确定", "取消", false
            ) { dialog, action ->
                if (action == NewDialogUtil.DialogAction.POSITIVE) {
                    dialog?.dismiss()
                    buyEmoji(context, emojiModel, successCallback)
                } else {
                    dialog?.dismiss()
                }
            }
        } else if (emojiModel.isUnlockByActivity()) {
            // With no jump target there is nowhere to navigate, so only a toast is shown instead
            // of the dialog.
            if (TextUtils.isEmpty(jumpUrl)) {
                ToastUtil.showShortAsync(ResourceUtils.getResString(R.string.chat_room_emoji_done))
            } else {
                NewDialogUtil.showTitleDialog(context, "该表情为活动表情", emojiModel.unlockDesc, "前往获取", "取消", { dialog: Dialog?, action ->
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        dialog?.dismiss()
                        ARouter.getInstance().build(jumpUrl).navigation()
                    } else {
                        dialog?.dismiss()
                    }
                })
            }
        } else if (emojiModel.isUnlockByNoble()) {
            NobleHelper.showNobleDialogDefault()
        }
    }

    /**
     * A null emoji yields an empty string. Only a timeSpan exactly equal to the literal checked
     * below selects the tip_forever_unlock template (price, name); any other value, including
     * null, uses tip_unlock, which also receives the span.
     */
    private fun buildUnlockTip(emoji: CRoomEmoji?): String {
        if (emoji == null) {
            return ""

        }
        return if (TextUtils.equals(emoji.timeSpan, "永久")) {
            ResourceUtils.getString(R.string.tip_forever_unlock, emoji.emojiPrice, emoji.name)
        } else {
            ResourceUtils.getString(R.string.tip_unlock, emoji.emojiPrice, emoji.name, emoji.timeSpan)
        }
    }


    /**
     * On success the passed emoji object itself is marked unlocked, so any list holding it sees
     * the change on its next bind. The stored diamond balance is replaced by the response's
     * remainingDiamond converted with ConvertUtils.toLong.
     */
    private fun buyEmoji(context: Context, emoji: CRoomEmoji, successCallback: () -> Unit) {
        register(ChatRoomApi.buyEmoji(emoji.id)
            .subscribeWith(object : ApiSubscriber<CRoomBuyEmoji?>() {
                override fun onSuccess(result: CRoomBuyEmoji?) { // 购买成功解锁成功
                    super.onSuccess(result)
                    emoji.setUnlock(true)
                    ChatRoomUserManager.instance
                        .setDiamondAmount(ConvertUtils.toLong(result?.remainingDiamond))
                    showToast("您已成功解锁")
                    successCallback()
                }

                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    if (e is ApiException) {
                        // Code "8055" shows the insufficient balance dialog, whose button opens
                        // recharge; successCallback is not called on any failure.
                        if (TextUtils.equals("8055", e.code)) {
                            ChatRoomDialogHelper.showInsufficientBalanceDialog(context) { dialog, which -> RouterManager.openRecharge() }
                        }
                        // Code "9011" converts the error's ext into a certification model, and
                        // verification runs only when context is a FragmentActivity; other
                        // contexts get nothing beyond the super handling.
                        if (TextUtils.equals("9011", e.code)) {
                            val model = ApiErrorConvertUtil.toCertificationModel(e.ext)
                            if (context is FragmentActivity) {
                                VerifyHelper.verify(model, context)
                            }
                        }
                    }
                }
            }))
    }


    /**
     * isRecent is null when there is no driver or no LastSendTimeMap, and then the send goes
     * ahead; only an explicit true blocks it. A null uid is looked up as an empty string.
     */
    open fun unlockEmoji(context: Context, emojiModel: CRoomEmoji, successCallback: (CRoomEmoji) -> Unit, failCallback: () -> Unit) {
        // 发送时间间隔
        val isRecent = ChatRoomDriver.getInstance()?.let { driver ->
            driver.acquire(LastSendTimeMap::class.java)?.isRecentlySent(getCurrentUid(driver) ?: "")
        }
        if (isRecent == true){
            ToastUtil.showShortAsync(context.getString(R.string.send_time_space_tip))
            return
        }
        checkAndSendEmoji(emojiModel, successCallback, failCallback)
    }

    private fun checkAndSendEmoji(emoji: CRoomEmoji, successCallback: (CRoomEmoji) -> Unit, failCallback: () -> Unit) {
        val driver = ChatRoomDriver.getInstance()
        // Without a driver or room info the method returns silently: no callback fires and no send
        // time is recorded, so the throttle is not advanced.
        if (driver == null || getRoomInfoModel(driver) == null){
            return
        }

        // Marks the start of the speak request; checkSpeakApiTimeout in onSuccess is called with
        // the same uid, room id, emoji id and flag so the two can be paired.
        ChatRoomMsgMonitor.markSpeakRequest(ChatRoomDriver.getInstance()?.let { getCurrentUid(it) }, ChatRoomDriver.getInstance()?.let { getRoomId2(it) }, emoji.id, true)


        register(ChatRoomApi.sendEmoji(emoji.id, ChatRoomDriver.getInstance()?.let { getRoomId2(it) })
            .subscribeWith(object : ApiSubscriber<Array<String>?>() {
                override fun onSuccess(ss: Array<String>?) {
                    super.onSuccess(ss)

                    ChatRoomMsgMonitor.checkSpeakApiTimeout(ChatRoomDriver.getInstance()?.let { getCurrentUid(it) }, ChatRoomDriver.getInstance()?.let { getRoomId2(it) }, emoji.id, true)


                    sendEmojiMessage(emoji, ss)
                    successCallback(emoji)
                }

                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    if (e is ApiException) {
                        // Code "8050" marks the emoji unlocked locally before failCallback runs;
                        // any other failure calls neither callback.
                        if (TextUtils.equals(e.code, "8050")) {
                            emoji.setUnlock(true)
                            failCallback()
                        }
                    }
                }
            }))


        // 记录当前发时间
        ChatRoomDriver.getInstance()?.let {
            // The send time is recorded right after subscribing, not in onSuccess, so the interval
            // applies even when the request later fails.
            it.acquire(LastSendTimeMap::class.java)?.recordSendTime(ChatRoomDriver.getInstance()?.let { current -> getCurrentUid(current) } ?: "")
        }
    }

    /**
     * The server's string array from sendEmoji is stored as JSON in resultArray; a null array is
     * passed to JsonUtil.toJsonString as is.
     */
    private fun sendEmojiMessage(emoji: CRoomEmoji, ss: Array<String>?) {
        val attachment = EmojiAttachment()
        attachment.setAccId(ChatRoomUserManager.instance.accId)
        attachment.setUid(ChatRoomUserManager.instance.uid)
        val info = ChatRoomUserManager.instance.orCreateUserInfo
        attachment.avatar = info.avatar
        attachment.birthday = info.birthday
        attachment.setDiamondVipLevel(info.diamondVipLevel)
        attachment.diamondVipIcon = info.diamondVipIcon
        attachment.chatroomNicknameColor = info.chatroomNicknameColor
        attachment.emotionId = emoji.id
        attachment.emotionType = emoji.resultType.toString()
        attachment.emotionUrl = emoji.gifUrl
        attachment.gender = info.gender
        val adminDriver = ChatRoomDriver.getInstance()
        // Flags are carried as the strings "1" and "0"; with no driver the sender is reported as
        // not admin.
        attachment.isAdmin = chooseValue(adminDriver != null && adminDriver.isAdmin(getCurrentUid(adminDriver)), "1", "0")
        val hostDriver = ChatRoomDriver.getInstance()
        // The sender counts as host either by having the HOST role or, in personal play, when
        // isCurrentUser is true for the current uid.
        attachment.isHost =
            chooseValue(hostDriver != null && (hostDriver.getRoleByUid(getCurrentUid(hostDriver)) == RoomRole.HOST
                    || (hostDriver.isPersonalPlay() && hostDriver.isCurrentUser(getCurrentUid(hostDriver)))), "1", "0")
        attachment.nickname = info.nickname
        attachment.resultArray = JsonUtil.toJsonString(ss)
        attachment.setIdentityList(TxtMsgPackager.getMsgFlowJson())
        attachment.msgBubbleImg = TxtMsgPackager.getMsgBubbleImg()
        attachment.nicknameTaillight = info.nicknameTaillight

        // The guard medal is copied only when the driver holds a UserChoiceMedalVO and JSON.toJSON
        // returns non-null; the result is cast to JSONObject.
        ChatRoomDriver.getInstance()?.run {
            acquire(UserInfo.UserChoiceMedalVO::class.java)?.run {
                val o: Any? = JSON.toJSON(this.guardMedal)
                if (o != null) {
                    attachment.guardMedalInfo = o as JSONObject
                }
            }
        }
        // Noble fields are filled only for a nobleman with a non-null nobleInfoVO; otherwise the
        // attachment keeps its defaults.
        if (ChatRoomUserManager.instance.isNobleman()) {
            val nobleInfoVO = ChatRoomUserManager.instance.orCreateUserInfo.nobleInfoVO
            if (nobleInfoVO != null) {
                attachment.isNobleman = nobleInfoVO.isNobleman
                attachment.nobleType = nobleInfoVO.nobleType
                attachment.isSuperNoble = nobleInfoVO.isSuperNoble
                attachment.superNobleNo = nobleInfoVO.superNobleNo
                attachment.nobleIcon = nobleInfoVO.nobleIcon
            }
        }
        MessageListTransit.appendMessage(CRoomEmojiMessage(attachment))
    }
}
