/*
 * Parses a gift banner message of type 11209 from a fastjson payload and turns it into a room
 * notification. parseData must run first. It fills this class's gift, sender, receiver and
 * sweep-light fields, plus inherited ones such as uid, recUid and the background fields.
 * buildNotice then reads that state to build a WorldGiftNotice LiveRoomNotification. The
 * notification embeds a GiftRewardMessage made by convertToGiftMessage and is keyed by an MD5 of
 * the wave's identifying fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrDefault
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.extension.stringOrEmpty
import com.mivomex.common.util.MD5
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.JsonUtil

//飘屏消息

class GiftWorldMessage : AbsCRoomNoticeMessage(11209) {

    /**
     * Never null: parseData falls back to an empty string when the key is absent, and wrapBatchId
     * returns this value if hashing fails.
     */
    var batchId: String = ""        //礼物波次 id

    var giftId: String? = ""           //礼物id
    var coverImg: String? = ""         //礼物的封面图
    var giftIcon: String? = ""         //图标
    var giftName: String? = ""
    /**
     * These three start at 1, but parseData overwrites them through fastjson getIntValue, which
     * yields 0 for a missing key. Only newCount, not count, reaches the notice and the gift
     * message.
     */
    var count = 1
    var newCount = 1
    var hitCount = 1
    var recUsername: String? = ""
    var anchorId: String? = ""
    var recUserId: String? = ""
    var landscape = false     //横屏动画
    /**
     * Like the sweep fields below, this is declared nullable, yet parseData stores a value through
     * getLongValue or getBooleanValue, so null is seen only before parsing.
     */
    var stayTime: Long? = null         //停留时间
    var levelChanged: Boolean? = null    //用户等级是否变更
    //扫光信息
    var sweepFlag: Boolean? = null
    var barPercent: Int? = null
    var diamond: Int? = null
    var rangeLevel: Int? = null
    var durationMax: Long? = null
    var durationMin: Long? = null
    var giftImg: String? = null     //新屏幕礼物大图
    var apng: String? = null        //新屏幕礼物扫光apng
    var topCategoryId: String? = ""
    var trickType: Int? = 0
    var customGiftEffect: GiftRewardMessage.CustomGiftEffect? = null     // 自定义礼物效果

    var multiLinkInfo: RewardMultiLinkInfo? = null  //多人连麦相关的信息

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        username = data.getString("username")
        uid = data.getString("uid")
        userId = data.getString("userId")
        batchId = data.getString("batchId") ?: ""
        giftId = data.getString("giftId")
        coverImg = data.getString("coverImg")
        giftIcon = data.getString("giftIcon")
        giftName = data.getString("giftName")
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        newCount = data.getIntValue("newCount")
        recUsername = data.getString("recUsername")
        anchorId = data.getString("anchorId")
        recUid = data.getString("recUid")
        recUserId = data.getString("recUserId")
        landscape = data.getBooleanValue("landscape")
        stayTime = data.getLongValue("stayTime")
        levelChanged = data.getBooleanValue("levelChanged")
        backgroundType = data.getIntValue("giftBackgroundType")
        background = data.getString("giftBackground")
        backgroundMd5 = data.getString("giftBackgroundMd5")
        apng = data.getString("apng")
        sweepFlag = data.getBooleanValue("sweepFlag")
        barPercent = data.getIntValue("barPercent")
        diamond = data.getIntValue("diamond")
        rangeLevel = data.getIntValue("rangeLevel")
        durationMax = data.getLongValue("durationMax")
        durationMin = data.getLongValue("durationMin")
        giftImg = data.getString("giftImg")
        val userInfo = data.getJSONObject("userInfo")
        avatar = userInfo?.getString("avatar")
        topCategoryId = data.getString("topCategoryId")
        trickType = data.getIntValue("trickType")

        // Re-serialises the nested fastjson object to text so Gson can build the CustomGiftEffect
        // through a TypeToken.
        data.getJSONObject("customGiftEffect")?.let {
            val dataType = object : TypeToken<GiftRewardMessage.CustomGiftEffect>() {}.getType()
            customGiftEffect = JsonUtil.fromJsonType<GiftRewardMessage.CustomGiftEffect>(it.toString(), dataType)
        }
        // Read as a raw string and handed to parseRoomMessage rather than taken as a nested
        // object.
        data.getString("multiLinkInfo")?.let {
            multiLinkInfo = parseRoomMessage(it, RewardMultiLinkInfo::class.java)
        }
    }

    override fun needFilter(): Boolean = true

    override fun buildNotice(): LiveRoomNotification {
        // Keyed by wrapBatchId. A null stayTime becomes 5000, and a null backgroundType is mapped
        // as 0.
        val notification = LiveRoomNotification(
                NoticeType.WorldGiftNotice,
                wrapBatchId(),
                uid,
                userNameSecret(),
                recUid,
                recUsername,
                giftId,
                newCount,
                hitCount,
                giftIcon = giftIcon,
                background = background,
                giftMessage = convertToGiftMessage(),
                navigationPath = buildNavigationPath(),
                liveRoomId = liveRoomId,
                topCategoryId = topCategoryId,
                avatar = avatar,
                specialType = SpecialType.fromValue(backgroundType.intOrZero),
                stayTime = stayTime.longOrDefault(5000L),
                levelChanged = levelChanged.booleanOrFalse,
                backgroundMd5 = backgroundMd5,
                tid = getTid().stringOrEmpty,
                needReport = needReport(),
                noticeType = type.toString(),
                filterNavigation = filterNavigation(),
                multiLinkInfo =multiLinkInfo,
                secret = secret
        )

        return notification
    }

    override fun buildNavigationPath(): String {
        var schemeUrl = this.schemeUrl.stringOrEmpty
        // Appended unconditionally, so an empty schemeUrl yields just "&localSource=1".
        schemeUrl += "&localSource=1"
        return schemeUrl
    }


    //构造礼物飘屏消息
    private fun convertToGiftMessage(): GiftRewardMessage {
        // Copies newCount into count, defaults both durations to 300 when null, and converts
        // giftId to a Long with ConvertUtils.parseLong.
        val message = GiftRewardMessage()
        message.giftName = giftName
        message.uid = uid
        message.img = giftIcon
        message.barPercent = barPercent.intOrZero
        message.sweepFlag = sweepFlag.booleanOrFalse
        message.rangeLevel = rangeLevel.intOrZero
        message.durationMax = durationMax.longOrDefault(300)
        message.durationMin = durationMin.longOrDefault(300)
        message.animationImageUrl = apng.stringOrEmpty
        message.count = newCount
        message.hitCount = hitCount
        message.giftId = ConvertUtils.parseLong(giftId)
        message.avatar = avatar
        message.username = userNameSecret()
        message.mp4List = mp4List
        message.md5List = md5List
        message.recUid = recUid
        message.trickType = trickType
        message.customGiftEffect = customGiftEffect
        message.multiLinkInfo = multiLinkInfo
        return message
    }

    /**
     * Joins batchId, giftId, uid, recUid and newCount with no separator and MD5-hashes the result,
     * so the same wave at a new count gets a new key. For example, "b1", "7", "u", "r" and 3 hash
     * the text "b17ur3". If hashing throws, the raw batchId is returned.
     */
    private fun wrapBatchId(): String = try {
        val wrap = "${batchId.stringOrEmpty}${giftId.stringOrEmpty}${uid.stringOrEmpty}${recUid.stringOrEmpty}${newCount.intOrZero}"
        MD5.getMD5(wrap)
    } catch (e: Exception) {
        batchId
    }
}
