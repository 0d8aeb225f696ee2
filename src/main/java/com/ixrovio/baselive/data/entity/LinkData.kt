/*
 * Holds the state of one anchor link as a mutable, Serializable bag: its identity (key,
 * linkFaceId), media mode, the mini-game in play and the SEI fields pushed to the peer. Derived
 * checks such as isLinking, isVideoLink, isPkLink and isSudGaming compute their answer from the
 * raw fields on every read, so writers only set fields and have nothing to refresh. Many values
 * have both a property form and a plain function form, and the JvmName annotations keep their JVM
 * signatures apart.
 */
package com.ixrovio.baselive.data.entity

import com.ixrovio.baselive.data.bean.SudGameConfig
import java.io.Serializable

/**
 * 主播连线状态：由 Provider 持有，连线开始时提供、结束时移除
 */
class LinkData(
    var key: String? = null,
    var linking: Boolean = false,
    var linkFaceId: String? = null,
    var isNewFaceLink: Boolean? = null,
    @get:JvmName("gameCodeValue") @set:JvmName("updateGameCode")
    var gameCode: String? = null,
    var isOnlyAudio: Boolean? = null,
    var isVideo: Boolean = false,
    var mediaType: Int = 0,
    var decodeType: Int = 0,
    var otherLinkMode: Int = 0,
    var roomStreamType: Int = 0,
    var bizSonaId: String? = null,
    gameConfig: SudGameConfig? = null
) : Serializable {

    /** 连线小游戏配置 */
    var sudGameConfig: SudGameConfig? = gameConfig
    var liveLinkSudGameInfo: SudGameConfig? = null
    var isLinkXBoxGaming: Boolean? = null
    var isGaming: Boolean = false
    var gameId: String? = null
    /**
     * Renamed setter, because the default setLinkingGame would clash with the explicit
     * setLinkingGame function below. The same holds for isSudGame and setSudGame.
     */
    @set:JvmName("updateLinkingGame")
    var linkingGame: Boolean = false
    @set:JvmName("updateSudGame")
    var isSudGame: Boolean = false
    var isPushLink: Boolean = false
    var linkId: String? = null
    var linkType: String? = null
    var localLiveMedia: Int = 0
    var otherLiveMedia: Int = 0
    var linkModel: Int = 0
    var otherLinkModel: Int = 0
    var selfClarity: Int? = null
    var otherClarity: Int? = null
    var clarityDisabled: Boolean? = null
    var sceneOpen: Boolean? = null
    var gameStatus: String? = null
    private var leftState: Int = 0
    private var rightState: Int = 0

    /** 推流端 SEI 连线数据 (StmLinkSEIDispatch.pushToSei) */
    var mainUid: String? = null
    var isMainStm: Boolean? = null
    var subStm1Id: String? = null
    var owner: String? = null
    var followUid: String? = null
    var ownerTxt: String? = null
    var txtFollow: String? = null
    /** 当前玩法数据，随 SEI 推给对端；null 为清空 */
    var hubs: Map<String, Any?>? = null
    var otherMicState: Int? = null
    /** 对方主播开麦时的音量 */
    var otherVolume: Int? = null
    var isActive: Boolean? = null
    var pushInfo: Any? = null
    var linkPending: Boolean? = null
    val bizId: String? get() = bizSonaId

    fun updateHubs(map: Map<String, Any?>?) {
        hubs = map
    }

    /**
     * Alias that replaces hubs the same way; passing null clears it.
     */
    fun updateGameData(data: Map<String, Any?>?) = updateHubs(data)

    fun getMicState(): Int? = otherMicState

    fun isLinkPending(): Boolean? = linkPending

    /** 连线是否在进行中（isActive 为 true） */
    fun isMultiLinkActive(): Boolean = isActive == true

    /**
     * Falls back to key when linkFaceId is null; if both are null the result is null.
     */
    val faceId: String? get() = linkFaceId ?: key

    /**
     * The getter is renamed because its default JVM name, isLinking(), clashes with the
     * isLinking() function. The value is true when linking is set or when isNewFaceLink is exactly
     * true, so a null isNewFaceLink counts as false.
     */
    @get:JvmName("linkingValue")
    val isLinking: Boolean get() = linking || isNewFaceLink == true

    fun isLinking(): Boolean = isLinking

    val isAVLinking: Boolean? get() = isLinking

    /**
     * isOnlyAudio set to true always means audio. Otherwise isVideo, or a mediaType other than 0
     * and 2, means video. For example, mediaType 1 gives true, while 2 or 0 gives false unless
     * isVideo is set.
     */
    @get:JvmName("videoLinkValue")
    val isVideoLink: Boolean get() = isOnlyAudio != true && (isVideo || (mediaType != 0 && mediaType != MEDIA_TYPE_AUDIO))

    fun isVideoLink(): Boolean = isVideoLink

    fun isVideoLinking(): Boolean = isLinking && isVideoLink

    fun isAudioLink(): Boolean = !isVideoLink

    val isGameLink: Boolean get() = linkingGame

    /**
     * Needs both the SUD flag and a running game, shown by isGaming or by isLinkXBoxGaming.
     */
    val isSudGaming: Boolean get() = isSudGame && (isGaming || isLinkXBoxGaming == true)

    fun isLinkingGame(): Boolean = linkingGame

    fun setLinkingGame(value: Boolean) {
        linkingGame = value
    }

    fun setSudGame(value: Boolean) {
        isSudGame = value
    }

    /**
     * The property's own getter and setter are renamed by JvmName so they do not clash with these
     * explicit accessors.
     */
    fun getGameCode(): String? = gameCode

    fun setGameCode(code: String?) {
        gameCode = code
    }

    /** 连线中玩法（小游戏）进行时不能发表情 */
    fun isFaceDisabled(): Boolean = linkingGame

    /**
     * Matches both PK codes, so PK and PK_V2 links are treated alike; FLAG_PK is not included.
     */
    fun isPkLink(): Boolean = gameCode == LinkGameType.PK.linkType || gameCode == LinkGameType.PK_V2.linkType

    /**
     * When sceneOpen is null, both isSceneOpen and isSceneClosed return false.
     */
    fun isSceneOpen(): Boolean = sceneOpen == true

    fun isSceneClosed(): Boolean = sceneOpen == false

    fun serverGameStatus(): String? = gameStatus

    fun onlyAudio(): Boolean? = isOnlyAudio

    fun updateOnlyAudio(onlyAudio: Boolean) {
        isOnlyAudio = onlyAudio
    }

    fun getLeftState(): Int = leftState

    fun getRightState(): Int = rightState

    fun toLogString(): String =
        "LinkData(faceId=$faceId, linking=$isLinking, gameCode=$gameCode, gameId=$gameId, linkingGame=$linkingGame, isOnlyAudio=$isOnlyAudio)"

    /**
     * toString prints only the subset of fields chosen in toLogString.
     */
    override fun toString(): String = toLogString()

    companion object {
        private const val serialVersionUID = 1L

        /** 对方媒体类型：纯音频 */
        private const val MEDIA_TYPE_AUDIO = 2
    }
}
