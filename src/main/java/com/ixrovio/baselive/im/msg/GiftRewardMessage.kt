/*
 * Gift reward room message of type 11200. parseData copies the sender, gift, combo progress,
 * display and effect fields from flat keys, and parses nested objects through parseRoomMessage.
 * hasCombo treats two messages as one combo when the uid, toUid and giftId all match, with two
 * null uids counting as equal. convertMessage then copies the newer message's progress into this
 * one. diamond and isMySelf are worked out again on each read.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.parseRoomMessage

/**
 * 打赏礼物消息
 */
class GiftRewardMessage : AbsCRoomSpecialMessage(11200) {

    var giftId: Long = 0
    var giftName: String? = null
    var giftType: Int = 0
    var img: String? = null
    var animationImageUrl: String? = null
    var count: Int = 0
    var hitCount: Int = 0
    var giftDiamond: Long = 0
    var rangeLevel: Int = 0
    var barPercent: Int = 0
    var sweepFlag: Boolean = false
    var durationMax: Long = 0
    var durationMin: Long = 0
    /**
     * The type is nullable, but parseData uses getIntValue, so after parsing it holds 0 rather
     * than null when trickType is missing.
     */
    var trickType: Int? = 0
    var toUid: String? = null
    var topCategoryId: String? = null
    var nobleLevel: Int = 0
    var rewardUUID: String? = null
    var needReportMsg: Boolean? = null // 是否需要上报打赏消息
    var messageId: String? = null
    var timeStamp: Long = 0
    var giftPalletBg: String? = null
    var giftSponsor: Boolean? = null // 冠名礼物
    var anchorAvatar: String? = null
    var customGiftEffect: CustomGiftEffect? = null
    var multiLinkInfo: RewardMultiLinkInfo? = null
    var graffitiRoute: GraffitiGiftData? = null // 涂鸦礼物的路径
    var graffitiImages: HashMap<String, String>? = null // 涂鸦礼物 id -> 图片
    var isSticker: Boolean = false // 贴纸礼物
    var stickerEffectV2: String? = null // 贴纸特效资源地址
    var stickerEffectDuration: String? = null // 贴纸展示时长（毫秒）
    var stickerEffectinterval: String? = null // 换礼物时贴纸间隔（毫秒）
    var flyWheatEffect: FlySeatInfo? = null // 飞杆特效
    var trickLevel: Int = 0 // 特效排序等级
    var weekTotalCount: Long = 0 // 主播本周收到的总数
    /**
     * Long.toInt keeps only the low 32 bits, so 3000000000 becomes -1294967296.
     */
    val diamond: Int get() = giftDiamond.toInt()
    // 当前用户送出的
    val isMySelf: Boolean get() = isCurrentUserId(uid)

    /** 同一连击：同一人给同一人送的同一礼物 */
    fun hasCombo(other: GiftRewardMessage?): Boolean =
            other != null && uid == other.uid && toUid == other.toUid && giftId == other.giftId

    /** 连击合并：取更新一条的连击数和进度 */
    fun convertMessage(other: GiftRewardMessage) {
        // Copies seven progress and timing fields from other in place; identity, gift and effect
        // fields stay as they are, and no match check is made here. Example: if this has hitCount
        // 3 and other has 5, this ends with 5.
        hitCount = other.hitCount
        count = other.count
        rangeLevel = other.rangeLevel
        barPercent = other.barPercent
        sweepFlag = other.sweepFlag
        giftPalletBg = other.giftPalletBg
        timeStamp = other.timeStamp
    }

    /**
     * Each key overwrites its field on every call. A missing key gives null strings, 0 numbers and
     * false flags, except needReportMsg and giftSponsor, which use getBoolean and stay null.
     */
    override fun parseData(data: JSONObject) {
        super.parseData(data)
        recUid = data.getString("recUid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        giftId = data.getLongValue("giftId")
        giftName = data.getString("giftName")
        giftType = data.getIntValue("giftType")
        img = data.getString("img")
        // The animated image address comes from the key apng.
        animationImageUrl = data.getString("apng")
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        giftDiamond = data.getLongValue("giftDiamond")
        rangeLevel = data.getIntValue("rangeLevel")
        barPercent = data.getIntValue("barPercent")
        sweepFlag = data.getBooleanValue("sweepFlag")
        durationMax = data.getLongValue("durationMax")
        durationMin = data.getLongValue("durationMin")
        trickType = data.getIntValue("trickType")
        toUid = data.getString("toUid")
        topCategoryId = data.getString("topCategoryId")
        nobleLevel = data.getIntValue("nobleLevel")
        rewardUUID = data.getString("rewardUUID")
        needReportMsg = data.getBoolean("needReportMsg")
        messageId = data.getString("messageId")
        timeStamp = data.getLongValue("timeStamp")
        weekTotalCount = data.getLongValue("weekTotalCount")
        giftPalletBg = data.getString("giftPalletBg")
        giftSponsor = data.getBoolean("giftSponsor")
        anchorAvatar = data.getString("anchorAvatar")
        // Nested objects are fetched as JSON strings and parsed only when present; absent ones
        // keep their previous value, which is null on a fresh message.
        data.getString("customGiftEffect")?.let { customGiftEffect = parseRoomMessage(this, it, CustomGiftEffect::class.java) }
        data.getString("multiLinkInfo")?.let { multiLinkInfo = parseRoomMessage(this, it, RewardMultiLinkInfo::class.java) }
        isSticker = data.getBooleanValue("isSticker")
        stickerEffectV2 = data.getString("stickerEffectV2")
        stickerEffectDuration = data.getString("stickerEffectDuration")
        stickerEffectinterval = data.getString("stickerEffectinterval")
        trickLevel = data.getIntValue("trickLevel")
        data.getString("flyWheatEffect")?.let { flyWheatEffect = parseRoomMessage(this, it, FlySeatInfo::class.java) }
        data.getString("graffitiRoute")?.let { graffitiRoute = parseRoomMessage(this, it, GraffitiGiftData::class.java) }
        // Each value is turned into a string and null values become empty, so {3: a.png, 5: null}
        // maps 3 to a.png and 5 to an empty string.
        data.getJSONObject("graffitiImages")?.let { json -> graffitiImages = HashMap(json.mapValues { it.value?.toString().orEmpty() }) }
    }

    /**
     * 定制礼物的特效资源
     */
    data class CustomGiftEffect(
            var effectResource: String? = null,
            var md5: String? = null,
            var extraInfo: HashMap<String, String>? = null
    )

    /**
     * 涂鸦礼物的路径：画板宽度（dp）和每个礼物落点
     */
    data class GraffitiGiftData(
            var points: List<GraffitiGiftPoint>? = null,
            var originWidth: Int? = null
    )

    /**
     * 涂鸦路径上的一个礼物：礼物 id、落点坐标（dp）、礼物类型
     */
    data class GraffitiGiftPoint(
            var id: Int = 0,
            var x: Int = 0,
            var y: Int = 0,
            var giftType: Int = 0
    )
}
