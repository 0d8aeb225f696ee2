/*
 * Reads selected live-room messages aloud. enqueueMessage keeps a bounded queue of entrance, chat,
 * follow and gift-combo messages, with gift messages ranked first. startPlayAfterDelay then drains
 * that queue one message at a time: it sends the text to an online TtsController, and the
 * synthesized audio is fed into a QCloudMediaPlayer. The scheduled flag gates this loop; timer,
 * synthesis-error and player callbacks clear it, and the wait and error callbacks also schedule
 * the next read after the configured readIdle seconds. The engine and player are only created by
 * applyVoiceSettings while reading is enabled. Most methods first let PatchDispatcher.dispatch
 * supply the result and skip the body, and bracket the body with AppMethodBeat.i/o calls sharing
 * one number.
 */
package com.ixrovio.streaming.room.soundcontainer.messagereading

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.cloud.libqcloudtts.MediaPlayer.QCloudMediaPlayer
import com.tencent.cloud.libqcloudtts.MediaPlayer.QCloudPlayerCallback
import com.tencent.cloud.libqcloudtts.MediaPlayer.QPlayerError
import com.tencent.cloud.libqcloudtts.TtsController
import com.tencent.cloud.libqcloudtts.TtsError
import com.tencent.cloud.libqcloudtts.TtsMode
import com.tencent.cloud.libqcloudtts.TtsResultListener
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.parseIntOrDefault
import com.ixrovio.baselive.extension.parseLongOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.GiftComboEndReadingMessage
import com.ixrovio.streaming.data.bean.MessageReadConfigBean
import com.ixrovio.streaming.data.bean.MessageReadTTSConfigBean
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 消息朗读控制类，处理消息队列、TTS合成和播放
 */
class MessageReadingController(private val context: Context) {
    /**
     * Used as the prefix of the player-error log line.
     */
    private val tag: String = MessageReadingController::class.java.simpleName
    /**
     * Pending messages, kept sorted by messageComparator and capped at 10 entries by
     * enqueueMessage; startPlayAfterDelay polls from the head.
     */
    private val messageQueue = LinkedList<CRoomMessage>()
    /**
     * Handle of the latest delayed-read timer, so the previous one can be removed from disposables
     * before a new one is added.
     */
    private var playDisposable: Disposable? = null
    /**
     * Holds the delayed-read timers; cancelReading and release clear it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Voice-type id to display name, filled once in init and handed out as the same map by
     * getVoiceNames.
     */
    private val voiceNames: HashMap<String, String> = HashMap<String, String>()
    /**
     * True while a read is timed or a synthesis is in flight; it blocks startPlayAfterDelay from
     * starting a second read until a callback, the timer body, cancelReading or isReadingDisabled
     * clears it.
     */
    private var scheduled = false
    /**
     * Stays null until initTts finds a usable appId, secretId and secretKey.
     */
    private var ttsController: TtsController? = null
    /**
     * Created in initTts right after the TTS engine; onSynthesizeData reads this field at callback
     * time to enqueue audio.
     */
    private var mediaPlayer: QCloudMediaPlayer? = null

    /**
     * 消息比较器，用于优先处理礼物消息
     */
    private class MessageComparator : Comparator<CRoomMessage?> {
        /**
         * Ranks GiftComboEndReadingMessage ahead of any other message, and orders two gift
         * messages by descending totalPrice. Any pair with no gift message returns 1.
         */
        override fun compare(object1: CRoomMessage?, object2: CRoomMessage?): Int {
            // A supported dispatch result replaces the comparison entirely.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(object1, object2), this, false, 2896, 0)
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(97825)
            return if (object1 !is GiftComboEndReadingMessage && object2 !is GiftComboEndReadingMessage) {
                AppMethodBeat.o(97825)
                1
            } else if (object1 is GiftComboEndReadingMessage && object2 !is GiftComboEndReadingMessage) {
                AppMethodBeat.o(97825)
                -1
            } else if (object1 !is GiftComboEndReadingMessage && object2 is GiftComboEndReadingMessage) {
                AppMethodBeat.o(97825)
                1
            } else if (object1 is GiftComboEndReadingMessage && object2 is GiftComboEndReadingMessage) {
                // Operands are swapped so higher prices sort first: object1 at 300 and object2 at
                // 100 give left 100 < right 300, so -1 puts the 300 gift ahead.
                val left = (object2 as GiftComboEndReadingMessage).totalPrice
                val right = (object1 as GiftComboEndReadingMessage).totalPrice
                val compare = if (left < right) -1 else if (left == right) 0 else 1
                AppMethodBeat.o(97825)
                compare
            } else {
                AppMethodBeat.o(97825)
                1
            }
        }
    }

    /**
     * One shared instance, reused by every sort in enqueueMessage.
     */
    private val messageComparator = MessageComparator()

    /**
     * Fills voiceNames once per controller.
     */
    init {
        AppMethodBeat.i(97849)
        // 初始化语音名称映射
        voiceNames["101006"] = "助手女声"
        voiceNames["101009"] = "知性女声"
        voiceNames["101019"] = "粤语女声"
        voiceNames["101011"] = "新闻女声1"
        voiceNames["101012"] = "新闻女声2"
        voiceNames["101022"] = "新闻女声3"
        voiceNames["101032"] = "通用女声1"
        voiceNames["101034"] = "通用女声2"
        voiceNames["101035"] = "通用女声3"
        voiceNames["101040"] = "四川女声"
        voiceNames["101001"] = "情感女声"
        voiceNames["101016"] = "女童声"
        voiceNames["101023"] = "聊天女声1"
        voiceNames["101025"] = "聊天女声2"
        voiceNames["101003"] = "客服女声1"
        voiceNames["101033"] = "客服女声2"
        voiceNames["101056"] = "东北男声"
        voiceNames["10051000"] = "阅读男声"
        voiceNames["101013"] = "新闻男声"
        voiceNames["101029"] = "通用男声1"
        voiceNames["101030"] = "通用男声2"
        voiceNames["101031"] = "通用男声3"
        voiceNames["101018"] = "情感男声"
        voiceNames["101015"] = "男童声"
        voiceNames["101024"] = "聊天男声"
        AppMethodBeat.o(97849)
    }

    /**
     * 检查是否禁用朗读功能
     * @return 是否禁用朗读功能
     */
    private fun isReadingDisabled(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(97840)
        val readConfig: MessageReadConfigBean? =
            acquireService(MessageReadConfigBean::class.java)
        // Reading counts as enabled only when the config service returns a bean and enable_read is
        // true; a missing bean means disabled.
        return if ((readConfig != null) && booleanOrFalse(readConfig.enable_read)) {
            AppMethodBeat.o(97840)
            false
        } else {
            // Clearing the gate here means a disabled check also unblocks any later
            // startPlayAfterDelay once reading is turned back on.
            scheduled = false
            AppMethodBeat.o(97840)
            true
        }
    }


    /**
     * base64解码
     * @param content: base64文本
     * @return java.lang.String
     */
    private fun decodeBase64(content: String): String {
        // Used to turn the stored TTS secretId and secretKey into plain strings for initTts.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(content), this, false, 2898, 13)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(97848)
        try {
            val encodedBytes: ByteArray = content.toByteArray(Charset.forName("UTF-8"))
            // The decoded bytes are turned into text with the platform default charset.
            val decoded = String(Base64.decode(encodedBytes, Base64.DEFAULT))
            AppMethodBeat.o(97848)
            return decoded
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(97848)
        return ""
    }

    /**
     * 添加消息到队列
     * @param message: 消息对象
     * @return Unit
     */
    fun enqueueMessage(message: CRoomMessage) {

        // A supported dispatch drops the message without queueing it.
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2898, 1).isSupported) {
            return
        }

        AppMethodBeat.i(97833)
        // The user's own messages are never read aloud.
        if (message.isMyself) {
            AppMethodBeat.o(97833)
            return
        }

        // Only these four message kinds are queued; any other kind is ignored and does not trigger
        // playback.
        if (message is CRoomUserEnterMessage || message is CRoomTextMessage || message is GiftComboEndReadingMessage || message is CRoomFollowMessage) {
            messageQueue.offer(message)
            // Re-sorting after each offer keeps gift messages at the head, so poll reads the most
            // expensive gift first.
            Collections.sort(messageQueue, messageComparator)

            // Trims to 10 entries by removing the first non-gift message found in queue order. For
            // example, with 3 gifts and 8 others (11 entries), the first non-gift after the gifts
            // is dropped.
            while (intOrZero(messageQueue.size) > 10) {
                var itemToRemove: CRoomMessage? = null
                for (m: CRoomMessage? in messageQueue) {
                    if (m !is GiftComboEndReadingMessage) {
                        itemToRemove = m
                        break
                    }
                }
                if (itemToRemove != null) {
                    messageQueue.remove(itemToRemove)
                } else {
                    // If every entry is a gift, the last one, which is the cheapest after sorting,
                    // is dropped.
                    messageQueue.removeLast()
                }
            }

            // Called with the default 0-second delay; it returns at once if a read is already
            // timed or playing.
            startPlayAfterDelay()
        }
        AppMethodBeat.o(97833)
    }

    /**
     * 构建朗读文本
     * @param message: 消息对象
     * @return 朗读文本
     */
    private fun buildReadText(message: CRoomMessage?): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(message), this, false, 2898, 3)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(97835)
        // Builds the sentence passed to TTS; an unknown kind yields an empty string.
        return when (message) {
            is CRoomUserEnterMessage -> {
                AppMethodBeat.o(97835)
                "欢迎 ${message.username} 加入直播间"
            }
            is CRoomTextMessage -> {
                AppMethodBeat.o(97835)
                "${message.username} 说 ${message.contentText}"
            }
            is GiftComboEndReadingMessage -> {
                // hitCount and count are multiplied as Long via 1L, so hitCount 3 and count 10
                // read as 30 without Int overflow.
                AppMethodBeat.o(97835)
                "感谢 ${message.username} 送出 ${1L * message.hitCount * message.count}个 ${message.giftName}"
            }
            is CRoomFollowMessage -> {
                AppMethodBeat.o(97835)
                "${message.username} 关注了主播，感谢 ${message.username} 的关注"
            }
            else -> {
                AppMethodBeat.o(97835)
                ""
            }
        }
    }

    /**
     * Returns the internal map itself, so changes by callers affect this controller.
     */
    fun getVoiceNames(): HashMap<String, String> {
        return voiceNames
    }

    /**
     * 计算语音速度
     * @param config: 朗读配置
     * @return Float
     */
    private fun computeVoiceSpeed(config: MessageReadConfigBean?): Float {
        // Maps the configured aliSpeed onto the five speed steps -2 to 2 that are passed to
        // setOnlineVoiceSpeed.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 2898, 11)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(97846)
        return if (config != null) {
            var backendInfo = config?.backend_info
            // Worked values: aliSpeed 0 gives 0.6, which maps to -2; aliSpeed 50 gives 1.05, which
            // maps to 0; aliSpeed 70 gives 1.23, which maps to 1.
            val v = intOrZero(backendInfo?.aliSpeed) * 0.009f + 0.6f
            AppMethodBeat.o(97846)
            // A value below 0.6, reachable only with a negative aliSpeed, matches no branch and
            // falls to 0.
            if (v >= 0.6 && v < 0.8) {
                return -2.0F
            } else if (v >= 0.8 && v < 1) {
                return -1.0F
            } else if (v >= 1 && v < 1.2) {
                return 0.0F
            } else if (v >= 1.2 && v < 1.5) {
                return 1.0F
            } else if (v >= 1.5) {
                return 2.0F
            }
            0.0F
        } else {
            AppMethodBeat.o(97846)
            0.0F
        }
    }

    /**
     * 计算语音音量
     * @param config: 朗读配置
     * @return Float
     */
    private fun computeVoiceVolume(config: MessageReadConfigBean?): Float {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 2898, 12)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(97847)
        return if (config != null) {
            var backendInfo = config?.backend_info
            // Volume is aliVolume divided by 10, so aliVolume 50 gives 5.0; a missing value gives
            // 0.
            val v = intOrZero(backendInfo?.aliVolume) / 10f
            AppMethodBeat.o(97847)
            v
        } else {
            AppMethodBeat.o(97847)
            0.0F
        }
    }

    /**
     * 初始化TTS控制器
     * @return Unit
     */
    private fun initTts() {

        // A supported dispatch leaves ttsController and mediaPlayer unset.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 2).isSupported) {
            return
        }

        AppMethodBeat.i(97834)
        val ttsConfig: MessageReadTTSConfigBean? =
            acquireService(MessageReadTTSConfigBean::class.java)

        if (ttsConfig != null) {
            // appId 0, whether missing or unparseable, or an empty decoded secret aborts setup and
            // leaves ttsController null, so the next applyVoiceSettings tries again.
            val appId: Long = ttsConfig.appId.parseLongOrZero()
            val secretId: String = decodeBase64(stringOrEmpty(ttsConfig.secretId))
            val secretKey: String = decodeBase64(stringOrEmpty(ttsConfig.secretKey))

            if (appId == 0L) {
                AppMethodBeat.o(97834)
                return
            } else if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)) {
                AppMethodBeat.o(97834)
                return
            }

            // 设置TTS参数
            ttsController = TtsController.getInstance()
            // These settings are applied before init; applyVoiceSettings later overrides voice
            // type, volume and speed.
            ttsController?.setAppId(appId)
            ttsController?.setSecretId(secretId)
            ttsController?.setSecretKey(secretKey)
            ttsController?.setToken(null)
            ttsController?.setOnlineCodec("mp3")
            ttsController?.setOnlineVoiceType(1001)
            ttsController?.setOnlineVoiceLanguage(1)
            ttsController?.setConnectTimeout(15000)
            ttsController?.setReadTimeout(30000)
            ttsController?.setCheckNetworkIntervalTime(300)

            // 初始化TTS
            ttsController?.init(this.context, TtsMode.ONLINE, object : TtsResultListener {
                // Offline auth is not used, since the engine runs in TtsMode.ONLINE.
                override fun onOfflineAuthInfo(offlineAuthInfo: QCloudOfflineAuthInfo?) {}

                /**
                 * 语音合成错误
                 * @param error TtsError 异常码
                 * @param utteranceId 语音任务ID
                 * @param text 合成文本
                 */
                override fun onError(error: TtsError?, utteranceId: String?, text: String?) {
                    if (PatchDispatcher.dispatch(arrayOf(error, utteranceId, text),
                            this,
                            false,
                            2894,
                            1).isSupported
                    ) {
                        return
                    }

                    AppMethodBeat.i(97815)

                    LogUtil.i(
                        "MessageReadingController",
                        "synthesize onError" + error?.message + "  utteranceId:" + utteranceId + "  text:" + text
                    )
                    // Synthesis failed, so the gate is reopened and the next queued message is
                    // tried after readIdle seconds, or at once if readIdle is missing.
                    scheduled = false
                    val mConfig: MessageReadConfigBean? =
                        acquireService(MessageReadConfigBean::class.java)
                    startPlayAfterDelay(intOrZero(mConfig?.backend_info?.readIdle)
                        .toLong())
                    AppMethodBeat.o(97815)
                }

                /**
                 * 语音合成数据回调
                 * @param data 合成的音频
                 * @param utteranceId 语音任务ID
                 * @param text 合成文本
                 * @param engineType 引擎类型
                 */
                override fun onSynthesizeData(
                    data: ByteArray?,
                    utteranceId: String?,
                    text: String?,
                    engineType: Int,
                ) {
                    if (PatchDispatcher.dispatch(arrayOf(data, utteranceId, text, engineType),
                            this,
                            false,
                            2894,
                            0).isSupported
                    ) {
                        return
                    }

                    AppMethodBeat.i(97814)
                    // 直接发送合成好的音频流到播放器
                    val error = mediaPlayer?.enqueue(data, text, utteranceId)
                    // Audio goes straight to the player; a returned error is only logged, and
                    // scheduled stays set until a player callback clears it.
                    if (error != null) {
                        LogUtil.i("MessageReadingController", "mediaPlayer enqueue error" + error.getmMessage())
                    }
                    AppMethodBeat.o(97814)
                }
            })

            // 设置TTS播放回调
            mediaPlayer = QCloudMediaPlayer(object : QCloudPlayerCallback {
                // Treated as the player going idle after its queued audio: the gate is cleared and
                // the next read is timed after readIdle seconds.
                override fun onTTSPlayWait() {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2895, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(97816)
                    val config: MessageReadConfigBean? =
                        acquireService(MessageReadConfigBean::class.java)
                    scheduled = false
                    startPlayAfterDelay(intOrZero(config?.backend_info?.readIdle)
                        .toLong())
                    AppMethodBeat.o(97816)
                }

                override fun onTTSPlayStart() {}

                override fun onTTSPlayProgress(text: String?, index: Int) {}

                override fun onTTSPlayResume() {}

                // Stop and pause only reopen the gate and schedule nothing; the next
                // enqueueMessage restarts reading.
                override fun onTTSPlayStop() {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2895, 2).isSupported) {
                        return
                    }

                    AppMethodBeat.i(97820)
                    scheduled = false
                    AppMethodBeat.o(97820)
                }

                override fun onTTSPlayPause() {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2895, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(97817)
                    scheduled = false
                    AppMethodBeat.o(97817)
                }

                // Playback errors are handled like synthesis errors: the gate is cleared and the
                // next read is retried after readIdle seconds.
                override fun onTTSPlayError(error: QPlayerError?) {
                    if (PatchDispatcher.dispatch(arrayOf(error), this, false, 2895, 3).isSupported) {
                        return
                    }

                    AppMethodBeat.i(97822)
                    scheduled = false
                    val mConfig: MessageReadConfigBean? =
                        acquireService(MessageReadConfigBean::class.java)
                    startPlayAfterDelay(intOrZero(mConfig?.backend_info?.readIdle)
                        .toLong())
                    LogUtil.i("${tag} errorCode:${error?.getmCode()}  errorMessage:${error?.getmMessage()}")
                    AppMethodBeat.o(97822)
                }

                override fun onTTSPlayNext(text: String?, utterance: String?) {}
            })
        }
        AppMethodBeat.o(97834)
    }

    /**
     * 检查媒体是否正在播放
     * @return Boolean 是否正在播放
     */
    private fun isMediaPlaying(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(97841)
        // Only STATE_PLAY counts as playing; a null player counts as not playing.
        val playing = mediaPlayer != null && mediaPlayer?.playState == QCloudMediaPlayer.STATE_PLAY
        AppMethodBeat.o(97841)
        return playing
    }

    /**
     * 判断消息是否应该朗读
     * @param message: 消息对象
     * @return Boolean
     */
    fun shouldReadMessage(message: CRoomMessage): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(message), this, false, 2898, 9)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(97844)
        // Rules: entrance and chat messages need their switch on, a level at or above the
        // configured threshold, and a level of at least 1. Gift messages need read_gift and a
        // totalPrice at or above gift_value. Follow messages need only read_follow.
        val isUserEnter = message is CRoomUserEnterMessage

        if (isUserEnter || message is CRoomTextMessage || message is GiftComboEndReadingMessage || message is CRoomFollowMessage) {
            val config: MessageReadConfigBean? =
                acquireService(MessageReadConfigBean::class.java)
            // Worked case: with danmu_level 0, a chat at level 0 still fails the level of at least
            // 1 check.
            if (config != null && booleanOrFalse(config.enable_read)) {
                AppMethodBeat.o(97844)
                return when {
                    isUserEnter -> booleanOrFalse(config.read_welcome_setting?.read_welcome) && (message as CRoomUserEnterMessage).level >= intOrZero(
                        config.read_welcome_setting?.welcome_danmu_level) && message.level >= 1
                    message is CRoomTextMessage -> booleanOrFalse(config.read_danmu_setting?.read_danmu) && message.level >= intOrZero(
                        config.read_danmu_setting?.danmu_level) && message.level >= 1
                    message is GiftComboEndReadingMessage -> booleanOrFalse(config.read_gift_setting?.read_gift) && message.totalPrice >= intOrZero(
                        config.read_gift_setting?.gift_value)
                    message is CRoomFollowMessage -> booleanOrFalse(config.read_follow_setting?.read_follow)
                    else -> false
                }
            } else {
                // Finding reading disabled here also stops any pending synthesis and timers.
                cancelReading()
                AppMethodBeat.o(97844)
                return false
            }
        } else {
            AppMethodBeat.o(97844)
            return false
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 7).isSupported) {
            return
        }

        AppMethodBeat.i(97842)
        // Stops playback and releases the TTS engine through its static release, then drops
        // pending timers.
        mediaPlayer?.StopPlay()
        TtsController.release()
        disposables.clear()
        AppMethodBeat.o(97842)
    }


    /**
     * 应用语音设置
     */
    fun applyVoiceSettings() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 10).isSupported) {
            return
        }

        AppMethodBeat.i(97845)
        val config: MessageReadConfigBean? =
            acquireService(MessageReadConfigBean::class.java)
        // The engine is built lazily on the first call with reading enabled.
        if (config != null && booleanOrFalse(config.enable_read)) {
            if (ttsController == null) {
                initTts()
            }

            ttsController?.setOnlineVoiceVolume(computeVoiceVolume(config))
            ttsController?.setOnlineVoiceSpeed(computeVoiceSpeed(config))
            // The voice type comes from aliType, with 101001 used when parseIntOrDefault cannot
            // read it.
            ttsController?.setOnlineVoiceType(config.backend_info?.aliType.parseIntOrDefault(
                101001))

            AppMethodBeat.o(97845)
        } else {
            cancelReading()
            AppMethodBeat.o(97845)
        }
    }

    /**
     * 延迟后开始播放
     * @param delaySeconds 延迟时间 秒
     * @return Unit
     */
    private fun startPlayAfterDelay(delaySeconds: Long = 0) {
        // delaySeconds is in seconds; callers pass 0 after enqueueing and readIdle after a
        // callback.
        if (PatchDispatcher.dispatch(arrayOf(delaySeconds), this, false, 2898, 4).isSupported) {
            return
        }
        AppMethodBeat.i(97836)
        // Guard order matters: scheduled and playing are checked before isReadingDisabled, so that
        // check, and its reset of scheduled, runs only when no read is active.
        if (this@MessageReadingController.scheduled || this@MessageReadingController.isMediaPlaying()) {
            AppMethodBeat.o(97836)
            return
        }

        if (isReadingDisabled()) {
            AppMethodBeat.o(97836)
            return
        }

        // The gate closes before the timer starts, so repeated enqueueMessage calls during the
        // delay add only to the queue.
        scheduled = true
        // The previous timer is removed from the composite before the new handle is stored.
        playDisposable?.let { disposables.delete(it) }
        playDisposable = runAfterDelay(delaySeconds, TimeUnit.SECONDS, {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 2897, 0).isSupported) {
                return@runAfterDelay
            }
            AppMethodBeat.i(97831)
            // The gate is reopened first, so an early return below leaves the controller able to
            // be scheduled again.
            scheduled = false

            // Reading may have been switched off, or playback started, while the timer waited.
            if (isReadingDisabled()) {
                AppMethodBeat.o(97831)
                return@runAfterDelay
            } else if (isMediaPlaying()) {
                AppMethodBeat.o(97831)
                return@runAfterDelay
            }

            // 从队列取出一条消息朗读
            val message: CRoomMessage? = messageQueue.poll()
            var text: String
            do {
                // An empty queue ends this round; the next enqueueMessage starts another.
                if (message == null) {
                    AppMethodBeat.o(97831)
                    return@runAfterDelay
                }
                text = buildReadText(message)
            } while (TextUtils.isEmpty(text))

            // The gate is closed again while synthesis runs, until onError or a player callback
            // clears it.
            scheduled = true
            // The current time in milliseconds is used as the utterance id.
            ttsController?.synthesize(text, System.currentTimeMillis().toString())
            AppMethodBeat.o(97831)

        }).addTo(disposables)

        AppMethodBeat.o(97836)
    }

    /**
     * 取消朗读
     * @return Unit
     */
    private fun cancelReading() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2898, 8).isSupported) {
            return
        }

        AppMethodBeat.i(97843)
        // Cancels pending synthesis and clears every timer, then reopens the gate so reading can
        // restart once it is enabled again.
        ttsController?.cancel()
        disposables.clear()
        scheduled = false
        AppMethodBeat.o(97843)
    }
}
