/*
 * Turns a chat text message from a JSON object into fields on the shared room-message base, then
 * renders it as styled text. parseData must run before build. parseData reads the primary keys and
 * falls back to other keys when a value is empty. It also appends audience labels. build reads
 * msgType to decide whether the text moves into expressionTex. It then emits either the name and
 * text separately (rich) or one joined span (plain). getCompleteText and danmuText both read
 * rawContentText after build may have emptied it.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomTextMessage : AbsCRoomMessage(11100) {
    init {
        AppMethodBeat.i(32954)
    }

    /**
     * A value of 1 (TYPE_USE_BUBBLE) marks a bubble message, which build and enableOperate both
     * treat differently.
     */
    var msgType = 0
    var rawContentText: String? = ""
    var bigImage: String? = ""
    var emoticonId: String? = ""
    var expressionTex: String? = ""
    val audiences = ArrayList<String>()
    override fun enableOperate(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12851, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32948)
        // A message sent by the current user, or any message with msgType 1, returns false. Only
        // other users' ordinary text can be operated on.
        val enableOperate = !LiveUserManager.getInstance().isCurrentUser(uid) && msgType != TYPE_USE_BUBBLE
        AppMethodBeat.o(32948)
        return enableOperate
    }

    var multiLinkTagInfo: MultiLinkTagItem? = null

    var anchorUid: String? = ""
        private set

    init {
        AppMethodBeat.o(32954)
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12851, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32945)
        super.parseData(data)
        uid = data.getString("uid")
        rawContentText = data.getString("text")
        userId = data.getString("userId")
        avatar = data.getString("avatar")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isAdmin = data.getBooleanValue("isAdmin")
        isOwner = data.getBooleanValue("isOwner")
        isSuper = data.getBooleanValue("isSuper")
        activityTag = data.getString("activityTag")
        userMedal = data.getString("userMedal")
        anchorMedal = data.getString("anchorMedal")
        replied = data.getString("replied")
        isRepeat = data.getBooleanValue("isRepeat")
        isNobleType = data.getBooleanValue("nobleBarrage") //是否贵族弹幕
        nobleBarrageBgUrl = data.getString("bgImg")//弹幕背景图
        nobleBarrageSelfByUrl = data.getString("selfBgImg")//自己弹幕背景图
        msgType = data.getIntValue("msgType")
        bigImage = data.getString("bigImage")
        anchorUid = data.getString("anchorUid")
        emoticonId = data.getString("emoticonId")
        parseLabelList(data)
        // Each fallback applies only when the primary key gave null or empty. For example, no
        // "userId" but "id":"42" leaves userId as "42".
        if (TextUtils.isEmpty(userId)) {
            userId = data.getString("id")
        }
        if (TextUtils.isEmpty(username)) {
            username = data.getString("name")
        }
        if (TextUtils.isEmpty(levelIcon)) {
            levelIcon = data.getString("vipLevel")
        }
        if (TextUtils.isEmpty(anchorLevelIcon)) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        medalFlag = data.getBooleanValue("medalFlag") // 是否显示"勋章"标签
        // The flag is set only when the key exists. Otherwise needFilterMyself keeps whatever
        // value it already had.
        if (data.containsKey("needFilter")) {
            needFilterMyself = data.getBooleanValue("needFilter")
        }
        multiLinkTagInfo = parseRoomMessage(data.getString("multiLinkTagInfo"), MultiLinkTagItem::class.java)
        // Entries that are not strings are dropped, and a missing array leaves the list untouched.
        // The list is appended to and never cleared, so parsing the same object twice duplicates
        // its labels.
        data.getJSONArray("audienceLabels")?.filterIsInstance<String>()?.forEach {
            audiences.add(it)
        }
        AppMethodBeat.o(32945)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 12851, 3)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(32952)
        super.build(richFormat)
        var finalContent: CharSequence?
        if (msgType == TYPE_USE_BUBBLE) {
            expressionTex = rawContentText ?: ""
            rawContentText = ""
        }
        // In rich mode the name goes to userPack and content holds only the unstyled text. In
        // plain mode the name, a full-width colon and the text in white form one span in content.
        if (richFormat) {
            val builder = SpanUtils()
            buildName(builder, userNameSecret())
            userPack = builder.create()
            finalContent = rawContentText
            content = finalContent
        } else {
            val builder = SpanUtils()
            buildName(builder, userNameSecret() + "：")
            builder.append(rawContentText ?: "").setForegroundColor(LiveColorHelper.getWhiteColor())
            finalContent = builder.create()
            content = finalContent
        }
        // For a bubble message this is empty, because rawContentText was cleared above.
        danmuText = rawContentText
        AppMethodBeat.o(32952)
        return (this)
    }

    /**
     * 完整内容
     */
    override fun getCompleteText(): CharSequence {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12851, 2)
        if (result.isSupported) {
            return result.result as CharSequence
        }
        AppMethodBeat.i(32950)
        val builder = SpanUtils()
        // The name and text are joined unstyled, e.g. "Ann" and "hi" give "Ann：hi". After build on
        // a bubble message the text part is empty.
        builder.append("$username：${rawContentText ?: ""}")
        val completeText = builder.create()
        AppMethodBeat.o(32950)
        return completeText
    }

    private companion object {
        const val TYPE_USE_BUBBLE = 1
    }
}
