/*
 * Holds a chat room's serializable state: its ID, template and version data, speaking mode, seats
 * and queue position. It also holds optional programme, sleep and highlight modules. The query
 * methods turn raw integer codes into booleans: playType is mapped through PlayType.templateOf,
 * speakType is wrapped in SpeakTypeModel, and sweetSleep counts as sleep mode whenever it is
 * non-null.
 */
package com.elralix.chatroom.entity

import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.SpeakTypeModel
import java.io.Serializable

class CRoomInfoModel : CRoomModel(), Serializable {
    /**
     * 房间ID
     */
    var roomId: Int = 0
    /**
     * 房间名称
     */
    var roomName: String? = null
    /**
     * A raw code that isIntimateMode and isPersonalRoom read only through PlayType.templateOf,
     * never by comparing it directly.
     */
    var playType: Int = 0
    /**
     * 房间模板ID
     */
    var templateId: Int = 0
    /**
     * 版本号
     */
    var version: Long = 0
    /**
     * 房间模板版本
     */
    var templateVersion: Int = 0
    /**
     * 房间标签
     */
    var tag: String? = null
    /**
     * 排位赛
     */
    var rank: Int = 0
    /**
     * 房间私有ID
     */
    var roomPrivateId: String? = null
    /**
     * 房间在线人数
     */
    var onlineUserCount = 1

    /**
     * 发言方式[1]自由[2]点唱[3]规则
     */
    var speakType = 1

    var programmeInfo: ProgramInfoModel? = null

    var sweetSleep: SweetSleepModel? = null

    var seatList: List<CRoomSeatModel>? = null

    /**
     * 排麦顺位
     */
    var userWaitingIndex : Int = 0
    /**
     * 等待队列的类型：1点歌队列，2排麦队列。 只有在speakType是点唱或者规则上麦时有意义
     */
    var userWaitingType  : Int = 0

    /**
     * 1、可以直接上麦 2、已在麦上队列中 3、需要付费才能上麦
     */
    var voiceOrderSimple: VoiceOrderInfo.VoiceOrderSimpleVO? = null

    /**
     * 主题剩余时长
     */
    var surplusTime: Int = 0
    /**
     * 话题标签
     */
    var section: String? = null
    /**
     * 黑色高光时刻模块
     */
    var blackRoomInfoVO : BlackRoomInfoModel? = null
    /**
     * 专属种子用户是否开启 1:是 0:否
     */
    var rewardSelfSwitch : Int = 0
    /**
     * 守护榜title
     */
    var guardDesc :String? = null

    fun isIntimateMode() = PlayType.templateOf(playType) == PlayType.INTIMATE
    fun isFreeMode(): Boolean = SpeakTypeModel(speakType).isFreeMic()
    fun isCurrentSleep(): Boolean = sweetSleep != null
    /**
     * 专属种子用户是否开启
     */
    fun isEnableRewardSelf() = rewardSelfSwitch == 1
    /**
     * 是否是个人房 - 1v1和陪伴都算个人房
     */
    fun isPersonalRoom(): Boolean {
        // True for the INTIMATE or PERSONAL template, so any room where isIntimateMode is true is
        // also a personal room.
        return PlayType.templateOf(playType) == PlayType.INTIMATE || PlayType.templateOf(playType) == PlayType.PERSONAL
    }

    companion object {
        /**
         * A fixed serial version keeps serialized instances compatible as long as this value stays
         * unchanged.
         */
        private const val serialVersionUID = 1L
    }
}
