/*
 * Holds one user's profile and chatroom display data as a Serializable bean, with small value
 * classes nested inside it. The init block gives most String fields a non-null "" or "0" default.
 * The diamondVipLevel getter falls back to roomDiamondVipLevel, and the integer flags are read as
 * booleans by comparing them to 1. Identity rests on uid alone. Every accessor with a body
 * brackets its work in a pair of AppMethodBeat.i and AppMethodBeat.o calls that share one id, and
 * o runs on each return path.
 */
package com.elralix.chatroom.usermanage

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import java.io.Serializable

class UserInfo : Serializable {
    var userId: String? = null
    var accId: String? = null
    var imAccId: String? = null
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var gender: String? = null
    var birthday: String? = null
    var isAuth: String? = null

    /**
     * 自身等级为空或为 "0" 时取房间等级
     */
    var diamondVipLevel: String? = null
        get() {
            AppMethodBeat.i(14872)
            // An own level such as "3" is returned as is, while null, "" or "0" return
            // roomDiamondVipLevel unchecked, so the result can still be "0" or null.
            return if (!TextUtils.isEmpty(field) && !TextUtils.equals("0", field)) {
                val value = field
                AppMethodBeat.o(14872)
                value
            } else {
                val value = roomDiamondVipLevel
                AppMethodBeat.o(14872)
                value
            }
        }
    /**
     * This is the fallback read by the diamondVipLevel getter whenever the user's own level is
     * empty or "0".
     */
    var roomDiamondVipLevel: String? = null
    var diamondVipIcon: String? = null
    /**
     * 聊天室字体色
     */
    var chatroomTextColor: String? = null
    /**
     * 聊天室昵称色
     */
    var chatroomNicknameColor: String? = null
    var yppNo: String? = null
    var sign: String? = null
    /**
     * This field is private and is read only through fansNum, which turns null into "".
     */
    private var fansAmountDesc: String? = ""
    var cpAvatar: String? = null
    var cpIcon: String? = null
    var cpDuration: String? = null
    var nicknameTaillight: String? = null
    var showPlaylist = 1
    var actionIdentity: UserActionIdentityVo? = null
    var masterGuard: MasterGuard? = null
    var displaySwitch: Int = 0
    var showManager: Int = 0
    var pendantUrl: String? = null
    var pendantBgUrl: String? = null
    var pendantPcBgUrl: String? = null

    /**
     * 聊天室小窗播放  1为聊天室小窗播放状态
     */
    var chatroomSmallWindowPlay: Int? = 0

    var userGuardMedalVO: UserChoiceMedalVO? = null
    /**
     * 是否关注
     */
    var isFollow:Int = 0
    /**
     * 是否个人房
     */
    var isPersonalRoom: Boolean = false


    /**
     * 是否超管
     */
    var isSuperAdmin: Boolean = false

    /**
     * 是否自己
     */
    var isMyself: Boolean = false

    var tagLinkList: List<TagLink>? = null

    var nobleInfoVO: NobleInfoVO? = null

    var isOnSeat = false

    var catInfoList: List<CatInfo>? = null

    /**
     * 用户在房间
     */
    var stillInRoom: Int = 0
    var niceCode: Int = 0

    /**
     * 钻石
     */
    var diamondAmount: Long = 0

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block overwrites
     * the null defaults declared above it. Java deserialization restores the saved fields without
     * running this block again.
     */
    init {
        AppMethodBeat.i(14875)
        userId = ""
        accId = ""
        imAccId = ""
        uid = ""
        nickname = ""
        avatar = ""
        gender = "0"
        birthday = "0"
        isAuth = "0"
        diamondVipLevel = "0"
        roomDiamondVipLevel = "0"
        diamondVipIcon = ""
        chatroomTextColor = ""
        chatroomNicknameColor = ""
        yppNo = "0"
        sign = ""
        fansAmountDesc = ""
        cpAvatar = ""
        cpIcon = ""
        cpDuration = ""
        nicknameTaillight = ""
        showPlaylist = 1
        chatroomSmallWindowPlay = 0
        AppMethodBeat.o(14875)
    }

    val fansNum: String
        get() {
            AppMethodBeat.i(14872)
            val value = fansAmountDesc ?: ""
            AppMethodBeat.o(14872)
            return value
        }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(14874)
        // Equality depends only on uid, compared case-sensitively; two users with the same uid are
        // equal even if every other field differs. hashCode is also derived from uid alone, so equal
        // instances land in the same hash bucket.
        val isEqual = other is UserInfo && other.uid.equals(uid, ignoreCase = false)
        AppMethodBeat.o(14874)
        return isEqual
    }

    override fun hashCode(): Int {
        // A null uid hashes to 0. Two instances whose uid is null are also equal, because Kotlin's
        // nullable String equals treats null and null as equal, so equals and hashCode stay
        // consistent.
        return uid?.hashCode() ?: 0
    }

    /**
     * 是否在小窗播放
     */
    fun isSmallWindow(): Boolean {
        AppMethodBeat.i(14873)
        // A null value counts as not playing, and so does any value other than 1, such as 2.
        val result = chatroomSmallWindowPlay != null && chatroomSmallWindowPlay == 1
        AppMethodBeat.o(14873)
        return result
    }


    fun isFollow_2(): Boolean {
        AppMethodBeat.i(14873)
        // The field isFollow keeps the raw Int, and this method maps only 1 to true, so 0 or 2
        // give false.
        val result = isFollow == 1
        AppMethodBeat.o(14873)
        return result
    }

    fun isNiceCode(): Boolean {
        AppMethodBeat.i(14873)
        // Only 1 marks a nice code, and the default of 0 gives false.
        val result = niceCode == 1
        AppMethodBeat.o(14873)
        return result
    }

    /**
     * 用户是否在房间
     */
    fun isStillInRoom(): Boolean {
        AppMethodBeat.i(14873)
        // Only 1 means the user is still in the room, and the default of 0 gives false.
        val result = stillInRoom == 1
        AppMethodBeat.o(14873)
        return result
    }

    /**
     * These inner classes each hold a reference to their enclosing UserInfo. Creating one needs an
     * outer instance, and serializing one also writes out that outer UserInfo.
     */
    inner class UserActionIdentityVo : Serializable {
        var enterRoomFirst = 0
        var noRewardNearly = 0
        var rewardLessNearly = 0
        var enterSongRoomFirst = 0
    }

    inner class MasterGuard : Serializable {
        var guardIconList: List<String>? = null
        var guardCountDesc: String? = ""
        var scheme: String? = ""
    }

    inner class CatInfo : Serializable {
        var catId: String? = ""
        var catName: String? = ""
        var priceDesc: String? = ""
        var currentDispatch: String? = ""
        var catBackImg: String? = ""
    }

    inner class TagLink : Serializable {
        var type: Int = 0
        var tagLink: String? = ""
        var tagImg: String? = ""
        var tagDesc: String? = ""
        var sortVal: Int = 0
    }

    /**
     * Unlike the inner classes above, this nested class keeps no outer reference, and its nullable
     * fields leave "unknown" as a possible state.
     */
    class UserChoiceMedalVO : Serializable{
        var guardMedal: ChoiceGuardMedalModel.GuardMedalInfo? = null
        var medalShowStatus: Int? = null
        var hasNewMedal: Boolean? = null
    }
}
