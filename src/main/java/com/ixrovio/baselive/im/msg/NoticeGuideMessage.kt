/*
 * Parses a guide message under code 10207. After the base parse, parseData overwrites uid and
 * fills each field from its key, turning the nested anchorInfo, userInfo, txtInfo,
 * fansClubDiscountConfig and fansCardInfo objects into the small data classes declared here. Every
 * key it reads that is missing sets its property to null. The is* checks compare guideType with
 * the companion constants and newUser with 1, and traceContent() picks between two sources for
 * reporting.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 引导消息（关注引导、粉丝团引导、粉丝团体验卡引导），holdDuration 秒后弹出
 */
class NoticeGuideMessage : AbsCRoomMessage(10207) {
    var guideType: Int? = null
    var holdDuration: Long? = null
    var scene: String? = null
    var newUser: Int? = null
    var anchorInfo: GuideUser? = null
    var userInfo: GuideUser? = null
    var txtInfo: TxtInfo? = null
    var fansClubDiscountConfig: FansClubDiscountConfig? = null
    var traceInfo: String? = null
    var fansCardInfo: FansCardInfo? = null

    fun isFollowGuide(): Boolean = guideType == GUIDE_FOLLOW

    fun isFansGuide(): Boolean = guideType == GUIDE_FANS

    fun isFansExperienceCardGuide(): Boolean = guideType == GUIDE_FANS_EXPERIENCE_CARD

    /**
     * Only exactly 1 counts; null, 0 or any other value gives false.
     */
    fun isNewUser(): Boolean = newUser == 1

    /**
     * 埋点上报的内容
     */
    fun traceContent(): String? = traceInfo ?: txtInfo?.bottomTxt

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // This runs after the base parse, so the uid from this payload replaces any value the base
        // left there, and a missing key sets it to null.
        uid = data.getString("uid")
        guideType = data.getInteger("guideType")
        holdDuration = data.getLong("holdDuration")
        scene = data.getString("scene")
        newUser = data.getInteger("newUser")
        anchorInfo = data.getObject("anchorInfo", GuideUser::class.java)
        userInfo = data.getObject("userInfo", GuideUser::class.java)
        txtInfo = data.getObject("txtInfo", TxtInfo::class.java)
        fansClubDiscountConfig = data.getObject("fansClubDiscountConfig", FansClubDiscountConfig::class.java)
        // The payload key is traceContent while the property is traceInfo. traceContent() falls
        // back to txtInfo.bottomTxt only when this is null.
        traceInfo = data.getString("traceContent")
        fansCardInfo = data.getObject("fansCardInfo", FansCardInfo::class.java)
    }

    /**
     * Every parameter has a default, so the JVM class also gets a no-argument constructor. A key
     * absent from the nested object leaves its property null.
     */
    data class GuideUser(
            var uid: String? = null,
            var username: String? = null,
            var avatar: String? = null
    )

    data class TxtInfo(
            var headTxt: String? = null,
            var bottomTxt: String? = null,
            var btnTxt: String? = null
    )

    /**
     * 粉丝团体验卡：goodsEffectiveTime 为有效天数
     */
    data class FansCardInfo(
            var goodsId: Int? = null,
            var goodsType: Int? = null,
            var goodsEffectiveTime: Int? = null,
            var fansClubName: String? = null
    )

    data class FansClubDiscountConfig(
            var bannerButtonStyle: Int? = null,
            var bannerAutoPopupTime: Long? = null
    )

    /**
     * With guideType 2, only isFansGuide() is true. A null or unlisted guideType makes all three
     * checks false.
     */
    companion object {
        // Guessed: the code holds no values for the guide types.
        const val GUIDE_FOLLOW = 1
        const val GUIDE_FANS = 2
        const val GUIDE_FANS_EXPERIENCE_CARD = 3
    }
}
