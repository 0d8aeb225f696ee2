package com.ixrovio.livecommon.link.entity

/**
 * 当前直播间的多人连麦信息；multiLinkId 非空即在连麦中
 */
class MultiLinkData(
    var multiLinkId: String? = null,
    /** 自己是否是连麦的发起者（1 号麦位） */
    var owner: Boolean = false,
    var multiLinkType: String? = null,
    var openCamera: Boolean = false,
    /** 发起者设置的连麦模式 */
    var ownerSetLinkMode: Int = 0,
    /** 发起者是否限制了自己的连麦模式 */
    var ownerLimitMe: Boolean = false,
    /** 自己所在的麦位号，不在麦上为 -1 */
    var actorSeatNumber: Int = -1
) {
    /** 主播风格（1 大 + 多小）布局 */
    var isActorStyle: Boolean = false

    /** 画面高宽比，空时按 9:16 */
    var hwRatio: Float? = null

    /** 观众端：由连麦信息生成 */
    constructor(
        multiLinkId: String?,
        multiLinkType: String?,
        linkMode: Int,
        actorSeatNum: Int,
        hwRatio: Float?
    ) : this(multiLinkId, false, multiLinkType, false, linkMode, false, actorSeatNum) {
        this.hwRatio = hwRatio
    }

    /** 发起者把连麦切成了语音模式 */
    val isOwnerCloseVideo: Boolean
        get() = ownerSetLinkMode == LinkModel.AUDIO.linkModel

    val isOpenCamera: Boolean
        get() = openCamera

    val isLinking: Boolean
        get() = !multiLinkId.isNullOrEmpty()

    val isFourGridLinking: Boolean
        get() = isLinking && multiLinkType == LinkMultiType.FOUR_GRID.multiLinkType

    val isNineGridLinking: Boolean
        get() = isLinking && LinkMultiType.isNineGrid(multiLinkType)

    /** 同 [isNineGridLinking]，供按函数调用的地方使用 */
    @JvmName("nineGridLinking")
    fun isNineGridLinking(): Boolean = isNineGridLinking
}
