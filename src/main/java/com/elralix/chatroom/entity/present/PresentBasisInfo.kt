/*
 * Serializable model of one gift in the bottom send panel, filled field by field from defaults.
 * The integer codes in giftType, giftFeature, isLock, displayType, popupType and redPoint are
 * meant to be read through the small predicate methods, so callers test meanings rather than raw
 * numbers. Nullable string getters return an empty string in place of null.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：底部礼物赠送的基本数据
 */
class PresentBasisInfo : Serializable {
    /**
     * ID
     */
    var giftId: String? = ""
        get() = field ?: ""

    /**
     * 礼物类型:
    0.免费礼物
    1.即送
    2.即送属性
    3.即送即属性
     */
    var giftType: Int = 1

    /**
     * 礼物特殊功能:
    0.普通礼物
    2.情侣类礼物
    3.cp礼物
    11.贵族礼物
     */
    var giftFeature: Int = 0

    /**
     * 商品名称
     */
    var giftTitle: String? = ""
        get() = field ?: ""

    /**
     * 商品图片
     */
    var giftImg: String? = ""
        get() = field ?: ""

    /**
     * 商品单价
     */
    var giftPrice: Int = 0

    /**
     * 商品标签
     */
    var tagImg: String? = ""
        get() = field ?: ""

    /**
     * 免费礼物数量
     */
    var amount = 0

    /**
     * 免费礼物时间字符串
     */
    var timeRemain: String? = ""
        get() = field ?: ""

    var tabId: Int = 0

    /**
     * type=4时，对应的宝箱列表
     */
    var blindDetails: List<BlindDetailsInfo>? = null

    /**
     * 是否未解锁、1未解锁、0解锁
     */
    var isLock: Int = 0

    /**
     * 显示免费时间0：展示时间/1：展示二级描述
     */
    var displayType = 1

    /**
     * 二级描述
     */
    var buttonDesc: String? = null

    /**
     * 连击配置
     */
    var numberConfigs: MutableList<PresentNumberConfig>? = null

    var localIsGuideSelect: Boolean = false

    /**
     * 点击弹出显示的类型, 1.解锁弹窗 2.礼物详情弹窗 3。礼物升级弹窗 4.宝箱详情弹窗 5.套装礼物弹窗
     */
    var popupType: Int = 0

    /**
     * 是否为福袋
     */
    var blindGift: Boolean? = false

    /**
     * 未解锁气泡 popupType = 1时有值
     */
    var levelUnLockPopup: PresentLevelLimitConfig? = null

    /**
     * 礼物详情气泡, popupType = 2时有值
     */
    var descPopup: PresentDescInfo? = null

    /** 礼物升级弹窗 popupType = 3 时有值 */
    var levelUpPopup: PresentUpgradeInfo? = null

    /** 时间戳 */
    var countDown: Int = 0

    /** 时间戳 */
    var countDownTotal: Int = 0

    /** 开启方式:打开的H5活动类型： 1.全屏 2.半屏, 活动时有值 */
    var localActivityInfo: PresentActivityInfo? = null

    /** 套装礼物, tabId 为 -1 时,这个有值 */
    var serialGiftInfo: SerialGiftInfo? = null

    var redPoint: Int? = null

    var opId: Int = 0

    fun isFreeGiftType() = giftType == 0

    fun isImmediatelySendType() = giftType == 1

    fun isPropertyType() = giftType == 2

    fun isImmediatelyPropertyType() = giftType == 3

    /**
     * Experience cards use code 100001, outside the 0 to 3 range listed for giftType.
     */
    fun isNobleExperienceCard() = giftType == 100001

    /**
     * 需要显示一键清仓
     */
    fun needShowCleanStock(): Boolean {
        // Example: a property gift with amount 3 shows the clean-out option, a free gift with
        // amount 0 does not, and an immediate-send gift (type 1) never does, whatever its amount.
        return (isPropertyType() || isImmediatelyPropertyType() || isFreeGiftType()) && amount > 0
    }

    fun isMakeCoupleGift() = giftFeature == 2

    fun isCoupleGift() = giftFeature == 3

    fun isNobleGift() = giftFeature == 11

    /**
     * Only 1 counts as locked; any other value, including the default 0, is unlocked.
     */
    fun isLocked() = isLock == 1

    /**
     * The meaning is inverted here: 0 means show the time, so the default displayType of 1 shows
     * the secondary description.
     */
    fun isDisplayTime() = displayType == 0

    fun isShowUnLock() = popupType == 1

    fun isShowGiftDetail() = popupType == 2

    fun isShowUpdatePopup() = popupType == 3

    fun isShowBlindBoxPopup() = popupType == 4

    fun isShowGiftSetPopup() = popupType == 5

    /**
     * Null and every value except 1 report no dot.
     */
    fun isShowRedPoint() = redPoint != null && redPoint == 1

    /**
     * Stores 0 rather than null, so the dot stays hidden until redPoint is set to 1 again.
     */
    fun hideRedPoint() {
        redPoint = 0
    }

    /**
     * True whenever an activity link object is attached, whatever the giftType.
     */
    fun isActivityType() = localActivityInfo != null
}
