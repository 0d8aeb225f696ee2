/*
 * Keeps the streaming module's small flags and settings in one key-value store opened under the
 * fixed name "xxq_stm", reached through one lazily created shared instance. Every public method
 * first calls PatchDispatcher.dispatch with its own index. When that reply is supported, the
 * method returns the reply's result, or simply returns, without touching the store. Otherwise the
 * body runs between a matching AppMethodBeat.i and AppMethodBeat.o and reads or writes through the
 * inherited get and put. Keys prefixed with the current account's user id keep values apart per
 * account, while unprefixed keys are shared by every account on the device.
 */
package com.ixrovio.streaming.common.tools

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil

/**
 * The store name passed to BaseSPUtil is constant, so every instance reads and writes the same
 * entries.
 */
class StreamPreference : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_stm") {
    companion object {
        /**
         * Returns the instance property, so the first call here is what creates the store object.
         */
        fun getInstance(): StreamPreference? = instance

        var instance: StreamPreference? = null
            @Synchronized @JvmName("instanceValue") get() {
                // A supported reply is returned for this call only; the stored field is left
                // untouched.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 711, 0)
                if (result.isSupported) {
                    return result.result as StreamPreference?
                }
                AppMethodBeat.i(51766)
                // The getter is @Synchronized, and the creation also holds the class lock. Once
                // the field is set, later reads skip this block and return the same object.
                if (field == null) {
                    try {
                        // 加锁同步类
                        synchronized(StreamPreference::class.java) {
                            instance = StreamPreference()
                        }
                    } catch (e: Throwable) {
                        AppMethodBeat.o(51766)
                        throw e
                    }
                }
                val preference = field
                AppMethodBeat.o(51766)
                return preference
            }
            private set

        /**
         * Only records an empty i/o pair when the companion is initialised; it does no setup.
         */
        init {
            AppMethodBeat.i(51884)
            AppMethodBeat.o(51884)
        }
    }


    /**
     * Reads the device-wide flag with a false default, so it stays false until
     * setLinkMultiOpenCameraGuide writes true.
     */
    fun isLinkMultiOpenCameraGuide(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 7)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51796)
        var key: Boolean = get("key_link_multi_open_camera_guide", false) as Boolean
        AppMethodBeat.o(51796)
        return key
    }


    /**
     * Device-wide flag with a false default; setGuideStageNormalDialogShow is its writer.
     */
    fun isGuideStageNormalDialogShow(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51787)
        var key: Boolean = get("GUIDE_STAGE_NORMAL_DIALOG_SHOW", false) as Boolean
        AppMethodBeat.o(51787)
        return key
    }


    /**
     * Stores true under user id + "GUIDE_SHOWED" + key. With user id "42" and key "pk", the entry
     * is "42GUIDE_SHOWEDpk". isGuideShowed and isGuideShowedFor read this same key.
     */
    fun setGuideShowed(key: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 713, 9).isSupported) {
            return
        }
        AppMethodBeat.i(51802)
        put(
            AccountService.getInstance().getUserId() + "GUIDE_SHOWED" + key, true
        )
        AppMethodBeat.o(51802)
    }


    /**
     * Writes exactly the same key and value as setGuideShowed, so a guide marked by either setter
     * reads as shown through isGuideShowed and isGuideShowedFor.
     */
    fun setGuideShowedFlag(key: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 713, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51785)
        put(
            AccountService.getInstance().getUserId() + "GUIDE_SHOWED" + key, true
        )
        AppMethodBeat.o(51785)
    }


    /**
     * Stores the choice as JSON text under "LIVE_QUALITY" followed by type, so type 2 gives
     * "LIVE_QUALITY2". getLIVE_QUALITY parses it back. The key has no user prefix.
     */
    fun saveLiveQuality(choice: QualityChoice?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(choice, type), this, false, 713, 28).isSupported) {
            return
        }
        AppMethodBeat.i(51841)
        // A null choice writes nothing, so whatever was saved before for that type, or the
        // default, still applies.
        if (choice == null) {
            AppMethodBeat.o(51841)
            return
        }
        put("LIVE_QUALITY$type", JsonUtil.toJsonString(choice))
        AppMethodBeat.o(51841)
    }


    /**
     * Only ever writes true; nothing in this class resets the flag to false.
     */
    fun setLinkMultiOpenCameraGuide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 8).isSupported) {
            return
        }
        AppMethodBeat.i(51798)
        put("key_link_multi_open_camera_guide", true)
        AppMethodBeat.o(51798)
    }


    /**
     * Paired with isPcProjectionAudioRecord, which treats an unset value as true.
     */
    fun setPcProjectionAudioRecord(record: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(record), this, false, 713, 31).isSupported) {
            return
        }
        AppMethodBeat.i(51847)
        put("PC_PROJECTION_AUDIO_RECORD", record)
        AppMethodBeat.o(51847)
    }


    /**
     * Only ever writes true, keyed by user and type; user "42" with type 1 gives
     * "42PUSH_SUCCESS_TYPE1".
     */
    fun setPushSuccessType(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 713, 26).isSupported) {
            return
        }
        AppMethodBeat.i(51835)
        put(
            AccountService.getInstance().getUserId() + "PUSH_SUCCESS_TYPE" + type, true
        )
        AppMethodBeat.o(51835)
    }


    /**
     * Marks the dialog as shown for every account on the device, since the key has no user prefix.
     */
    fun setGuideStageNormalDialogShow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 4).isSupported) {
            return
        }
        AppMethodBeat.i(51790)
        put("GUIDE_STAGE_NORMAL_DIALOG_SHOW", true)
        AppMethodBeat.o(51790)
    }


    /**
     * Boxes type before storing it under user id + "UESD_KEY". The key spelling must match
     * getUsedLiveType exactly or the saved type is never found.
     */
    fun saveUsedLiveType(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 713, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51780)
        put(
            AccountService.getInstance().getUserId() + "UESD_KEY", Integer.valueOf(type)
        )
        AppMethodBeat.o(51780)
    }


    /**
     * Stored per account; getBgMusicPlayMode returns "0" for an account that never set a mode.
     */
    fun setBgMusicPlayMode(playtype: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(playtype), this, false, 713, 22).isSupported) {
            return
        }
        AppMethodBeat.i(51826)
        put(
            AccountService.getInstance().getUserId() + "BG_MUSIC_PLAY_MODE", playtype
        )
        AppMethodBeat.o(51826)
    }


    /**
     * The value is passed to put as given, including null; getBgMusicVolume falls back to 50.
     */
    fun setBgMusicVolume(value: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 713, 20).isSupported) {
            return
        }
        AppMethodBeat.i(51822)
        put(
            AccountService.getInstance().getUserId() + "BG_MUSIC_VOLUME", value
        )
        AppMethodBeat.o(51822)
    }


    /**
     * Device-wide flag read by isAudioSceneChatListShow, which defaults to false.
     */
    fun setAudioSceneChatListShow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 39).isSupported) {
            return
        }
        AppMethodBeat.i(51861)
        put("key_audio_scene_chat_list_show", true)
        AppMethodBeat.o(51861)
    }


    /**
     * Records wall-clock milliseconds for the current account. getDialogLastShowTime returns 0
     * until this has run once for that account.
     */
    fun saveDialogLastShowTime() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 18).isSupported) {
            return
        }
        AppMethodBeat.i(51819)
        put(
            AccountService.getInstance().getUserId() + "DIALOG_LAST_SHOW_TIME", System.currentTimeMillis()
        )
        AppMethodBeat.o(51819)
    }


    /**
     * Unlike most flags here, the caller supplies the value, and the reader supplies its own
     * default.
     */
    fun setPkOnMoreUpScoreTipShow(hasGuide: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasGuide), this, false, 713, 47).isSupported) {
            return
        }
        AppMethodBeat.i(51881)
        put("key_pk_on_more_up_score_tip_show", hasGuide)
        AppMethodBeat.o(51881)
    }


    /**
     * The value is stored as given; the matching getter yields 99999 when it was never set.
     */
    fun setScreenGiftPriceFilterMax(max: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(max), this, false, 713, 40).isSupported) {
            return
        }
        AppMethodBeat.i(51862)
        put("key_screen_gift_price_filter_max", max)
        AppMethodBeat.o(51862)
    }


    /**
     * The value is stored as given; the matching getter yields 0 when it was never set.
     */
    fun setScreenGiftPriceFilterMin(min: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(min), this, false, 713, 41).isSupported) {
            return
        }
        AppMethodBeat.i(51865)
        put("key_screen_gift_price_filter_min", min)
        AppMethodBeat.o(51865)
    }


    /**
     * Device-wide flag read by isWishListChatListShow with a false default.
     */
    fun setWishListChatListShow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 37).isSupported) {
            return
        }
        AppMethodBeat.i(51859)
        put("key_wish_list_chat_list_show", true)
        AppMethodBeat.o(51859)
    }


    /**
     * Reads the key written by setAudioSceneChatListShow, false until that has run.
     */
    fun isAudioSceneChatListShow(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 38)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51860)
        var key: Boolean = get("key_audio_scene_chat_list_show", false) as Boolean
        AppMethodBeat.o(51860)
        return key
    }


    fun getDialogLastShowTime(): Long {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 19)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(51821)
        // Reads through Number so a stored Int or Long both convert to Long. A result of 0 means
        // no time was recorded for this account.
        var elseValue: Long = (get(AccountService.getInstance().getUserId() + "DIALOG_LAST_SHOW_TIME", 0L) as Number).toLong()
        AppMethodBeat.o(51821)
        return elseValue
    }


    fun isPkOnMoreUpScoreTipShow(defaultValue: Boolean): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(defaultValue), this, false, 713, 46)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51879)
        // The caller's defaultValue is the fallback, so two callers can see different results
        // while nothing is stored.
        var key: Boolean = get("key_pk_on_more_up_score_tip_show", defaultValue) as Boolean
        AppMethodBeat.o(51879)
        return key
    }


    fun getScreenGiftPriceFilterMax(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 34)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(51853)
        // Converts through Number before toInt. With nothing stored, this and
        // getScreenGiftPriceFilterMin give the range 0 to 99999.
        var key: Int = (get("key_screen_gift_price_filter_max", 99999) as Number).toInt()
        AppMethodBeat.o(51853)
        return key
    }


    fun getScreenGiftPriceFilterMin(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 35)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(51854)
        var key: Int = (get("key_screen_gift_price_filter_min", 0) as Number).toInt()
        AppMethodBeat.o(51854)
        return key
    }


    /**
     * Returns the parsed choice saved for type. When nothing or an empty string is stored, it
     * returns a new default from getDefaultLiveQuality.
     */
    fun getLIVE_QUALITY(type: Int): QualityChoice {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 713, 29)
        if (result.isSupported) {
            return result.result as QualityChoice
        }
        AppMethodBeat.i(51844)
        // The empty-string default makes an absent key and a stored empty value take the same
        // fallback path.
        val choiceStr: String? = get("LIVE_QUALITY$type", "") as String?
        var choice: QualityChoice
        if (!TextUtils.isEmpty(choiceStr)) {
            // This local type shadows the Int parameter from here on. It is the Gson Type used to
            // rebuild QualityChoice from the JSON.
            val type = object : TypeToken<QualityChoice>() {}.type
            choice = JsonUtil.fromJsonType(
                choiceStr,
                type
            ) as QualityChoice
            AppMethodBeat.o(51844)
            return choice
        }
        choice = getDefaultLiveQuality()
        AppMethodBeat.o(51844)
        return choice
    }

    /**
     * Builds a new QualityChoice on each call, so a caller changing the returned object does not
     * change later defaults.
     */
    fun getDefaultLiveQuality(): QualityChoice {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 30)
        if (result.isSupported) {
            return result.result as QualityChoice
        }
        AppMethodBeat.i(51846)
        var qualityChoice: QualityChoice = QualityChoice("高清", 1L, 1L, "20", "1200",
            "720P", "", "大于1.2Mbps", true, "");
        AppMethodBeat.o(51846)
        return qualityChoice
    }


    /**
     * Defaults to true, so recording counts as on until setPcProjectionAudioRecord(false) has been
     * stored.
     */
    fun isPcProjectionAudioRecord(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 32)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51849)
        var key: Boolean = get("PC_PROJECTION_AUDIO_RECORD", true) as Boolean
        AppMethodBeat.o(51849)
        return key
    }


    /**
     * Reads the per-account type saved by saveUsedLiveType, with PushStmType.fallbackType as the
     * default.
     */
    fun getUsedLiveType(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 11)
        if (result.isSupported) {
            return result.result as Int
        }
        var defValue: Int
        AppMethodBeat.i(51806)
        if (CommonUtils.isGaigaiOrMvpApp() || CommonUtils.isHelperApp()) {
            defValue = PushStmType.fallbackType
        } else {
            defValue = PushStmType.fallbackType
        }
        // The nullable cast followed by the elvis means a stored null also yields
        // PushStmType.fallbackType.
        val type = get(AccountService.getInstance().getUserId() + "UESD_KEY", defValue) as Int?
        val value = type ?: PushStmType.fallbackType
        AppMethodBeat.o(51806)
        return value
    }


    /**
     * Reads the flag written by setWishListChatListShow; false when unset.
     */
    fun isWishListChatListShow(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 36)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51857)
        var key: Boolean = get("key_wish_list_chat_list_show", false) as Boolean
        AppMethodBeat.o(51857)
        return key
    }


    /**
     * Per-account mode text, "0" when the account never stored one.
     */
    fun getBgMusicPlayMode(): String? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 23)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(51830)
        var playMode: String? =
            get(AccountService.getInstance().getUserId() + "BG_MUSIC_PLAY_MODE", "0") as String?
        AppMethodBeat.o(51830)
        return playMode
    }


    /**
     * Returns 50 for an account that never stored a volume.
     */
    fun getBgMusicVolume(): Int? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 21)
        if (result.isSupported) {
            return result.result as Int?
        }
        AppMethodBeat.i(51824)
        var key: Int? = get(AccountService.getInstance().getUserId() + "BG_MUSIC_VOLUME",50) as Int?
        AppMethodBeat.o(51824)
        return key
    }


    /**
     * Per-account flag with a false default; setNewGuideShowed is its writer.
     */
    fun getNewGuideShowed(): Boolean? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 17)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        AppMethodBeat.i(51817)
        var key: Boolean? =
            get(AccountService.getInstance().getUserId() + "NEW_GUIDE_SHOWED", false) as Boolean?
        AppMethodBeat.o(51817)
        return key
    }


    /**
     * Uses the same key that setVideoLinkRecClose writes and the videoLinkRecClose property reads,
     * but this method goes through the patch check first.
     */
    fun getVideoLinkRecClose(): Boolean? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 15)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        AppMethodBeat.i(51815)
        var key: Boolean? =
            get(AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_CLOSE", false) as Boolean?
        AppMethodBeat.o(51815)
        return key
    }


    /**
     * Uses the same key that setVideoLinkRecOpen writes and the videoLinkRecOpen property reads,
     * but this method goes through the patch check first.
     */
    fun getVideoLinkRecOpen(): Boolean? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 13)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        AppMethodBeat.i(51810)
        var key: Boolean? =
            get(AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_OPEN", false) as Boolean?
        AppMethodBeat.o(51810)
        return key
    }


    /**
     * Only ever writes true for the current account; nothing here clears it.
     */
    fun setNewGuideShowed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 16).isSupported) {
            return
        }
        AppMethodBeat.i(51816)
        put(
            AccountService.getInstance().getUserId() + "NEW_GUIDE_SHOWED", true
        )
        AppMethodBeat.o(51816)
    }


    /** 是否已提示过关闭连麦邀请（setVideoLinkRecClose 记下） */
    val videoLinkRecClose: Boolean
        get() = get(AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_CLOSE", false) as Boolean

    /** 是否已提示过开播后自动关闭连麦邀请（setVideoLinkRecOpen 记下） */
    val videoLinkRecOpen: Boolean
        get() = get(AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_OPEN", false) as Boolean

    /**
     * Marks the per-account flag that getVideoLinkRecClose and videoLinkRecClose read.
     */
    fun setVideoLinkRecClose() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 14).isSupported) {
            return
        }
        AppMethodBeat.i(51812)
        put(
            AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_CLOSE", true
        )
        AppMethodBeat.o(51812)
    }


    /**
     * Marks the per-account flag that getVideoLinkRecOpen and videoLinkRecOpen read.
     */
    fun setVideoLinkRecOpen() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 12).isSupported) {
            return
        }
        AppMethodBeat.i(51808)
        put(
            AccountService.getInstance().getUserId() + "VIDEO_LINK_REC_OPEN", true
        )
        AppMethodBeat.o(51808)
    }


    /**
     * Reads the key built by setGuideShowed, user id + "GUIDE_SHOWED" + key, false when unset.
     */
    fun isGuideShowed(key: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 713, 10)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51804)
        var guideShowed: Boolean =
            get(AccountService.getInstance().getUserId() + "GUIDE_SHOWED" + key, false) as Boolean
        AppMethodBeat.o(51804)
        return guideShowed
    }


    /**
     * Reads and then clears the flag. The first call on a device returns true and writes false, so
     * every later call returns false. The key has no user prefix, so one account's first call
     * consumes it for all accounts.
     */
    fun isFirstAmeMusic(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 713, 33)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51851)
        var firstAmeMusic: Boolean = get("BACKGROUND_MUSIC_AME_NEW", true) as Boolean
        // Writing only when the flag is still true avoids a store write on every later call.
        if (firstAmeMusic) {
            put("BACKGROUND_MUSIC_AME_NEW", false)
        }
        var bool : Boolean = firstAmeMusic
        AppMethodBeat.o(51851)
        return bool
    }


    /**
     * Same read as isGuideShowed under a different patch index, so both answer alike unless a
     * patch intercepts one of them.
     */
    fun isGuideShowedFor(key: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 713, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(51783)
        var guideShowed: Boolean =
            get(AccountService.getInstance().getUserId() + "GUIDE_SHOWED" + key, false) as Boolean
        AppMethodBeat.o(51783)
        return guideShowed
    }

    /**
     * Records only an empty i/o pair; there is no setup beyond the superclass constructor call.
     */
    init {
        AppMethodBeat.i(51883)
        AppMethodBeat.o(51883)
    }
}
