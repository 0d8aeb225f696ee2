/*
 * Holds a chat-room text message together with its sender's profile, display styling, noble and
 * guard-medal data, as one custom attachment of type CMD_TEXT. parseData fills every field from
 * incoming JSON by key, and packData writes the same keys back out, so a packed result fed to
 * parseData restores the fields; toJson simply returns packData. The remaining helpers derive view
 * values from the raw fields: admin flags from string codes, a display name with a fallback, an
 * int array of identities via TxtMsgPackager, and a typed guard medal model.
 */
package com.elralix.chatroom.im.attachment

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * Type code handed to CustomAttachment; it differs from the other codes in this package (620, 700,
 * 804, 824, 825).
 */
const val CMD_TEXT = 901

class TextAttachment : CustomAttachment(CMD_TEXT) {

    /**
     * Each String getter in this class wraps the read in AppMethodBeat.i and AppMethodBeat.o with
     * the same id and returns the backing field unchanged; the setters are the default ones.
     */
    var accId: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var roomId: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var avatar: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }

    var diamondVipLevel: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    /**
     * Stored as text, and userIsAdmin counts only exactly "1" as true, so "true", "01" or null all
     * read as not admin.
     */
    var isAdmin: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var isSuperAdmin: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var name: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var nickname: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var userId: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var uid: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var content: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }

    var chatroomNicknameColor: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var chatroomTextColor: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    var diamondVipIcon: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    /**
     * Has no custom accessor and may be null when the key is absent; getIdentityArray then returns
     * an empty array instead.
     */
    var identityList: JSONArray? = null
    var msgBubbleImg: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }
    /**
     * Starts as "" rather than null, but parseData overwrites it with getString's result, which is
     * null when the key is missing.
     */
    var nicknameTaillight: String? = ""
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }

    /**
     * These four are read with getIntValue, so a missing key leaves 0 rather than null, and
     * packData always writes a number for each.
     */
    var isNobleman: Int = 0
    var nobleType: Int = 0
    var superNobleNo: Int = 0
    var isSuperNoble: Int = 0

    var nobleIcon: String? = null
        get() {
            AppMethodBeat.i(10743); AppMethodBeat.o(10743);return field
        }

    /**
     * Raw medal JSON; getGuardMedalInfoModel maps it to a typed object on every call, so a new
     * value here shows up on the next call.
     */
    var guardMedalInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10741); AppMethodBeat.o(10741);return field
        }
        set(value) {
            AppMethodBeat.i(10740); field = value; AppMethodBeat.o(10740)
        }


    /**
     * Overwrites every field, including ones the JSON lacks: absent string, array and object keys
     * become null and absent int keys become 0, so no earlier value survives a parse.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10740)
        this.accId = data.getString("accId")
        this.roomId = data.getString("roomId")
        this.avatar = data.getString("avatar")
        this.diamondVipLevel = data.getString("diamondVipLevel")
        this.isAdmin = data.getString("isAdmin")
        this.isSuperAdmin = data.getString("isSuperAdmin")
        this.name = data.getString("name")
        this.nickname = data.getString("nickname")
        this.userId = data.getString("userId")
        this.uid = data.getString("uid")
        this.content = data.getString("content")
        this.chatroomNicknameColor = data.getString("chatroomNicknameColor")
        this.chatroomTextColor = data.getString("chatroomTextColor")
        this.diamondVipIcon = data.getString("diamondVipIcon")
        this.identityList = data.getJSONArray("identityList")
        this.msgBubbleImg = data.getString("msgBubbleImg")
        this.nicknameTaillight = data.getString("nicknameTaillight")
        this.isNobleman = data.getIntValue("isNobleman")
        this.nobleType = data.getIntValue("nobleType")
        this.superNobleNo = data.getIntValue("superNobleNo")
        this.isSuperNoble = data.getIntValue("isSuperNoble")
        this.nobleIcon = data.getString("nobleIcon")
        this.guardMedalInfo = data.getJSONObject("guardMedalInfo")
        AppMethodBeat.o(10740)

    }

    /**
     * Builds a fresh JSONObject with exactly the keys parseData reads, so a parse of this output
     * restores the same field values.
     */
    override fun packData(): JSONObject {
        AppMethodBeat.i(10741)
        val data = JSONObject()
        data["accId"] = accId
        data["roomId"] = roomId
        data["avatar"] = avatar
        data["diamondVipLevel"] = diamondVipLevel
        data["isAdmin"] = isAdmin
        data["isSuperAdmin"] = isSuperAdmin
        data["name"] = name
        data["nickname"] = nickname
        data["userId"] = userId
        data["uid"] = uid
        data["content"] = content
        data["chatroomNicknameColor"] = chatroomNicknameColor
        data["chatroomTextColor"] = chatroomTextColor
        data["diamondVipIcon"] = diamondVipIcon
        data["identityList"] = identityList
        data["msgBubbleImg"] = msgBubbleImg
        data["nicknameTaillight"] = nicknameTaillight
        data["isNobleman"] = isNobleman
        data["nobleType"] = nobleType
        data["superNobleNo"] = superNobleNo
        data["isSuperNoble"] = isSuperNoble
        data["nobleIcon"] = nobleIcon
        data["guardMedalInfo"] = guardMedalInfo
        AppMethodBeat.o(10741)
        return data

    }

    /**
     * Same result as packData; each call builds a new object.
     */
    fun toJson(): JSONObject {
        AppMethodBeat.i(10741)
        val json = packData()
        AppMethodBeat.o(10741)
        return json
    }


    fun userIsAdmin(): Boolean {
        AppMethodBeat.i(10742)
        // TextUtils.equals accepts null, so a missing flag gives false rather than an exception.
        val userIsAdmin = TextUtils.equals(isAdmin, "1")
        AppMethodBeat.o(10742)
        return userIsAdmin
    }

    fun userIsSuperAdmin(): Boolean {
        AppMethodBeat.i(10742)
        // Same "1" rule as userIsAdmin, applied to isSuperAdmin.
        val userIsSuperAdmin = TextUtils.equals(isSuperAdmin, "1")
        AppMethodBeat.o(10742)
        return userIsSuperAdmin
    }

    fun getUserNickname(): String? {
        AppMethodBeat.i(10743)
        // nickname wins unless it is null or empty: nickname "" with name "Tom" gives "Tom", and
        // both null gives null.
        val userNickname = if (!TextUtils.isEmpty(nickname)) nickname else name
        AppMethodBeat.o(10743)
        return userNickname
    }

    fun getIdentityArray(): IntArray {
        AppMethodBeat.i(10744)
        var array: IntArray? = null
        // A null or empty list takes the else branch and yields IntArray(0), so callers never get
        // null; the ?: JSONArray() only satisfies the nullable type.
        if (identityList != null && !identityList!!.isEmpty()) {
            array = TxtMsgPackager.jsonToIntArray(identityList ?: JSONArray())
        } else {
            array = IntArray(0)
        }
        AppMethodBeat.o(10744)
        return array
    }

    fun getGuardMedalInfoModel(): ChoiceGuardMedalModel.GuardMedalInfo? {
        AppMethodBeat.i(10745)
        // Returns null when no medal JSON was parsed; otherwise fastjson builds a new
        // GuardMedalInfo from the matching keys.
        val result =
            if (guardMedalInfo != null) guardMedalInfo?.toJavaObject(ChoiceGuardMedalModel.GuardMedalInfo::class.java) else null
        AppMethodBeat.o(10745)
        return result
    }

}
