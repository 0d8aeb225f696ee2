/*
 * Carries a type-405 room ticket message between the IM layer and JSON. parseData copies each
 * listed key of an incoming object into a field, and packData writes those fields back under the
 * same keys. Two fields use other wire names: ticketBg travels as "aircraftBgImg" and fromUid as
 * "uid". Combo count, amount, ticket type and gift type are stored as raw strings and turned into
 * numbers only when read. The is* helpers classify the message from msgType, actionType and
 * isSuperNoble.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.util.base.ConvertUtils

class RoomTicketAttachment : CustomAttachment(405) {
    var fromAvatar: String? = null
    var fromNickname: String? = null
    var giftId: String? = null
    /**
     * Kept private as text, so Kotlin generates no accessors for it. Callers write it through
     * setDoubleHitCount and read the number through getComboCount.
     */
    private var doubleHitCount: String? = null
    var money: String? = null
    var totalMoney: String? = null
    var toNickname: String? = null
    var amount: String? = null
    var roomTitle: String? = null
    var roomId: String? = null
    var giftName: String? = null
    var giftImg: String? = null
    private var aircraftType: String? = null
    /**
     * Sent and received under the key "aircraftBgImg", the same value that setAircraftBgImg
     * stores.
     */
    var ticketBg: String? = null
    /**
     * The wire key is "uid", not "fromUid".
     */
    var fromUid: String? = null
    var toUid: String? = null
    private var giftType: String? = null
    var isBatch: String? = null

    var animation: String? = null
    var animationType: Int = 0

    var rangeLevel: Int = 0
    var rewardAll: String? = null
    /**
     * These empty-string defaults last only until parseData, which stores null for any key that is
     * absent.
     */
    var nickname: String? = ""
    var avatar: String? = ""
    var nicknameColor: String? = ""
    var levelIcon: String? = ""
    var isNobleHistoryTicket: Boolean = false
    //贵族类型：0-普通，1-升级，2-普通贵族，3-高级贵族
    var msgType: Int = 0
        get() = field
    var nobleName: String? = ""
    var nobleType: Int = 0
        get() = field
    /**
     * 2:续费
     */
    var actionType = 1
        get() = field
    var superNobleNo: Int = 0
        get() = field

    /**
     *  1为超级贵族
     */
    var isSuperNoble: Int? = 0
        get() = field

    /**
     * 贵族徽章
     */
    var nobleIcon: String? = null

    var duration: Double? = null

    /**
     * The default 4 holds only for objects that are never parsed. parseData stores 0 when the key
     * is absent, because getIntValue falls back to 0.
     */
    var aircraftBgForm: Int = 4
        get() = field
    var aircraftBgUrl: String? = null
    var aircraftStayTime: Int = 0

    var isRise: Boolean = false



    /**
     * Missing keys leave the string fields null and the number fields 0 or false, since the
     * fastjson typed getters return those for absent values.
     */
    override fun parseData(data: JSONObject) {
        fromAvatar = data.getString("fromAvatar")
        fromNickname = data.getString("fromNickname")
        giftId = data.getString("giftId")
        doubleHitCount = data.getString("doubleHitCount")
        money = data.getString("money")
        totalMoney = data.getString("totalMoney")
        toNickname = data.getString("toNickname")
        amount = data.getString("amount")
        roomTitle = data.getString("roomTitle")
        roomId = data.getString("roomId")
        giftName = data.getString("giftName")
        giftImg = data.getString("giftImg")
        aircraftType = data.getString("aircraftType")
        ticketBg = data.getString("aircraftBgImg")
        fromUid = data.getString("uid")
        toUid = data.getString("toUid")
        giftType = data.getString("giftType")
        isBatch = data.getString("isBatch")
        animation = data.getString("animation")
        animationType = data.getIntValue("animationType")
        isRise = data.getBooleanValue("isRise")
        rangeLevel = data.getIntValue("rangeLevel")
        rewardAll = data.getString("rewardAll")

        nickname = data.getString("nickname")
        avatar = data.getString("avatar")
        nicknameColor = data.getString("nicknameColor")
        levelIcon = data.getString("levelIcon")

        msgType = data.getIntValue("msgType")
        nobleName = data.getString("nobleName")
        actionType = data.getIntValue("actionType")

        // After these lines isSuperNoble and duration are never null, though both are declared
        // nullable.
        isSuperNoble = data.getIntValue("isSuperNoble")
        superNobleNo = data.getIntValue("superNobleNo")
        nobleIcon = data.getString("nobleIcon")
        duration = data.getDoubleValue("duration")

        aircraftBgUrl = data.getString("aircraftBgUrl")
        aircraftBgForm = data.getIntValue("aircraftBgForm")
        aircraftStayTime = data.getIntValue("aircraftStayTime")
    }

    /**
     * Ints and the boolean go out as JSON numbers and true/false, and the strings go out as
     * strings or null, so parseData reads the same values back from the result.
     */
    override fun packData(): JSONObject {
        return JSONObject().also {
            it["fromAvatar"] = fromAvatar
            it["fromNickname"] = fromNickname
            it["giftId"] = giftId
            it["doubleHitCount"] = doubleHitCount
            it["money"] = money
            it["totalMoney"] = totalMoney
            it["toNickname"] = toNickname
            it["amount"] = amount
            it["roomTitle"] = roomTitle
            it["roomId"] = roomId
            it["giftName"] = giftName
            it["giftImg"] = giftImg
            it["aircraftType"] = aircraftType
            it["aircraftBgImg"] = ticketBg
            it["uid"] = fromUid
            it["toUid"] = toUid
            it["giftType"] = giftType
            it["isBatch"] = isBatch
            it["animation"] = animation
            it["animationType"] = animationType
            it["isRise"] = isRise
            it["rangeLevel"] = rangeLevel
            it["rewardAll"] = rewardAll

            it["nickname"] = nickname
            it["avatar"] = avatar
            it["nicknameColor"] = nicknameColor
            it["levelIcon"] = levelIcon

            it["msgType"] = msgType
            it["nobleName"] = nobleName
            it["actionType"] = actionType

            it["isSuperNoble"] = isSuperNoble
            it["superNobleNo"] = superNobleNo
            it["nobleIcon"] = nobleIcon
            it["duration"] = duration

            it["aircraftBgUrl"] = aircraftBgUrl
            it["aircraftBgForm"] = aircraftBgForm
            it["aircraftStayTime"] = aircraftStayTime
        }
    }

    /**
     * Parses doubleHitCount, passing 1 as the fallback argument.
     */
    fun getComboCount(): Int {
        return ConvertUtils.parseInt(doubleHitCount, 1)
    }

    /**
     * The property amount already compiles to a JVM getter named getAmount that returns String, so
     * this Int version needs another JVM name. Java callers use amountCount().
     */
    @JvmName("amountCount")
    fun getAmount(): Int {
        return ConvertUtils.parseInt(amount, 1)
    }

    fun getTicketType(): Int {
        return ConvertUtils.parseInt(aircraftType, 0)
    }

    /**
     * Unlike the other parsers, this one passes no fallback, so null or non-numeric text yields
     * whatever the one-argument ConvertUtils.parseInt returns.
     */
    fun getGiftType(): Int {
        return ConvertUtils.parseInt(giftType)
    }

    fun setGiftType(giftType: String?) {
        this.giftType = giftType
    }

    fun setDoubleHitCount(doubleHitCount: String?) {
        this.doubleHitCount = doubleHitCount
    }

    fun setAircraftType(aircraftType: String?) {
        this.aircraftType = aircraftType
    }

    fun setAircraftBgImg(aircraftBgImg: String?) {
        ticketBg = aircraftBgImg
    }

    fun isUpgradeType(): Boolean {
        return msgType == 1
    }

    fun isPresentType(): Boolean {
        return msgType == 0
    }

    /**
     * True when either isCommonNoble or isAdvancedNoble holds. msgType 0 and 1 give false.
     */
    fun isNobleMsg(): Boolean {
        return msgType == 2 || msgType == 3
    }

    fun isCommonNoble(): Boolean {
        return msgType == 2
    }

    fun isAdvancedNoble(): Boolean {
        return msgType == 3
    }

    /**
     * Reads the Int property of the same name. Only exactly 1 gives true, while null or any other
     * number gives false.
     */
    fun isSuperNoble(): Boolean {
        return this.isSuperNoble != null && isSuperNoble == 1
    }

    /**
     * After parseData a missing actionType becomes 0, not the default 1, and still reads as not a
     * renewal.
     */
    fun isNobleRenew(): Boolean {
        return actionType == 2
    }
}
