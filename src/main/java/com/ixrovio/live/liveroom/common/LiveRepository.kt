/*
 * Keeps the state of the live room the user is in inside one process-wide instance: ids, anchor
 * profile, stream lists with the chosen pull stream and protocol, share text, scene flags and
 * clock values. Entry code seeds it through init or refresh. Server payloads and IM switch
 * messages then fill it through the apply, set and update methods, and reset returns the fields to
 * their defaults when a room is left. Pull stream choice runs through selectDefaultPullStream,
 * guided by a definitionId that setPullProtocol persists. Several updates also publish to
 * Provider, EventBus or the chat managers, and most methods first consult PatchDispatcher and
 * return its result when it reports isSupported.
 */
package com.ixrovio.live.liveroom.common

import android.content.Context
import android.media.MediaFormat
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.util.MediaUtil
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.CRoomSwitchMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.chatcontainer.ChatRoomMessageManager
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.common.data.bean.ConfigVoiceSceneInfo
import com.ixrovio.live.liveroom.common.data.bean.FansClubInfo
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LiveComplianceConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.PushStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundLiveInfo
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.HotWords
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.event.LiveSwitchEvent
import com.ixrovio.live.liveroom.corecontainer.slide.SlideLiveRoomInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.PreLiveRoomCountDownUtils
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.mivomex.common.removeControlChars
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * Repository for live room data, states and control
 */
class LiveRepository private constructor() {

    /**
     * Holds the single instance behind a Kotlin lazy, whose default mode is synchronized, so
     * concurrent first reads build only one LiveRepository; every accessor in this companion ends
     * up reading it.
     */
    companion object {
        private val lazyRepository: Lazy<LiveRepository> = lazy { LiveRepository() }

        /**
         * Returns the dispatcher's result when it reports isSupported, otherwise forces the lazy
         * value. The AppMethodBeat i and o calls carry the same number so the trace stays paired,
         * and the JvmName keeps this getter apart from getInstance().
         */
        @get:JvmName("instanceValue")
        val instance: LiveRepository
                get() {
                    PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3857, 0).also {
                        if (it.isSupported) return (it.result as LiveRepository)
                    }

                    AppMethodBeat.i(30837)
                    val instance = lazyRepository.value
                    AppMethodBeat.o(30837)
                    return instance
                }

        /**
         * The same single instance as [instance], for callers that use the method or lazy forms.
         */
        @JvmStatic
        fun getInstance(): LiveRepository = instance

        /**
         * These are aliases for callers written against other accessor names, and each returns the
         * same object as instance. The JvmName keeps this property's getter from taking the
         * signature getInstanceLazy() already uses.
         */
        @get:JvmName("instanceLazyValue")
        val instanceLazy: LiveRepository
            get() = instance

        @JvmStatic
        fun getInstanceLazy(): LiveRepository = instance

        @JvmStatic
        fun get(): LiveRepository = instance

        val sharedInstance: LiveRepository
            get() = instance

        /**
         * Reads the protocol chosen on the instance and falls back to the empty string when no
         * stream has been selected yet, as after reset; superPlayer passes this value to the
         * player pool.
         */
        val pullUrl: String
                get() {
                    PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3857, 1).also {
                        if (it.isSupported) return (it.result as String)
                    }

                    AppMethodBeat.i(30839)
                    val pullUrl = instance.getPullProtocol()?.pullUrl ?: ""
                    AppMethodBeat.o(30839)
                    return pullUrl
                }
    }

    // 滑动直播间信息
    val slideRoomInfo = SlideLiveRoomInfo()

    /**
     * init sets this to the categoryId argument as given, so unlike categoryId, which becomes 0,
     * it stays null when the caller passed none.
     */
    var categoryBoxed: Int? = null

    // 打开面板命令
    var openPanel: Int? = null

    // 用户是否在镜头中
    var screenInCaming = false

    /**
     * Round rooms take the fan flag from the RoundMicInfo held by Provider, other rooms from
     * fansClubInfo; a missing object or a missing flag counts as not a fan.
     */
    fun isFans(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 44).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31144)
        val result = if (roomType == RoomType.ROUND) {
            val roundMic = Provider.acquire(RoundMicInfo::class.java)
            roundMic?.isFans.orFalse()
        } else {
            fansClubInfo?.isFans.orFalse()
        }
        AppMethodBeat.o(31144)
        return result
    }

    /**
     * TextUtils.equals compares by content. The stored id is never null, so a null argument never
     * matches, while an empty argument matches before any id is set or after reset.
     */
    fun isSameLiveRoom(liveRoomId: String?): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3858, 40).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31133)
        val result = TextUtils.equals(liveRoomId, this.liveRoomId)
        AppMethodBeat.o(31133)
        return result
    }

    /**
     * Collects the subscriptions handed to addDisposable. reset calls clear on it, which disposes
     * them but leaves the container usable for the next room.
     */
    private val disposables = CompositeDisposable()

    /**
     * Defaults to NORMAL and is rewritten from raw values by setRoomInfo, updateLiveHead and
     * setStreamRoomInfo; isFans branches on it. The getter gets its own JVM name because
     * getRoomType() below takes the plain one.
     */
    @get:JvmName("roomTypeValue")
    var roomType: RoomType =
        RoomType.NORMAL
        private set

    var liveId = "" // 开播记录id
        private set
    /**
     * Empty means no room is known. hasLiveRoomId and isSameLiveRoom test it, and init, refresh,
     * setRoomInfo, updateLiveHead, setStreamRoomInfo and updateLiveInfo overwrite it.
     */
    @get:JvmName("liveRoomIdValue")
    var liveRoomId = ""
        private set
    private var sonaRoomId = ""
    private var searchWord = ""
    @get:JvmName("anchorUidValue")
    var anchorUid = ""
        private set
    var chatroomId = ""
        private set
    private var anchorAvatar = ""
    var anchorAvatarFrame = ""
        private set
    /**
     * Only setStreamRoomInfo and updateRoomUser write this, each time with the same value as
     * anchorAvatar. getDisplayAvatar prefers it, so an avatar changed later by updateLiveHead or
     * setAnchorAvatar is not shown while this is non-empty.
     */
    private var anchorAvatarAlt = ""
    var anchorName = ""
        private set
    var anchorLevel = 0
    var anchorShowNo = ""
        private set
    var pushUrl = ""
        private set
    var pushStreamInfoList: List<PushStreamInfo>? = null
        private set
    var streamId: String? = "" // 推流id
        private set
    /**
     * The three pull fields form a chain: the server list, the stream picked from it, and the
     * protocol picked from that stream. Methods that replace the list assign them in that order,
     * because selectDefaultPullStream reads the list field and the protocol comes from the picked
     * stream.
     */
    private var pullProtocol: PullStreamProtocol? = null
    private var pullStreamInfo: PullStreamInfo? = null
    private var pullStreamInfoList: List<PullStreamInfo>? = null
    /**
     * Holds the raw type code, and liveTypeEnum caches its LiveType. Every method here that
     * assigns liveType also recomputes the cache, and reset sets both back to 0 and null.
     */
    var liveType = 0
        private set
    private var liveTypeEnum: LiveType? = null
    private var background = ""
    var gif = 0
        private set
    /**
     * setMultiShow takes an actor-style flag but does not write this field; callers set it
     * directly.
     */
    var actorStyle = false // 多人连麦是否为演员样式
    var listType = 0 // 列表类型
        private set
    var categoryId = 0 // 父分区id
        private set
    var roomCategoryId = 0 // 房间分区id
        private set
    var topCategoryId = 0
    private var liveCategoryId = 0
    private var title = ""
    var coverImage = ""
        private set
    var notice = ""
        private set
    var recTrackInfo = ""
        private set
    var shareImage = ""
        private set
    var shareUrl = ""
        private set
    var shareTitle = ""
        private set
    var shareDesc = ""
        private set
    var shareScheme = ""
        private set

    /**
     * Written by setStreamRoomInfo and updateRoomTrade.
     */
    var weekTotalReward: Long = 0
        private set
    /**
     * Defaults to false and reset restores false, yet setLandscape turns a null argument into
     * true.
     */
    var landscape = false
        private set

    /** 横屏的视频直播 */
    val landscapeReady: Boolean
        get() = landscape && getLiveTypeEnum().isVideo

    /**
     * Property and function forms of landscapeReady. The JvmName keeps the property getter from
     * taking the isLandscapeReady signature that the function already uses.
     */
    @get:JvmName("landscapeReadyValue")
    val isLandscapeReady: Boolean
        get() = landscapeReady

    fun isLandscapeReady(): Boolean = landscapeReady
    var coverTitleSet = false
        private set
    var admin = false
    /**
     * applyLiveInfo and setLiveInfo set this to true for any non-zero status; setStreamRoomInfo,
     * updateLiveInfo and updateRoundLiveInfo force it to true.
     */
    var liveActive = false
    /**
     * The payload methods keep this as the inverse of getLiveTypeEnum().isVideo, but init and
     * setLiveType change the type without refreshing it.
     */
    var notVideo = false
        private set
    var currentBarrageList: List<String>? = null
        private set
    var newFaceLink = false
    var hasFaceLink = false
        private set
    private var sceneList: ArrayList<String>? = null
    /**
     * Set by updateLiveHead and updateRoomUser; isFollowingAnchor reads it.
     */
    var follow = false // 是否已关注主播

    fun isFollowingAnchor(): Boolean = follow
    /**
     * Defaults to 20 and returns to 20 on reset or when updateRoomTrade finds no gift rule.
     */
    var queueSize = 20
        private set
    var everRewarded = false // 是否打赏过
    /**
     * Stays null until updateRoomUser sets it, and isSuperAdmin reads null as false. reset leaves
     * it as it is.
     */
    private var superAdmin: Boolean? = null
    var carryAccompany: Boolean? = false // 连麦上行是否分数
    private var carryAccompanyBackup: Boolean? = false // 备份连麦上行是否分数
    private var switching = false
    var fansClubInfo: FansClubInfo? = null
        private set
    var userLabels: List<UserLabel>? = null
        private set
    var timeBoxVisible = false
        private set
    var source = 0
    var hasPendingLink = false
    var liveNotice: String? = ""
        private set
    var redPacketInfo: CRoomRedPacketMessage.RedPacketInfo? = null
    private var tabSubType = 0
    /**
     * The server clock value arrives with setStreamRoomInfo together with currentLocalTimestamp.
     * serverTimestamp, set by setRoomInfo, and clientTimestamp, set from outside, are the pair
     * that getElapsedTime uses.
     */
    var currentTimestamp = 0L // server timestamp
        private set
    var currentLocalTimestamp: Long = 0 // client timestamp
        private set
    var serverTimestamp = 0L
    var clientTimestamp = 0L
    var linkContentData: LinkContentData? = null
        private set

    /**
     * Also exposed as isPlaybackStarted; both names share this field.
     */
    var playbackStarted = false
    var paused = false
    var playbackInfo: PlaybackInfo? = null
        private set

    private var pendingTag = ""

    /**
     * Loaded once from LivePreference when the instance is built. setPullProtocol rewrites both
     * this field and the preference, while setDefinitionId writes only the field. reset never
     * clears it, so the chosen definition carries over to the next room.
     */
    private var definitionId: String = LivePreference.getInstance().getLastModifiedDefinitionId()

    /**
     * Does nothing beyond a paired trace call.
     */
    init {
        AppMethodBeat.i(31421)
        AppMethodBeat.o(31421)
    }

    /**
     * Changes only the in-memory value that selectDefaultPullStream matches. Unlike
     * setPullProtocol, it neither persists the value nor changes the current protocol.
     */
    fun setDefinitionId(definitionId: String) {
        PatchDispatcher.dispatch(arrayOf<Any?>(definitionId), this, false, 3858, 0).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(30856)
        this.definitionId = definitionId
        AppMethodBeat.o(30856)
    }

    fun setPendingTag(pendingTag: String) {
        PatchDispatcher.dispatch(arrayOf<Any?>(pendingTag), this, false, 3858, 1).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(30862)
        this.pendingTag = pendingTag
        AppMethodBeat.o(30862)
    }

    /**
     * Picks the stream to play from pullStreamInfoList and, as a side effect, re-marks each
     * stream's default protocol; a null or empty list gives null. When an HEVC decoder is present,
     * the first stream whose codec is hevc wins. Otherwise, or when no stream is hevc, the first
     * stream flagged default wins, and failing that the first stream.
     */
    fun selectDefaultPullStream(): PullStreamInfo? {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 20).also {
            if (it.isSupported) return (it.result as PullStreamInfo?)
        }

        AppMethodBeat.i(31076)
        var currentPullStreamInfo: PullStreamInfo? = null

        if (pullStreamInfoList?.isNotEmpty() == true) {
            // Each stream is initialised first, then its protocols are scanned. The scan remembers
            // the last protocol that is both default and HDL, and the last one whose definitionId
            // equals the saved one. Example: HDL protocols hd (default) and sd, with saved id sd,
            // end with sd as the default and hd no longer default.
            pullStreamInfoList?.forEach { pullInfo ->
                // 初始化
                pullInfo.requestDefaultPullStreamProtocol()

                var targetDefinitionProtocol: PullStreamProtocol? = null
                var defaultProtocol: PullStreamProtocol? = null
                // 设置默认清晰度
                pullInfo.pullUrls.forEach { protocol ->
                    if (protocol.default && protocol.protocol == "HDL") {
                        defaultProtocol = protocol
                    }
                    if (protocol.definitionId == definitionId) {
                        targetDefinitionProtocol = protocol
                    }
                }

                // The default moves only when the saved definition exists in this stream;
                // otherwise the server's default stays. The flags are changed on the list's own
                // protocol objects, so every later reader of this list sees the moved flag.
                targetDefinitionProtocol?.let {
                    defaultProtocol?.default = false
                    it.default = true
                }
            }

            // 默认优先拉H265流
        if (MediaUtil.checkSupportCodec(MediaFormat.MIMETYPE_VIDEO_HEVC) ) {
                // MediaUtil.checkSupportCodec gates this branch on device support for HEVC. The
                // early return leaves through let, so the trace end is called here first to keep
                // the i and o calls paired.
                pullStreamInfoList?.firstOrNull { it.codec == "hevc" }?.let {
                    AppMethodBeat.o(31076)
                    return it
                } ?: kotlin.run {
                    currentPullStreamInfo = pullStreamInfoList?.firstOrNull { it.default }
                }
            } else {
                currentPullStreamInfo = pullStreamInfoList?.firstOrNull { it.default }
            }

            // The enclosing branch already checked that the list is non-empty, so index 0 exists
            // when no stream carries the default flag.
            currentPullStreamInfo = currentPullStreamInfo ?: pullStreamInfoList!![0]
        }
        AppMethodBeat.o(31076)
        return currentPullStreamInfo
    }

    /**
     * Returns the room state to the declared defaults when a room is left, calls cancelAll on
     * PreLiveRoomCountDownUtils and disposes held subscriptions. It does not touch definitionId,
     * superAdmin, userLabels, listType, categoryId, categoryBoxed, title or the observers, which
     * keep their values until something overwrites them.
     */
    fun reset() {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 8).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31054)
        roomType = RoomType.NORMAL
        liveId = ""
        liveRoomId = ""
        searchWord = ""
        anchorUid = ""
        chatroomId = ""
        anchorAvatar = ""
        anchorAvatarAlt = ""
        anchorName = ""
        anchorLevel = 0
        anchorShowNo = ""
        liveType = 0
        liveTypeEnum = null
        background = ""
        gif = 0
        pushUrl = ""
        streamId = ""
        pullProtocol = null
        pullStreamInfo = null
        pullStreamInfoList = null
        coverImage = ""
        notice = ""
        recTrackInfo = ""
        shareImage = ""
        shareUrl = ""
        shareTitle = ""
        shareDesc = ""
        shareScheme = ""
        weekTotalReward = 0
        landscape = false
        coverTitleSet = false
        admin = false
        liveActive = false
        switching = false
        notVideo = false
        hotWords = null
        follow = false
        topCategoryId = 0
        redPacketInfo = null
        currentBarrageList = null
        carryAccompany = false
        queueSize = 20
        fansClubInfo = null
        everRewarded = false
        source = 0
        timeBoxVisible = false
        liveNotice = ""
        linkContentData = null
        playbackStarted = false
        paused = false
        screenInCaming = false
        pendingTag = ""
        sceneList = null

        // This calls clear() on the slide info, while resetSlideInfo calls reset() on the same
        // object.
        slideRoomInfo.clear()
        // 打开面板命令
        openPanel = null

        carryAccompanyBackup = false
        roomCategoryId = 0
        PreLiveRoomCountDownUtils.cancelAll()
        // Disposing here stops callbacks from the old room's subscriptions once that room is left.
        disposables.clear()
        sonaRoomId = ""
        playerRatioData = null
        barrageGameData = null
        xBoxGameScene = ""
        enterCustomText = ""
        anchorAvatarFrame = ""
        voiceSceneInfo = null
        LogUtil.i("[LiveRoom][LiveRepository] unInit()")
        AppMethodBeat.o(31054)
    }

    /**
     * A lighter re-entry than init: only the cover, room id and source change, with null falling
     * back to empty or 0, and carryAccompany returns to false. roomType and the anchor fields keep
     * their values. The log prints the arguments, not the stored fields.
     */
    fun refresh(coverImage: String? = null, liveRoomId: String?, source: Int? = 0) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(coverImage, liveRoomId, source),
            this,
            false,
            3858,
            6
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31050)
        this.coverImage = coverImage ?: ""
        this.liveRoomId = liveRoomId ?: ""
        this.source = source ?: 0
        carryAccompany = false
        LogUtil.i(
            "[LiveRoom][LiveRepository] refresh(" +
                    "roomType:" + roomType +
                    ", liveRoomId:" + liveRoomId +
                    ", source:" + source +
                    " UpScore: " + carryAccompany + ")"
        )
        AppMethodBeat.o(31050)
    }


    /**
     * Seeds a room on entry from navigation arguments. Nulls fall back to empty strings or 0,
     * except categoryBoxed and openPanel, which take the argument as given; openPanel defaults to
     * 0 here, while closePanel sets null. Fields outside the parameter list, such as roomType and
     * the anchor profile, keep their old values unless reset ran before.
     */
    fun init(
        liveId: String? = null,
        coverImage: String? = null,
        anchorUid: String? = null,
        landSpace: Boolean = false,
        listType: Int? = null,
        categoryId: Int? = null,
        liveRoomId: String?,
        searchWord: String? = null,
        recTrackInfo: String? = null,
        liveCategoryId: Int? = 0,
        source: Int? = 0,
        tabSubType: Int? = 0,
        liveType: Int? = 0,
        openPanel: Int? = 0,
        xBoxGameScene: String? = null,
        enterCustomText: String? = null
    ) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(
                liveId,
                coverImage,
                anchorUid,
                landSpace,
                listType,
                categoryId,
                liveRoomId,
                searchWord,
                recTrackInfo,
                liveCategoryId,
                source,
                tabSubType,
                liveType,
                openPanel,
                xBoxGameScene,
                enterCustomText
            ), this, false, 3858, 5
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31048)
        this.liveId = liveId ?: ""
        this.coverImage = coverImage ?: ""
        this.anchorUid = anchorUid ?: ""
        this.landscape = landSpace
        this.listType = listType ?: 0
        this.categoryId = categoryId ?: 0
        this.liveRoomId = liveRoomId ?: ""
        this.searchWord = searchWord ?: ""
        this.recTrackInfo = recTrackInfo ?: ""
        this.liveCategoryId = liveCategoryId ?: 0
        this.source = source ?: 0
        this.tabSubType = tabSubType ?: 0
        this.liveType = liveType ?: 0
        // liveTypeEnum is derived from the stored value, so a null type argument gives the
        // LiveType for 0.
        this.liveTypeEnum = LiveType.fromValue(this.liveType)
        this.categoryBoxed = categoryId
        this.openPanel = openPanel
        this.xBoxGameScene = xBoxGameScene.stringOrEmpty()
        this.enterCustomText = enterCustomText.stringOrEmpty()
        LogUtil.i(
            "[LiveRoom][LiveRepository] init(" +
                    "roomType:" + roomType +
                    ", liveRoomId:" + liveRoomId +
                    ", source:" + source +
                    " anchorUid " + anchorUid +
                    ")"
        )
        AppMethodBeat.o(31048)
    }

    /**
     * Seeds a room opened from the floating window: its id, cover and orientation, the rest
     * default.
     */
    fun initDefault(anchorId: String?, anchorAvatar: String?, isLandscape: Boolean) {
        // The anchor id lands in liveRoomId and the avatar in coverImage; anchorUid and
        // anchorAvatar stay as they were.
        init(coverImage = anchorAvatar, liveRoomId = anchorId, landSpace = isLandscape)
    }

    /**
     * Applies a LiveInfo payload; null is ignored. When updateBySonaEnter is true, the active
     * state, orientation, type, notVideo and scene texts are left alone. In that case only the
     * streams, anchor, background, playback and face-link data change.
     */
    fun applyLiveInfo(liveInfo: LiveInfo?, updateBySonaEnter: Boolean = false) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(liveInfo, updateBySonaEnter),
            this,
            false,
            3858,
            9
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31055)
        liveInfo?.let {
            if(!updateBySonaEnter) {
                liveActive = it.status != 0
                landscape = it.landscape
                liveType = it.liveType
                liveTypeEnum = LiveType.fromValue(liveType)
                notVideo = !getLiveTypeEnum().isVideo
                xBoxGameScene = it.xBoxGameScene.stringOrEmpty()
                enterCustomText = it.enterCustomText.stringOrEmpty()
            }
            sonaRoomId = it.sonaRoomId ?: ""
            // The list is stored before selectDefaultPullStream runs, because that method reads
            // the field. The protocol is then taken from the stream chosen there.
            pullStreamInfoList = it.pullStreamInfoList
            pullStreamInfo = selectDefaultPullStream()
            topCategoryId = it.topCategoryId
            pullProtocol = pullStreamInfo?.requestDefaultPullStreamProtocol()
            anchorAvatar = it.anchorAvatar ?: ""
            anchorShowNo = it.anchorShowNo ?: ""
            anchorName = (it.anchorName ?: "").removeControlChars()
            background = it.background ?: ""
            playbackInfo = it.playbackInfo
            hasFaceLink = it.faceLinkEnterInfo?.hasFaceLink.orFalse()
            newFaceLink = it.faceLinkEnterInfo?.newFaceLink.orFalse()
            sceneList = it.sceneList
            // Missing face-link info drops any AVLink from Provider. A face link with hasFaceLink
            // but not newFaceLink provides AVLink(true, false) and, when the first stream has an
            // id, posts a relayout request. When newFaceLink is set, Provider is left as it is.
            if (it.faceLinkEnterInfo == null) {
                Provider.remove(AVLink::class.java)
            } else if (it.faceLinkEnterInfo?.hasFaceLink == true && !newFaceLink) {
                val streamId = pullStreamInfoList?.get(0)?.streamId
                Provider.provide(AVLink(true, false))
                streamId?.apply {
                    EventBus.getDefault().post(LiveEvent.RequestLayoutEvent)
                }
            }
            LogUtil.i(
                "[LiveRoom][LiveRepository] setLiveInfo(" +
                        "liveRoomId:" + liveRoomId +
                        ", source:" + source +
                        ")"
            )
        }
        AppMethodBeat.o(31055)
    }

    /**
     * Applies the stream, orientation, status, background and face-link parts of a RoomInfo with
     * the same steps as applyLiveInfo. It takes topCategoryId from firstCategoryId and leaves
     * liveType and notVideo to setRoomInfo.
     */
    fun setLiveInfo(roomInfo: RoomInfo?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(roomInfo), this, false, 3858, 18).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31074)
        roomInfo?.let {
            background = it.background ?: ""
            landscape = it.landscape
            playbackInfo = it.playbackInfo
            liveActive = it.status != 0
            pullStreamInfoList = it.pullStreamInfoList
            pullStreamInfo = selectDefaultPullStream()
            topCategoryId = it.firstCategoryId
            pullProtocol = pullStreamInfo?.requestDefaultPullStreamProtocol()
            hasFaceLink = it.faceLinkEnterInfo?.hasFaceLink.orFalse()
            newFaceLink = it.faceLinkEnterInfo?.newFaceLink.orFalse()
            if (it.faceLinkEnterInfo == null) {
                Provider.remove(AVLink::class.java)
            } else if (it.faceLinkEnterInfo?.hasFaceLink == true && !newFaceLink) {
                val streamId = pullStreamInfoList?.get(0)?.streamId
                Provider.provide(AVLink(true, false))
                streamId?.apply {
                    EventBus.getDefault().post(LiveEvent.RequestLayoutEvent)
                }
            }
            LogUtil.i(
                "[LiveRoom][LiveRepository] setLiveInfo(" +
                        "liveRoomId:" + liveRoomId +
                        ", source:" + source +
                        ")"
            )
        }
        AppMethodBeat.o(31074)
    }

    /**
     * Applies the identity and type parts of a RoomInfo: ids, chatroom, roomType, categories,
     * scenes and voice scene. serverTimestamp is set here, and getElapsedTime later uses it for
     * clock correction. The stream fields are left to setLiveInfo.
     */
    fun setRoomInfo(roomInfo: RoomInfo?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(roomInfo), this, false, 3858, 10).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31057)
        roomInfo?.let {
            liveType = it.liveType
            liveTypeEnum = LiveType.fromValue(liveType)
            liveId = it.liveId
            liveRoomId = it.liveRoomId
            chatroomId = it.chatroomId ?: ""
            roomType = RoomType.fromValue(it.roomType)
            serverTimestamp = it.currentTimestamp
            topCategoryId = it.firstCategoryId
            roomCategoryId = it.categoryId
            carryAccompany = it.carryAccompany
            notVideo = !getLiveTypeEnum().isVideo
            sceneList = it.sceneList
            voiceSceneInfo = it.voiceSceneInfo
            LogUtil.i(
                "[LiveRoom][LiveRepository] setRoomInfo(" +
                        "liveRoomId:" + liveRoomId +
                        ", roomType:" + roomType +
                        ",anchorUid " + anchorUid +
                        ")"
            )
        }
        AppMethodBeat.o(31057)
    }

    /**
     * Overwrites the room id, roomType, anchor profile and follow state from the header payload;
     * null fields become empty strings. anchorAvatarAlt is not written, so getDisplayAvatar keeps
     * showing it when it is set.
     */
    fun updateLiveHead(liveHeadInfo: LiveHeadInfo?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(liveHeadInfo),
            this,
            false,
            3858,
            43
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31142)
        liveHeadInfo?.let {
            roomType = RoomType.fromValue(it.roomType)
            liveRoomId = stringOrDefault(it.liveRoomId, "")
            anchorAvatar = stringOrDefault(it.anchorAvatar, "")
            anchorShowNo = stringOrDefault(it.anchorShowNo, "")
            anchorName = stringOrDefault(it.anchorUsername, "").removeControlChars()
            follow = it.isFollowAnchor
            anchorUid = stringOrDefault(it.anchorUid, "")
        }
        AppMethodBeat.o(31142)
    }


    /**
     * timeBoxVisible is the inverse of hidden, and a missing time box or hidden flag counts as
     * hidden. So hidden false gives visible, and hidden null gives not visible. isTimeBoxVisible
     * further down is a separate field that this method does not write.
     */
    fun updatePendant(livePendantMeta: LivePendantMeta?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(livePendantMeta),
            this,
            false,
            3858,
            14
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31062)
        livePendantMeta?.let {
            redPacketInfo = XYZRedPacketComponent.toRedPacketInfo(it.redpacketInfo)
            timeBoxVisible = !it.timeBox?.hidden.booleanOrDefault(true)
        }
        AppMethodBeat.o(31062)
    }

    var detailsPlaceholder: String? = null

    /**
     * Applies the full stream room payload, marks the live as active and sets both avatar fields
     * to the same value. shareImage prefers the small cover, then the cover, then the empty
     * string.
     */
    fun setStreamRoomInfo(streamRoomInfo: StreamRoomInfo?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(streamRoomInfo), this, false, 3858, 15).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31064)
        streamRoomInfo?.let {
            roomType = RoomType.fromValue(it.roomType)
            liveActive = true
            liveId = it.liveId
            liveRoomId = it.liveRoomId
            chatroomId = it.chatroomId ?: ""
            anchorUid = it.anchorUid ?: ""
            anchorAvatar = it.anchorAvatar ?: ""
            anchorAvatarAlt = it.anchorAvatar ?: ""
            anchorAvatarFrame = it.anchorAvatarFrame ?: ""
            anchorName = it.anchorName.stringOrEmpty().removeControlChars()
            anchorShowNo = it.anchorShowNo ?: ""
            pushUrl = it.pushUrl ?: ""
            pushStreamInfoList = it.pushStreamInfoList
            streamId = it.streamId
            title = it.title ?: ""
            liveType = it.liveType
            liveTypeEnum = LiveType.fromValue(liveType)
            notVideo = !getLiveTypeEnum().isVideo
            shareTitle = it.shareTitle ?: ""
            shareDesc = it.shareDesc ?: ""
            shareUrl = it.shareUrl ?: ""
            shareImage = it.coverImgSmall ?: it.coverImg ?: ""
            notice = it.notice ?: ""
            weekTotalReward = it.weekTotalReward
            redPacketInfo = XYZRedPacketComponent.toRedPacketInfo(it.redpacketInfo)
            fansClubInfo = it.fansClubInfo
            currentLocalTimestamp = it.currentLocalTimestamp
            currentTimestamp = it.currentTimestamp
            anchorLevel = it.anchorLevel
            shareScheme = it.shareScheme
            linkContentData = it.rtcInfo
            LogUtil.i("[LiveRoom][LiveRepository][AnchorUid] setStreamRoomInfo anchorUid $anchorUid")
        }
        AppMethodBeat.o(31064)
    }

    /**
     * Stores the given list itself. addMultiLinkType and setMultiShow later change that list in
     * place, so the caller's list changes with them.
     */
    fun setSceneList(sceneList: ArrayList<String>?) {
        this.sceneList = sceneList
    }

    /**
     * Null or empty input is ignored, which leaves the previous words and Provider entry in place.
     * Otherwise each word becomes a HotWordState with its text and the values 0 and 1, and the
     * list is published as HotWords(true, ...).
     */
    fun setHotWords(hotWords: List<LiveHotWord>?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(hotWords),
            this,
            false,
            3858,
            39
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31129)
        if (!hotWords.isNullOrEmpty()) {
            this.hotWords = hotWords

            val hotWordStates = hotWords.map { HotWordState(it.text, 0, 1) }
            Provider.provide(HotWords(true, hotWordStates))
        }
        AppMethodBeat.o(31129)
    }

    private var hotWords: List<LiveHotWord>? = null

    fun getHotWords(): List<LiveHotWord>? = hotWords

    /**
     * Missing texts become empty, except liveNotice, which keeps null. The compliance limits are
     * published through provideService first. The chat then gets the welcome and notice lines,
     * followed by the history barrage read from the currentBarrageList just stored.
     */
    fun updateRoomMeta(roomMeta: RoomMeta?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(roomMeta),
            this,
            false,
            3858,
            12
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31060)
        roomMeta?.let {
            notice = it.notice.orEmpty()
            liveNotice = it.liveNotice
            shareTitle = it.shareInfo?.shareTitle.orEmpty()
            shareDesc = it.shareInfo?.shareDesc.orEmpty()
            shareUrl = it.shareInfo?.shareUrl.orEmpty()
            shareImage = it.shareInfo?.shareImage.orEmpty()
            shareScheme = it.shareInfo?.shareScheme.orEmpty()
            currentBarrageList = it.currentBarrageList
            provideService(
                LiveComplianceConfig(
                    it.config?.safeConfig?.audienceMaxCount,
                    it.config?.safeConfig?.historyMessageMaxCount
                )
            )

            IMMessageManager.addWelcomeAndNotice()
            IMMessageManager.addHistoryMessages(currentBarrageList)
        }
        AppMethodBeat.o(31060)
    }

    /**
     * Applies anchor and current-user data; absent anchor fields become empty or 0, and absent
     * flags become false. The enter message uses the stored source, so init or refresh must have
     * set it for the message to carry the right value.
     */
    fun updateRoomUser(roomUserMeta: RoomUserMeta?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(roomUserMeta),
            this,
            false,
            3858,
            11
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31059)
        roomUserMeta?.let {
            anchorName = it.anchorInfo?.anchorName.stringOrEmpty().removeControlChars()
            anchorAvatar = it.anchorInfo?.anchorAvatar.stringOrEmpty()
            anchorAvatarAlt = it.anchorInfo?.anchorAvatar.stringOrEmpty()
            anchorAvatarFrame = it.anchorInfo?.anchorAvatarFrame.stringOrEmpty()
            anchorShowNo = it.anchorInfo?.anchorShowNo.stringOrEmpty()
            anchorUid = it.anchorInfo?.anchorUid.stringOrEmpty()
            anchorLevel = it.anchorInfo?.anchorLevel.intOrZero()
            admin = it.userInfo?.isAdmin.orFalse()
            superAdmin = it.userInfo?.isSuperAdmin.orFalse()
            follow = it.userInfo?.isFollow.orFalse()
            userLabels = it.userInfo?.labelList
            fansClubInfo = it.fansClubInfo
            ChatRoomMessageManager.addStickerMessage(it)
            ChatRoomMessageManager.sendEnterMessage2(source)
        }
        AppMethodBeat.o(31059)
    }

    /**
     * A missing gift rule sets queueSize back to 20 and everRewarded to false.
     */
    fun updateRoomTrade(roomTradeMeta: RoomTradeMeta?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(roomTradeMeta),
            this,
            false,
            3858,
            13
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31061)
        roomTradeMeta?.let {
            weekTotalReward = it.weekTotalReward
            queueSize = it.giftRule?.queueSize ?: 20
            everRewarded = it.giftRule?.isEverRewarded ?: false
        }
        AppMethodBeat.o(31061)
    }

    /**
     * Handles an IM room switch, and the new list must be non-empty because its first element is
     * read. refresh compares the streamId the old list would select with the new list's first
     * stream, before the list is replaced. An old list that selects nothing always counts as
     * changed. Example: an old choice of s1 and a new first stream of s2 give refresh true.
     */
    fun updateLiveInfo(message: CRoomSwitchMessage, pullStreamInfoList: List<PullStreamInfo>) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(message, pullStreamInfoList),
            this,
            false,
            3858,
            19
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31075)
        liveRoomId = message.liveRoomId.orEmpty()
        liveActive = true
        liveId = message.liveId ?: ""
        landscape = message.landscape != 0
        liveType = message.liveType
        liveTypeEnum = LiveType.fromValue(liveType)
        notVideo = !getLiveTypeEnum().isVideo
        background = message.background ?: ""
        gif = message.gif
        val refresh = selectDefaultPullStream()?.streamId != pullStreamInfoList[0].streamId
        this.pullStreamInfoList = pullStreamInfoList
        pullStreamInfo = selectDefaultPullStream()
        topCategoryId = message.firstCategoryId
        pullProtocol = pullStreamInfo?.requestDefaultPullStreamProtocol()
        playbackInfo = message.playbackInfo
        carryAccompany = message.carryAccompany

        LogUtil.i(
                "[LiveRoom][LiveRepository] updateLiveInfo(" +
                "liveRoomId:" + liveRoomId +
                ", liveId:" + liveId +
                ", categoryId:" + topCategoryId +
                " UpScore: " + carryAccompany +")"
        )

        // In an audio-only build, a video live closes the room with LiveCloseEvent(2). Otherwise
        // the switch and background events go out only when refresh is true.
        if (CommonUtils.isAudioOnlyApp() && getLiveTypeEnum().isVideo) {
            EventBus.getDefault().post(LiveCloseEvent(2))
        } else {
            if (refresh) {
                EventBus.getDefault().post(LiveSwitchEvent())

                // 刷新直播间背景图
                EventBus.getDefault().post(LiveEvent.RoomBackgroundRefreshEvent)
            }
        }
        AppMethodBeat.o(31075)
    }

    /**
     * Applies round-room data without touching liveRoomId, and online only goes to the log. It
     * bypasses selectDefaultPullStream, so neither the HEVC preference nor the saved definition
     * applies.
     */
    fun updateRoundLiveInfo(roundLiveInfo: RoundLiveInfo, online: Boolean) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(roundLiveInfo, online),
            this,
            false,
            3858,
            22
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31078)
        liveActive = true
        liveId = roundLiveInfo.liveId ?: ""
        landscape = roundLiveInfo.landscape != 0
        liveType = roundLiveInfo.liveType
        liveTypeEnum = LiveType.fromValue(liveType)
        notVideo = !getLiveTypeEnum().isVideo
        background = roundLiveInfo.background ?: ""
        topCategoryId = roundLiveInfo.topCategoryId
        roundLiveInfo.pullStreamInfoList?.let {
            pullStreamInfoList = it
            it.forEach { info -> info.requestDefaultPullStreamProtocol() }
            // Keeps the supplier of the previously chosen stream when the new list has a stream
            // from that supplier. Otherwise it takes the payload's default stream, which may be
            // null.
            pullStreamInfo = it.firstOrNull { info -> info.supplier == pullStreamInfo?.supplier }
                ?: roundLiveInfo.defaultPullStreamInfo
            pullProtocol = pullStreamInfo?.requestDefaultPullStreamProtocol()
        }
        LogUtil.i(
            "[LiveRoom][LiveRepository] updateRoundLiveInfo(" +
                    "liveRoomId:" + liveRoomId +
                    ", liveId:" + liveId +
                    ", categoryId:" + topCategoryId +
                    ", online:" + online +
                    ")"
        )
        AppMethodBeat.o(31078)
    }

    /**
     * Changes only the type, its cache, notVideo and the top category; the streams are untouched.
     */
    fun updateRoundLiveType(type: Int, topCategoryId: Int) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(type, topCategoryId), this, false, 3858, 23
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31080)
        liveType = type
        liveTypeEnum = LiveType.fromValue(type)
        notVideo = !getLiveTypeEnum().isVideo
        this.topCategoryId = topCategoryId
        LogUtil.i(
            "[LiveRoom][LiveRepository] updateRoundLiveType(" +
                    "liveRoomId:" + liveRoomId +
                    ", liveType:" + type +
                    ", categoryId:" + this.topCategoryId +
                    ")"
        )
        AppMethodBeat.o(31080)
    }

    /**
     * Returns the protocols of the current stream, or null before any stream is chosen.
     */
    fun getPullUrls(): List<PullStreamProtocol>? {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 25).also {
            if (it.isSupported) return (it.result as List<PullStreamProtocol>?)
        }

        AppMethodBeat.i(31082)
        val result = pullStreamInfo?.pullUrls
        AppMethodBeat.o(31082)
        return result
    }

    /**
     * Only the stream is swapped here; pullProtocol is not changed, and setPullProtocol updates it
     * separately.
     */
    fun setPullStreamInfo(pullStreamInfo: PullStreamInfo) {
        PatchDispatcher.dispatch(arrayOf<Any?>(pullStreamInfo), this, false, 3858, 26).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31083)
        this.pullStreamInfo = pullStreamInfo
        AppMethodBeat.o(31083)
    }

    fun getPullStreamInfo(): PullStreamInfo? = pullStreamInfo

    fun getPullStreamInfoList(): List<PullStreamInfo>? = pullStreamInfoList

    fun getPullProtocol(): PullStreamProtocol? = pullProtocol

    /**
     * Switches the protocol and stores its definitionId both in memory and in LivePreference.
     * selectDefaultPullStream then prefers it in later rooms, and also on the next start, because
     * definitionId is loaded from the preference.
     */
    fun setPullProtocol(pullProtocol: PullStreamProtocol) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(pullProtocol),
            this,
            false,
            3858,
            24
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31081)
        this.pullProtocol = pullProtocol
        this.definitionId = pullProtocol.definitionId

        LivePreference.getInstance().setLastModifiedDefinitionId(pullProtocol.definitionId)
        AppMethodBeat.o(31081)
    }

    /**
     * Replaces the streams and reselects the stream and protocol. Unlike updateLiveInfo, it posts
     * LiveSwitchEvent on every call, not only when the stream id changed. An audio-only build with
     * a video live posts LiveCloseEvent(2) instead.
     */
    fun setPullStreamInfoList(pullStreamInfoList: List<PullStreamInfo>) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(pullStreamInfoList),
            this,
            false,
            3858,
            21
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31077)
        this.pullStreamInfoList = pullStreamInfoList
        pullStreamInfo = selectDefaultPullStream()
        pullProtocol = pullStreamInfo?.requestDefaultPullStreamProtocol()
        if (CommonUtils.isAudioOnlyApp() && getLiveTypeEnum().isVideo) {
            EventBus.getDefault().post(LiveCloseEvent(2))
        } else {
            EventBus.getDefault().post(LiveSwitchEvent())
        }
        AppMethodBeat.o(31077)
    }

    /**
     * Null becomes 0; notVideo is not recomputed here.
     */
    fun setLiveType(typeId: Int?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(typeId),
            this,
            false,
            3858,
            28
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31091)
        liveType = typeId ?: 0
        liveTypeEnum = LiveType.fromValue(liveType)
        AppMethodBeat.o(31091)
    }

    /**
     * Null means true here, unlike the false default and reset value.
     */
    fun setLandscape(landscape: Boolean?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(landscape),
            this,
            false,
            3858,
            27
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31089)
        this.landscape = landscape ?: true
        AppMethodBeat.o(31089)
    }

    fun setGif(gif: Int?) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(gif),
            this,
            false,
            3858,
            29
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31093)
        this.gif = gif ?: 0
        AppMethodBeat.o(31093)
    }

    fun getSonaRoomId(): String = sonaRoomId

    fun setSonaRoomId(sonaRoomId: String?) {
        this.sonaRoomId = sonaRoomId ?: ""
    }

    fun getAnchorAvatar(): String = anchorAvatar

    fun setAnchorAvatar(avatar: String?) {
        anchorAvatar = avatar ?: ""
    }

    fun getBackground(): String = background

    fun setBackground(background: String?) {
        this.background = background ?: ""
    }

    fun closePanel() {
        openPanel = null
    }

    /**
     * Null is ignored and returned unchanged. Otherwise the same disposable is returned after
     * being added, so callers can wrap a subscribe call in this method. reset disposes everything
     * added here.
     */
    fun addDisposable(disposable: Disposable?): Disposable? {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(disposable),
            this,
            false,
            3858,
            4
        ).also {
            if (it.isSupported) return (it.result as Disposable?)
        }

        AppMethodBeat.i(31047)
        disposable?.apply {
            disposables.add(disposable)
        }
        AppMethodBeat.o(31047)
        return disposable
    }

    /**
     * Marks the cover and title as set and forces portrait by setting landscape to false.
     */
    fun setTitleAndCover(title: String, coverImage: String) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(title, coverImage),
            this,
            false,
            3858,
            7
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31053)
        this.title = title
        this.coverImage = coverImage
        coverTitleSet = true
        landscape = false
        AppMethodBeat.o(31053)
    }

    fun hasLiveRoomId(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 31).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31103)
        val result = liveRoomId.isNotEmpty()
        AppMethodBeat.o(31103)
        return result
    }

    /**
     * A null list counts as size 0.
     */
    fun hasSceneList(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 34).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31113)
        val result = sceneList?.size.intOrZero() > 0
        AppMethodBeat.o(31113)
        return result
    }

    /**
     * List contains checks whole elements, so MULTI_LINK_NINE alone does not make this true;
     * hasMultiLinkNine covers that scene.
     */
    fun hasMultiLink(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 35).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31115)
        val result = sceneList?.contains("MULTI_LINK").orFalse()
        AppMethodBeat.o(31115)
        return result
    }

    fun hasMultiShow(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 37).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31118)
        val result = sceneList?.contains("MULTI_SHOW").orFalse()
        AppMethodBeat.o(31118)
        return result
    }

    fun hasMultiLinkNine(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 36).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31117)
        val result = sceneList?.contains("MULTI_LINK_NINE").orFalse()
        AppMethodBeat.o(31117)
        return result
    }

    /**
     * A plain type check, so null gives false.
     */
    fun isInLiveRoomActivity(activity: Context?): Boolean = activity is LiveRoomActivity

    /**
     * The method forms of [roomType], [liveRoomId] and [anchorUid], for callers that use them.
     */
    fun getRoomType(): RoomType = roomType

    fun getLiveRoomId(): String = liveRoomId

    fun getAnchorUid(): String = anchorUid

    /**
     * The anchor id that trace and game code read; it is the anchor's uid.
     */
    @get:JvmName("anchorIdValue")
    val anchorId: String
        get() = anchorUid

    fun getAnchorId(): String = anchorUid

    /**
     * True once the anchor has set the title and cover of this room.
     */
    @get:JvmName("coverTitleSetValue")
    val isCoverTitleSet: Boolean
        get() = coverTitleSet

    fun isCoverTitleSet(): Boolean = coverTitleSet

    fun getIsCoverTitleSet(): Boolean = coverTitleSet

    /**
     * Named apart on the JVM from isLiveActive(), which would otherwise take the same signature.
     */
    @get:JvmName("liveActiveValue")
    val isLiveActive: Boolean
        get() = liveActive

    fun isLiveActive(): Boolean = liveActive

    /**
     * True when the current user is this room's anchor.
     */
    @get:JvmName("selfAnchorValue")
    val isSelfAnchor: Boolean
        get() = LiveUserManager.getInstance().isCurrentUser(anchorUid)

    /**
     * isSelfAnchor asks LiveUserManager.isCurrentUser, while isAnchorCurrentUser further down
     * compares uid5. Both depend on anchorUid having been set.
     */
    fun isSelfAnchor(): Boolean = isSelfAnchor

    /**
     * An empty or null uid never matches. So after reset, when anchorUid is empty, every call
     * returns false.
     */
    fun isAnchorUid(uid: String?): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 3858, 41).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31134)
        val result = !TextUtils.isEmpty(uid) && TextUtils.equals(uid, anchorUid)
        AppMethodBeat.o(31134)
        return result
    }

    /**
     * Prefers anchorAvatarAlt and falls back to anchorAvatar when it is empty.
     */
    fun getDisplayAvatar(): String {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 38).also {
            if (it.isSupported) return (it.result as String)
        }

        AppMethodBeat.i(31126)
        val result = if (anchorAvatarAlt.isEmpty()) anchorAvatar else anchorAvatarAlt
        AppMethodBeat.o(31126)
        return result
    }

    /**
     * Creates the list if it is null, then replaces every scene with the given one, so it also
     * drops MULTI_SHOW.
     */
    fun addMultiLinkType(multiLinkType: String) {
        PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkType), this, false, 3858, 32).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31108)
        if (sceneList == null) {
            sceneList = ArrayList()
        }

        sceneList?.clear()
        sceneList?.add(multiLinkType)
        AppMethodBeat.o(31108)
    }

    /**
     * Adds MULTI_SHOW only once, even on repeat calls, or removes it, leaving other scenes alone;
     * actorStyle is not changed.
     */
    fun setMultiShow(isActorStyle: Boolean) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(isActorStyle),
            this,
            false,
            3858,
            33
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31110)
        if (sceneList == null) {
            sceneList = arrayListOf()
        }

        if (isActorStyle) {
            if (!sceneList?.contains("MULTI_SHOW").orFalse()) {
                sceneList?.add("MULTI_SHOW")
            }
        } else {
            sceneList?.remove("MULTI_SHOW")
        }
        AppMethodBeat.o(31110)
    }

    /**
     * Returns the milliseconds since startTime, a server-clock time, corrected by the
     * client-minus-server offset; a start of 0 gives 0. Example: server 1,000,000 and client
     * 1,002,000 give a diff of 2,000, so with start 990,000 and now 1,012,000 the result is
     * 20,000. Both timestamps default to 0, so no correction applies until they are set.
     */
    fun getElapsedTime(startTime: Long): Long {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(startTime),
            this,
            false,
            3858,
            45
        ).also {
            if (it.isSupported) return (it.result as Long)
        }

        AppMethodBeat.i(31146)
        var elapsedTime = 0L
        if (startTime != 0L) {
            // 服务器时间和客户端时间差
            val diff = clientTimestamp - serverTimestamp
            elapsedTime = System.currentTimeMillis() - startTime - diff
        }
        AppMethodBeat.o(31146)
        return elapsedTime
    }

    /**
     * True only for landscape playback while screenInCaming is false.
     */
    fun isPlaybackAvailable(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 30).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31096)
        val result = landscape && !screenInCaming
        AppMethodBeat.o(31096)
        return result
    }

    var extraInfo: String? = null

    /**
     * 测试环境下自定义的拉流信息(JSON)
     */
    var customLiveUrl: String? = null

    /**
     * 时光宝盒是否可见
     */
    var isTimeBoxVisible = false

    /**
     * 进房拦截时清零，开始拉流播放时置为 true
     */
    @set:JvmName("setIsPlaybackStarted")
    var isPlaybackStarted: Boolean
        get() = playbackStarted
        set(value) {
            // Writes straight through to playbackStarted, so reset clears both names. The setter's
            // JVM name avoids a clash with setPlaybackStarted, which playbackStarted's own setter
            // already takes.
            playbackStarted = value
        }

    // 控制栏显示后是否立即隐藏
    var hideControlImmediately = false

    // 是否秒开播放
    var isQuickPlay = false

    /**
     * Set by init and applyLiveInfo, which turn null into empty, and by setXBoxGameScene; reset
     * clears it.
     */
    private var xBoxGameScene = ""

    var enterCustomText = ""
        private set

    /**
     * Only setRoomInfo writes this, and reset sets it to null.
     */
    var voiceSceneInfo: ConfigVoiceSceneInfo? = null
        private set

    /**
     * Each read calls YPPLivePlayerPool.createLiveRoomPlayer again with the companion's pullUrl.
     * It therefore uses the current protocol, or an empty URL before one is chosen.
     */
    val superPlayer: YPPSuperPlayer
        get() {
            PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 47).also {
                if (it.isSupported) return (it.result as YPPSuperPlayer)
            }

            AppMethodBeat.i(31150)
            val superPlayer =
                YPPLivePlayerPool.getInstance().createLiveRoomPlayer(pullUrl)
            AppMethodBeat.o(31150)
            return superPlayer
        }

    fun getXBoxGameScene(): String = xBoxGameScene

    fun setXBoxGameScene(scene: String) {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(scene),
            this,
            false,
            3858,
            2
        ).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31045)
        xBoxGameScene = scene
        AppMethodBeat.o(31045)
    }

    /**
     * Calls reset on slideRoomInfo, whereas reset() above calls clear on it.
     */
    fun resetSlideInfo() {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 46).also {
            if (it.isSupported) return
        }

        AppMethodBeat.i(31148)
        slideRoomInfo.reset()
        AppMethodBeat.o(31148)
    }

    /**
     * reset clears both SEI data fields.
     */
    var playerRatioData: SEIData.PlayerRatioData? = null

    // 弹幕互动游戏数据
    var barrageGameData: SEIData.BarrageGameData? = null

    /**
     * Any video live counts as available. For other types it depends on barrageGameData.isOn, and
     * missing data means false.
     */
    fun isBarrageGameAvailable(): Boolean {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 48).also {
            if (it.isSupported) return (it.result as Boolean)
        }

        AppMethodBeat.i(31419)
        val result = getLiveTypeEnum().isVideo || barrageGameData?.isOn.orFalse()
        AppMethodBeat.o(31419)
        return result
    }

    /**
     * Uses the cached enum when it is set. When the cache is null, as after reset, it recomputes
     * the value from liveType without storing the result.
     */
    fun getLiveTypeEnum(): LiveType {
        PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 17).also {
            if (it.isSupported) return (it.result as LiveType)
        }

        AppMethodBeat.i(31072)
        val result = liveTypeEnum ?: LiveType.fromValue(liveType)
        AppMethodBeat.o(31072)
        return result
    }

    /**
     * Compares uid5 through isAnchorUid, so an empty uid5 gives false.
     */
    val isAnchorCurrentUser: Boolean
        get() {
            PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 16).also {
                if (it.isSupported) return (it.result as Boolean)
            }

            AppMethodBeat.i(31067)
            val isAnchorCurrentUser = isAnchorUid(LiveUserManager.getInstance().uid5)
            AppMethodBeat.o(31067)
            return isAnchorCurrentUser
        }

    val isSuperAdmin: Boolean
        get() {
            PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 3858, 42).also {
                if (it.isSupported) return (it.result as Boolean)
            }

            AppMethodBeat.i(31135)
            val b = superAdmin ?: false
            AppMethodBeat.o(31135)
            return b
        }

    /**
     * Each slot holds one observer; setting another replaces it and passing null clears it.
     * Nothing else here reads them.
     */
    private var strawberryObserver: StrawberryObserver? = null

    private var flappybokeObserver: FlappybokeObserver? = null

    fun setStrawberryObserver(observer: StrawberryObserver?) {
        strawberryObserver = observer
    }

    fun setFlappybokeObserver(observer: FlappybokeObserver?) {
        flappybokeObserver = observer
    }
}
