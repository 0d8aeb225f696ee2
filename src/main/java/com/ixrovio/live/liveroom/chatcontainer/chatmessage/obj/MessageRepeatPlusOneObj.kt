/*
 * Tracks repeatable chat messages by their text, so the newest copy of each text can be offered
 * for a "+1" and sent again. cacheRepeatMessages rebuilds two maps from a full message list: one
 * from text to the last repeat-type message with that text, and one marking texts the current user
 * has sent. isPlusOneEligible and getRepeatedMessages only read those maps, so they reflect the
 * most recent cacheRepeatMessages call. sendRepeatMessage checks login and posts the text as a
 * plus-one encode event. One shared instance is reached through the companion.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj

import android.text.TextUtils
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker
import java.util.HashMap

/**
 * Description ： 聊天信息，可重复消息发送优化
 *
 */
class MessageRepeatPlusOneObj {
    /**
     * 重复消息队列，以最新接受到的为准
     */
    private val messageByText: HashMap<String, CRoomMessage> = hashMapOf()

    /**
     * 消息内容被我自己发送过
     */
    private val myselfTexts: HashMap<String, Boolean> = hashMapOf()

    /**
     * 从消息中获取到内容字符串，作为唯一值
     */
    private fun extractText(chatmessage: CRoomMessage?) = when (chatmessage) {
        is CRoomTextMessage -> {
            // A null raw text becomes an empty string, and empty keys are never cached or
            // eligible.
            chatmessage.rawContentText ?: ""
        }
        else -> {
            chatmessage?.contentText?.toString() ?: ""
        }
    }

    /**
     * 重复消息记录
     */
    fun getRepeatedMessages(newList: List<CRoomMessage>?): HashMap<String, CRoomMessage> {
        // Holds only texts already cached, and maps each one to the cached message rather than the
        // one in newList; several messages with the same text collapse into one entry.
        val temp = hashMapOf<String, CRoomMessage>()
        newList?.forEach {
            val extractText = extractText(it)
            if (messageByText.containsKey(extractText)) {
                // The assertion cannot fail here, because containsKey was just checked and the map
                // holds no null values.
                temp[extractText] = messageByText[extractText]!!
            }
        }
        return temp
    }

    /**
     * 消息是否包含可重复消息类型
     */
    fun containsRepeatType(newList: List<CRoomMessage>?): Boolean {
        // Returns true at the first repeat-type message; a null or empty list gives false.
        newList?.forEach {
            if (it.isRepeatType) {
                return true
            }
        }
        return false
    }

    /**
     * 消息是否为可+1的最新重复消息
     */
    fun isPlusOneEligible(chatmessage: CRoomMessage?): Boolean {
        if (chatmessage == null) return false
        if (!chatmessage.isRepeatType) return false
        val extractText = extractText(chatmessage)
        if (extractText.isEmpty()) return false
        // 自己发送过的内容不再显示
        if (myselfTexts[extractText] == true) return false
        // Matches only the message cached last for its text. For a list [A "hi", B "hi"] the cache
        // holds B, so A gives false and B gives true; the exposure event fires on every true
        // result.
        if (messageByText[extractText] == chatmessage) {
            //需要曝光点
            YppTracker.trackEvent(
                "ElementId-68EF4H8B", "PageId-H89A69BG", "identity",
                if (LiveRepository.getInstanceLazy().isCoverTitleSet()) "2" else "1"
            )
            return true
        }
        return false
    }


    /**
     * 缓存重复消息
     */
    fun cacheRepeatMessages(messageList: List<CRoomMessage>?) {
        messageList?.let {
            // Each non-null list replaces all earlier state, while a null list leaves the cache
            // untouched.
            clearCache()
            val size = it.size
            for (index in 0 until size) {
                val chatmessage = it[index]
                if (!chatmessage.isRepeatType) continue
                val extractText = extractText(chatmessage)
                if (extractText.isNotEmpty()) {
                    // Later indices overwrite earlier ones, so the last message in list order
                    // wins.
                    messageByText[extractText] = chatmessage
                    if (chatmessage.isMyself) {
                        // A flag is never set back to false during a pass, so one own message
                        // blocks the plus-one for every message with that text.
                        myselfTexts[extractText] = true
                    }
                }
            }
        }
    }

    /**
     * 发送重复消息
     */
    fun sendRepeatMessage(
        message: CRoomMessage
    ) {
        //点击发送按钮事件
        YppTracker.trackEvent(
            "ElementId-245CAAFB", "PageId-H89A69BG", "identity",
            if (LiveRepository.getInstanceLazy().isCoverTitleSet()) "2" else "1"
        )
        val accountService = AccountService.getInstance()
        // The click event has already been tracked, but without a login nothing is sent and only
        // the session is cleared.
        if (!accountService.isLoggedIn()) {
            AccountService.getInstance().clearSession()
            return
        }
        val extractText1 = when (message) {
            is CRoomTextMessage -> {
                "${message.rawContentText}"
            }
            else -> {
                message.contentText.toString()
            }
        }
        // An empty text posts no event.
        if (!TextUtils.isEmpty(extractText1)) {
            val encodeMsgEvent = LiveEvent.EncodeMsgEvent(content = extractText1.toString(), isPlusOne = true)
            LiveHelper.postEvent(encodeMsgEvent)
        }
    }

    /**
     * 清空数据
     */
    fun clearCache() {
        messageByText.clear()
        myselfTexts.clear()
    }

    /**
     * The instance is created when SingletonHolder's companion is first initialized; getInstance
     * and the instance property return the same object.
     */
    companion object {
        private class SingletonHolder {
            companion object {
                val holder = SingletonHolder()
                val instance = MessageRepeatPlusOneObj()
            }

            fun getInstance() = instance
        }

        fun getInstance() = SingletonHolder.holder.getInstance()

        /**
         * The Java getter is renamed because the default name would clash with getInstance().
         */
        @get:JvmName("instanceValue")
        val instance: MessageRepeatPlusOneObj
            get() = getInstance()
    }
}
