/*
 * Carries a confession card between two users as a custom message attachment: eight nullable
 * strings naming the sender and receiver, their avatars and uids, the message text and a
 * background image. parseData fills the fields from an incoming JSON object, and packData writes
 * the same keys back. The two methods must stay in step whenever a field is added or renamed. The
 * message text is stored under the key "text" rather than a key matching its field name.
 * notHasAvatar reads only the two avatar fields.
 */
package com.elralix.chatroom.im.attachment

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class ConfessionCardAttachment : CustomAttachment(806) {
    private var fromUserName: String? = null
    private var toUserName: String? = null
    private var fromUserAvator: String? = null
    private var toUserAvator: String? = null
    private var confessionMsg: String? = null
    private var fromUid: String? = null
    private var toUid: String? = null
    private var backgroundImg: String? = null

    fun getFromUserName(): String? {
        return fromUserName
    }

    fun setFromUserName(fromUserName: String?) {
        this.fromUserName = fromUserName
    }

    fun getToUserName(): String? {
        return toUserName
    }

    fun setToUserName(toUserName: String?) {
        this.toUserName = toUserName
    }

    fun getFromUserAvator(): String? {
        return fromUserAvator
    }

    fun setFromUserAvator(fromUserAvator: String?) {
        this.fromUserAvator = fromUserAvator
    }

    fun getToUserAvator(): String? {
        return toUserAvator
    }

    fun setToUserAvator(toUserAvator: String?) {
        this.toUserAvator = toUserAvator
    }


    fun getConfessionMsg(): String? {
        return confessionMsg
    }

    fun setConfessionMsg(confessionMsg: String?) {
        this.confessionMsg = confessionMsg
    }

    fun getFromUid(): String? {
        return fromUid
    }

    fun setFromUid(fromUid: String?) {
        this.fromUid = fromUid
    }

    fun getToUid(): String? {
        return toUid
    }

    fun setToUid(toUid: String?) {
        this.toUid = toUid
    }

    fun getBackgroundImg(): String? {
        return backgroundImg
    }

    fun setBackgroundImg(backgroundImg: String?) {
        this.backgroundImg = backgroundImg
    }

    /**
     * Returns true only when both avatars are null or empty. For example, an empty sender avatar
     * with a null receiver avatar gives true, while any non-empty sender avatar gives false.
     */
    fun notHasAvatar(): Boolean {
        AppMethodBeat.i(10615);
        var isEmpty = TextUtils.isEmpty(fromUserAvator) && TextUtils.isEmpty(toUserAvator)
        AppMethodBeat.o(10615);
        return isEmpty
    }

    /**
     * A null data object leaves every field null, because each safe call yields null, and a
     * missing key likewise yields null for that field.
     */
    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10617);
        fromUserName = data?.getString("fromUserName")
        toUserName = data?.getString("toUserName")
        fromUserAvator = data?.getString("fromUserAvator")
        toUserAvator = data?.getString("toUserAvator")
        confessionMsg = data?.getString("text")
        fromUid = data?.getString("fromUid")
        toUid = data?.getString("toUid")
        backgroundImg = data?.getString("backgroundImg")
        AppMethodBeat.o(10617);
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10616);

        var data = JSONObject()
        data["fromUserName"] = fromUserName
        data["toUserName"] = toUserName
        data["fromUserAvator"] = fromUserAvator
        data["toUserAvator"] = toUserAvator
        // Uses "text" so the output matches the key that parseData reads into confessionMsg.
        data["text"] = confessionMsg
        data["fromUid"] = fromUid
        data["toUid"] = toUid
        data["backgroundImg"] = backgroundImg

        AppMethodBeat.o(10616);
        return data
    }


}
