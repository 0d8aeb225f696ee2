/*
 * Measures how long chat room speak and gift requests take and uploads a YppDemeter report when
 * one exceeds 2000 ms, and separately reports an enter-room wait longer than 10 s. Each mark call
 * stores one start time under an Int key in both the API map and the NIM map, and the matching API
 * and NIM checks each read, compare and remove their own entry. So a mark must come before its
 * checks, and each check reports at most once per mark. The maps are shared object state held in
 * ConcurrentHashMap, and clearMonitors wipes them and cancels the enter-room timer.
 */
package com.elralix.chatroom.util

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.kotlin.chooseValue
import com.velvatra.demeter.YppDemeter

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 消息相关监控
 */
object ChatRoomMsgMonitor {

    /**
     * Sent as the biz id of every report uploaded here.
     */
    private const val logTag = "ChatRoom"

    /**
     * 监控超时时间, 单位: 毫秒
     */
    private const val timeoutMillis = 2000

    /**
     * 监控API请求开始时间戳
     */
    private val apiRequestTimes = ConcurrentHashMap<Int, Long>()

    /**
     * 监控云信请求开始时间戳
     */
    private val nimRequestTimes = ConcurrentHashMap<Int, Long>()

    /**
     * 进入房间超时计时
     */
    private var enterRoomTimer: Disposable? = null;

    /**
     * 进入房间耗时超过10s则认为超时
     */
    fun startEnterRoomMonitor() {
        AppMethodBeat.i(14890)
        // Calling this again disposes the previous timer before starting a new one.
        enterRoomTimer?.dispose()
        // Single.timer fires once after 10 s on RxJava's computation scheduler, and the report is
        // uploaded only if the Disposable was not disposed before then.
        enterRoomTimer = Single.timer(10, TimeUnit.SECONDS).subscribe { i ->
            AppMethodBeat.i(14885)
            println(" 进入聊天室超时啦 ")
            YppDemeter.upload(YppDemeter.create("进入聊天室超时").withBizId(logTag).withSubBizId("ChatRoom_enter")
                .withContent("进入聊天室耗时超过10s"))

            AppMethodBeat.o(14885)
        }
        AppMethodBeat.o(14890)
    }

    /**
     * 取消进入房间超时监控
     */
    fun stopEnterRoomMonitor(){
        AppMethodBeat.i(14890)
        // Disposing cancels the pending 10 s report; if no timer was started this does nothing,
        // and the field is not cleared.
        enterRoomTimer?.dispose()
        AppMethodBeat.o(14890)
    }

    /**
     * Holds the six gift fields whose combined hashCode serves as the map key for gift timing.
     */
    class GiftMonitorModel {
        // 发送礼物用户id
        var uid: String? = null

        // 房间id
        var roomId: String? = null

        // 礼物id
        var giftId: String? = null

        // 礼物类型
        var giftType: String? = null

        // 礼物钻石
        var giftDiamond: String? = null

        // 礼物数量
        var giftCount: String? = null

        override fun hashCode(): Int {
            AppMethodBeat.i(14882)
            // Joins all six fields with spaces, nulls printed as "null"; e.g. uid "1", roomId "2",
            // rest null hashes "1 2 null null null null". Two gifts with identical fields share
            // one key.
            val hashCode = "$uid $roomId $giftId $giftType $giftDiamond $giftCount".hashCode()
            AppMethodBeat.o(14882)
            return hashCode;
        }

        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(14883)
            if (this === other) {
                AppMethodBeat.o(14883)
                return true
            }
            // Comparing javaClass makes an instance of a subclass never equal to this class.
            if (other?.javaClass != javaClass) {
                AppMethodBeat.o(14883)
                return false
            }
            other as GiftMonitorModel
            if (uid != other.uid) {
                AppMethodBeat.o(14883)
                return false
            }
            if (roomId != other.roomId) {
                AppMethodBeat.o(14883)
                return false
            }
            if (giftId != other.giftId) {
                AppMethodBeat.o(14883)
                return false
            }
            if (giftType != other.giftType) {
                AppMethodBeat.o(14883)
                return false
            }
            if (giftDiamond != other.giftDiamond) {
                AppMethodBeat.o(14883)
                return false
            }
            if (giftCount != other.giftCount) {
                AppMethodBeat.o(14883)
                return false
            }
            AppMethodBeat.o(14883)
            return true
        }
    }

    /**
     * 标记开始请求打赏接口
     */
    fun markGiftRequest(giftMonitorModel: GiftMonitorModel?) {
        AppMethodBeat.i(14889)
        // A null model records nothing.
        giftMonitorModel?.let {
            val key = it.hashCode()
            val time = System.currentTimeMillis()
            // Both maps get the same start time, so the API and NIM checks measure from one
            // moment; marking an equal model again overwrites the earlier time.
            apiRequestTimes[key] = time
            nimRequestTimes[key] = time
            AppMethodBeat.o(14889)
            return
        }
        AppMethodBeat.o(14889)
    }

    /**
     * 对比当前时间 和 当前key对应的请求开始时间来判断是否超时
     */
    fun checkGiftApiTimeout(giftMonitorModel: GiftMonitorModel?) {
        AppMethodBeat.i(14889)
        giftMonitorModel?.let {
            val key = it.hashCode()
            // Without a prior mark, or after this check already ran, there is no entry and nothing
            // is reported.
            if (apiRequestTimes.containsKey(key)) {
                val timeNow = System.currentTimeMillis()
                val apiRequestTime = apiRequestTimes[key]
                apiRequestTime?.let { apiInit ->
                    val difference = timeNow - apiInit
                    // Only elapsed time strictly above 2000 ms reports; e.g. marked at 1000,
                    // checked at 3500 gives 2500 and uploads, while exactly 2000 does not.
                    if (difference > timeoutMillis) {
                        YppDemeter.upload(YppDemeter.create(ChatRoomReason.giftApiTimeoutReason).withBizId(
                            logTag).withSubBizId(ChatRoomSuBizId.giftApiTimeoutId)
                            .withContent(
                                "mUid:" + giftMonitorModel.uid + " roomId:" + giftMonitorModel.roomId +
                                        " giftId:" + giftMonitorModel.giftId + " giftType:" + giftMonitorModel.giftType +
                                        " giftDiamond:" + giftMonitorModel.giftDiamond + " giftCount:" + giftMonitorModel.giftCount +
                                        " apiRequestTime:$apiInit apiResponseTime:$timeNow difference:$difference"
                            ))
                    }
                }
                // The entry is dropped whether or not it timed out, so a repeated check for the
                // same model stays silent.
                apiRequestTimes.remove(key)
            }
            AppMethodBeat.o(14889)
            return
        }
        AppMethodBeat.o(14889)
    }

    /**
     * 对比当前时间 和 当前key对应的请求开始时间来判断是否超时
     */
    fun checkGiftNimTimeout(giftMonitorModel: GiftMonitorModel?) {
        // Works like checkGiftApiTimeout but reads and removes only the NIM map entry, so it does
        // not depend on whether the API check ran.
        AppMethodBeat.i(14889)
        giftMonitorModel?.let {
            val key = it.hashCode()
            if (nimRequestTimes.containsKey(key)) {
                val timeNow = System.currentTimeMillis()
                val apiRequestTime = nimRequestTimes[key]
                apiRequestTime?.let { apiInit ->
                    val difference = timeNow - apiInit
                    if (difference > timeoutMillis) {
                        YppDemeter.upload(YppDemeter.create(ChatRoomReason.giftNimTimeoutReason).withBizId(
                            logTag).withSubBizId(ChatRoomSuBizId.giftNimTimeoutId)
                            .withContent(
                                "mUid:" + giftMonitorModel.uid + " roomId:" + giftMonitorModel.roomId +
                                        " giftId:" + giftMonitorModel.giftId + " giftType:" + giftMonitorModel.giftType +
                                        " giftDiamond:" + giftMonitorModel.giftDiamond + " giftCount:" + giftMonitorModel.giftCount +
                                        " apiRequestTime:$apiInit nimResponseTime:$timeNow difference:$difference"
                            ))
                    }
                }
                nimRequestTimes.remove(key)
            }
            AppMethodBeat.o(14889)
            return
        }
        AppMethodBeat.o(14889)
    }


    /**
     * 标记开始请求接口
     */
    fun markSpeakRequest(uid: String?, roomId: String?, content: String?, isEmoji: Boolean) {
        AppMethodBeat.i(14887)
        // A null or empty uid or roomId skips timing entirely, and the later checks bail out on
        // the same test.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(roomId)) {
            AppMethodBeat.o(14887)
            return
        } else {
            // The !! cannot throw because TextUtils.isEmpty returned false for both values.
            val key: Int = buildMonitorKey(uid!!, roomId!!, content, isEmoji)
            val time = System.currentTimeMillis()
            apiRequestTimes[key] = time
            nimRequestTimes[key] = time
            AppMethodBeat.o(14887)
            return
        }
    }


    /**
     * 对比当前时间 和 当前key对应的请求开始时间来判断是否超时
     */
    fun checkSpeakApiTimeout(uid: String?, roomId: String?, content: String?, isEmoji: Boolean) {
        AppMethodBeat.i(14887)
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(roomId)) {
            AppMethodBeat.o(14887)
            return
        }
        // The key must be rebuilt from the same uid, roomId, content and isEmoji used in
        // markSpeakRequest, or no entry is found and nothing is reported.
        val key = buildMonitorKey(uid!!, roomId!!, content, isEmoji)
        if (apiRequestTimes.containsKey(key)) {
            val timeNow = System.currentTimeMillis()
            val apiRequestTime = apiRequestTimes[key]
            apiRequestTime?.let { apiInit ->
                val difference = timeNow - apiInit
                // Same rule as for gifts: more than 2000 ms between mark and check uploads a
                // report.
                if (difference > timeoutMillis) { // 操作超时
                    val contentType: String = chooseValue(isEmoji, "emoji", "text")
                    YppDemeter.upload(YppDemeter.create(ChatRoomReason.speakApiTimeoutReason).withBizId(logTag)
                        .withSubBizId(ChatRoomSuBizId.speakApiTimeoutId)
                        .withContent(
                            "mUid:$uid roomId:$roomId $contentType:$content" +
                                    " apiRequestTime:$apiInit apiResponseTime:$timeNow difference:$difference"
                        )
                    )
                }
            }
            // Removed after the comparison so each mark is reported at most once by the API check.
            apiRequestTimes.remove(key)
        }
        AppMethodBeat.o(14887)
    }

    /**
     * 对比当前时间 和 当前key对应的请求开始时间来判断是否超时
     */
    fun checkSpeakNimTimeout(uid: String?, roomId: String?, content: String?, isEmoji: Boolean) {
        AppMethodBeat.i(14887)
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(roomId)) {
            AppMethodBeat.o(14887)
            return
        }
        // Independent of checkSpeakApiTimeout, which leaves the NIM entry in place.
        val key = buildMonitorKey(uid!!, roomId!!, content, isEmoji)
        if (nimRequestTimes.containsKey(key)) {
            val timeNow = System.currentTimeMillis()
            val nimRequestTime = nimRequestTimes[key]
            nimRequestTime?.let { nimInit ->
                val difference = timeNow - nimInit
                if (difference > timeoutMillis) { // 操作超时
                    val contentType: String = chooseValue(isEmoji, "emoji", "text")
                    YppDemeter.upload(YppDemeter.create(ChatRoomReason.speakNimTimeoutReason).withBizId(logTag)
                        .withSubBizId(ChatRoomSuBizId.speakNimTimeoutId)
                        .withContent(
                            "mUid:$uid roomId:$roomId $contentType:$content" +
                                    " apiRequestTime:$nimInit nimResponseTime:$timeNow difference:$difference"
                        )
                    )
                }
            }
            // Removed so each mark is reported at most once by the NIM check.
            nimRequestTimes.remove(key)
        }
        AppMethodBeat.o(14887)
    }

    /**
     * Hashes a string built from the four inputs, e.g. uid "7", roomId "9", content "hi", not
     * emoji gives "7 9 text:hi".hashCode(); the emoji or text prefix keeps equal content of the
     * two kinds apart, and a null content appears as "null".
     */
    private fun buildMonitorKey(uid: String, roomId: String, content: String?, isEmoji: Boolean): Int {
        AppMethodBeat.i(14888)
        if (isEmoji) {
            val key = "$uid $roomId emoji:$content".hashCode()
            AppMethodBeat.o(14888)
            return key
        } else {
            val key = "$uid $roomId text:$content".hashCode()
            AppMethodBeat.o(14888)
            return key
        }
    }

    /**
     * After this, any check for an earlier mark finds no entry and reports nothing, and the
     * enter-room report will not fire.
     */
    fun clearMonitors() {
        AppMethodBeat.i(14890)
        apiRequestTimes.clear()
        nimRequestTimes.clear()
        enterRoomTimer?.dispose()
        AppMethodBeat.o(14890)
    }

    /**
     * Sub-biz ids passed to withSubBizId, one per speak or gift, API or NIM check.
     */
    class ChatRoomSuBizId {
        companion object {
            const val speakApiTimeoutId = "ChatRoom_speak_api_timeout"
            const val speakNimTimeoutId = "ChatRoom_speak_nim_timeout"
            const val giftApiTimeoutId = "ChatRoom_gift_api_timeout"
            const val giftNimTimeoutId = "ChatRoom_gift_nim_timeout"
        }
    }

    /**
     * Report titles passed to YppDemeter.create, paired one to one with the sub-biz ids above.
     */
    class ChatRoomReason {
        companion object {
            const val speakApiTimeoutReason = "聊天室公屏发言接口超时"
            const val speakNimTimeoutReason = "聊天室公屏发言云信超时"
            const val giftApiTimeoutReason = "聊天室公屏打赏接口超时"
            const val giftNimTimeoutReason = "聊天室公屏打赏云信超时"
        }
    }
}
