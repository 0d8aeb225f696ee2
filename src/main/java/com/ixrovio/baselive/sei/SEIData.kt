/*
 * Defines an open base class whose nested subclasses each hold one kind of data read from a live
 * stream's SEI, so a consumer can receive a SEIData and branch on its concrete type. Most
 * subclasses are plain value holders. Some have defaults, such as a 16:9 unfullscreened ratio for
 * PlayerRatioData. A few add computed properties that alias short field names or turn integer
 * flags into Booleans. The seat items and nested game info classes do not extend SEIData; they are
 * parts of other records. AnchorLinkData and MultiLinkGameInfoData also have fields that are
 * assigned after construction.
 */
package com.ixrovio.baselive.sei

import com.alibaba.fastjson.JSONObject

/**
 * 从直播流 SEI 中解析出的各类数据，由 SEIDataParser 按 key 生成
 */
open class SEIData {

    /**
     * 播放器画面比例，isFullScreen 为是否全屏，isFit 为是否适配，width/height 为宽高比
     */
    class PlayerRatioData(
        var isFullScreen: Boolean = false,
        val isFit: Boolean = true,
        var width: Int = 16,
        var height: Int = 9
    ) : SEIData()

    /**
     * 弹幕游戏开关，on 为 1 表示开启
     */
    class BarrageGameData(val on: Int = 0) : SEIData() {
        /**
         * True only when on is exactly 1. The default 0, or any other value such as 2, gives
         * false. It is recomputed on each read.
         */
        val isOn: Boolean
            get() = on == 1
    }

    /**
     * 连麦状态
     */
    class LinkStateData(val state: Int, val ts: String?, val newFaceLink: Int) : SEIData()

    /**
     * 多人连麦数据，info 为各麦位的状态
     */
    class AnchorMultiLinkData(
        val multiLinkId: String?,
        val linkId: String?,
        val multiLinkType: String?,
        val info: List<SeatInfoSEIItem>?,
        val event: Int?,
        val linkMode: Int?,
        val actorSeatNumber: Int? = null,
        val layoutWidth: Float? = null,
        val layoutHeight: Float? = null
    ) : SEIData()

    /**
     * 多人连麦单个麦位的状态，lm 为连麦方式
     */
    class SeatInfoSEIItem(
        var index: Int? = null,
        var state: Int? = null,
        var uid2: String? = null,
        var shut: Int? = null,
        var volume: Int? = null,
        var lm: Int? = null
    ) {
        /**
         * Returns lm unchanged, so it is null whenever lm was never set.
         */
        val linkMode: Int?
            get() = lm
    }

    /**
     * 多人连麦麦位状态的短 key 形式，由 toSeatInfoItems 转为 SeatInfoSEIItem
     */
    class SeatInfoShotSEIItem(
        var i: Int? = null,
        var s: Int? = null,
        var u: String? = null,
        var sh: Int? = null,
        var v: Int? = null,
        var lm: Int? = null
    )

    /**
     * 多人连麦小游戏，gc 为游戏编码
     */
    class MultiLinkGameData(
        val gId: String? = null,
        val gc: String? = null,
        val ts: Long = 0,
        val info: MultiLinkGameInfoData? = null
    ) : SEIData() {

        /**
         * Readable alias for gc; null with the default constructor.
         */
        val gameCode: String?
            get() = gc

        /**
         * 小游戏进度，gameState 为游戏阶段
         */
        class MultiLinkGameInfoData(
            val gameState: Int,
            val startTime: Long = 0,
            val winSeatNum: MutableList<String>? = null,
            val duration: Int = 0,
            val turn: Int = 0,
            val round: Int = 0,
            val roundState: Int = 0
        ) {
            /**
             * Not a constructor parameter, so it stays null until assigned after construction, and
             * readers must allow for null.
             */
            var ct: MultiLinkGameCountInfoData? = null
        }

        /**
         * 数字炸弹的计数信息
         */
        class MultiLinkGameCountInfoData(
            val type: String?,
            val number: Int,
            val startNumber: Int,
            val endNumber: Int,
            val seat: Int,
            val duration: Int,
            val ts: Long,
            val count: Int
        )
    }

    /**
     * 主播连线数据，info 为连线中的游戏数据
     */
    class AnchorLinkData(
        val faceId: String? = null,
        val isOnlyAudio: Boolean? = null,
        val gameId: String? = null,
        val gameCode: Int? = null,
        val otherShut: Int? = null,
        val otherVolume: Int? = null,
        val liveRoomId: String? = null,
        val liveMedia: Int? = null,
        val otherLiveMedia: Int? = null
    ) : SEIData() {
        /**
         * Defaults to null and is set after construction. subData and gameInfo both read it at
         * access time, so a later assignment is seen by both.
         */
        var info: SEIData? = null

        /**
         * The safe cast yields info only when it holds an AnchorLinkSudGame. Any other SEIData
         * subclass, or null, gives null instead of throwing.
         */
        val subData: AnchorLinkSudGame?
            get() = info as? AnchorLinkSudGame

        /**
         * Mirrors liveMedia only; otherLiveMedia is not used here.
         */
        val mediaType: Int?
            get() = liveMedia

        /**
         * Returns info without any cast, whatever subclass was stored, unlike subData.
         */
        val gameInfo: SEIData?
            get() = info

        /**
         * Null until assigned. No other member of this class reads it.
         */
        var decodeType: Int? = null
    }

    /**
     * 连线中的 Sud 游戏
     */
    class AnchorLinkSudGame(
        val gid: String?,
        val sc: String?,
        val gn: String?,
        val sug: Int,
        val url: String?,
        val lUid: String?,
        val rId: String?,
        val mix: Int,
        val gt: Int
    ) : SEIData() {
        /**
         * True only when sug equals 1; 0 or 2 give false.
         */
        val isSug: Boolean
            get() = sug == 1

        /**
         * Readable alias for gid, null when gid is null.
         */
        val gameId: String?
            get() = gid

        /**
         * Alias for gt, with no mapping or range check.
         */
        val gameType: Int
            get() = gt
    }

    /**
     * 连线 PK
     */
    class PKLinkData(val state: Int, val startTime: Long, val duration: Int, val winnerUid: String?) : SEIData()

    /**
     * 连线占旗 PK，stage 为回合
     */
    class FlagPKLinkData(
        val state: Int?,
        val stage: Int?,
        val startTime: Long,
        val duration: Int,
        val winnerUid: String?
    ) : SEIData()

    /**
     * 新版连线 PK
     */
    class PKV2LinkData(
        val stage: Int,
        val startTime: Long,
        val duration: Long,
        val winnerUid: String?,
        val taskStatus: Int
    ) : SEIData()

    /**
     * 鲨鱼牙齿游戏
     */
    class SharkData(
        val state: Int,
        val anchNo: String?,
        val teeth: List<Int>?,
        val isGameResult: Boolean,
        val isHasRedPacket: Boolean,
        val currentTurn: SharkTurn?
    ) : SEIData() {

        /**
         * 当前回合：uid 为拔牙的用户，toothNo 为牙齿序号
         */
        class SharkTurn(val uid: String?, val state: Int, val toothNo: Int)
    }

    /**
     * 正在说话的用户
     */
    class VoiceData(val speakingUids: List<String>, val ts: Long) : SEIData()

    /**
     * 冒险游戏进度
     */
    class AdventureData(val state: Int, val point: Int, val forwardIndex: Int) : SEIData()

    /**
     * 投屏推流状态，anchNo 为主播编号
     */
    class ScreenPush(val state: Int, val anchNo: String?) : SEIData()

    /**
     * 屏障 PK 状态
     */
    class BarrierInfoSEIData(val barrierStatus: Int, val gameIndex: Int) : SEIData()

    /**
     * 多人连麦 Sud 游戏，l 为玩家列表
     */
    class SudMultiLinkGameData(
        var gId: String? = null,
        var sc: String? = null,
        var l: List<String>? = null,
        var mix: Int? = null
    ) : SEIData()

    /**
     * 完整的 SEI 数据
     */
    class TotalSEIData(val data: JSONObject? = null) : SEIData()
}
