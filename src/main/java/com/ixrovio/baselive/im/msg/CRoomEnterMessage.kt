/*
 * Models a user-entered-room message. parseData copies the sender's identity, badges and
 * entry-effect JSON into fields, and build turns them into a span for the chat list and a plain
 * danmu string. The entry effects are parsed by two helpers that swallow their failures.
 * isDynamic, isNewMount and needAnimation read those parsed objects, so they only mean something
 * after parseData has run. Name clicks go to the inherited messageClickedListener, and long
 * presses go to the listener set through setOnNameLongClickListener. Each method first asks
 * PatchDispatcher and returns its result unchanged when the call is reported as supported;
 * otherwise the body runs between paired AppMethodBeat.i and .o calls that share one id.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.im.utils.OnLongClickableSpan
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.DynamicEnterSpecial
import com.ixrovio.baselive.user.model.NewMountEnterEffect
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.richtext.CustomTagHandler
import com.velvatra.richtext.HtmlParser

open class CRoomEnterMessage : AbsCRoomMessage {
    var anchorUid: String? = ""
        private set
    var sourceName: String? = ""
    var nobleLevel: Int = 0
    /**
     * Stamped from the device clock in milliseconds when parseData runs, not taken from the
     * payload.
     */
    var localTime: Long = 0
    /**
     * Invoked only from the long press on the name span that generateNameClickableSpan builds.
     */
    private var onNameLongClickListener: OnNameLongClickListener? = null
    var dynamicEnterSpecial: DynamicEnterSpecial? = null
    var mountEnterEffect: NewMountEnterEffect? = null
    var enterCustomText: String? = ""
    var enterSpecialCooldown = false
    /**
     * Filled with getBooleanValue, so a missing key becomes false and the source hint is shown to
     * every viewer.
     */
    var sourceOnlyAnchor: Boolean? = false

    @JvmOverloads
    constructor(type: Int = 11409) : super(type)

    fun setOnNameLongClickListener(onNameLongClickListener: OnNameLongClickListener?) {
        this.onNameLongClickListener = onNameLongClickListener
    }

    override fun needFilter(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31530)
        // Super users and entries with an empty username are always filtered; only the remaining
        // cases defer to super.needFilter.
        val filter = if (this.isSuper || TextUtils.isEmpty(username)) {
            true
        } else super.needFilter()
        AppMethodBeat.o(31530)
        return filter
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12797, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31517)
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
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
        isNobleType = data.getBooleanValue("isNoble")
        avatar = data.getString("avatar")
        nobleLevel = data.getIntValue("nobleLevel")
        localTime = System.currentTimeMillis()
        // The effect objects are parsed after the plain fields. Each helper leaves its field
        // unchanged when the nested JSON is missing or cannot be parsed.
        parseNobleImgList(data)
        parseNewMountEffect(data)
        medalFlag = data.getBooleanValue("medalFlag")
        anchorUid = data.getString("anchorUid")
        enterSpecialCooldown = data.getBooleanValue("enterSpecialCooldown")
        sourceName = data.getString("sourceName")
        enterCustomText = data.getString("enterCustomText")
        // getBooleanValue and getIntValue give false and 0 for absent keys, while getString gives
        // null.
        sourceOnlyAnchor = data.getBooleanValue("sourceOnlyAnchor")
        parseLabelList(data)
        AppMethodBeat.o(31517)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12797, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(31519)
        // The stored flag is always false, whatever is passed in; the argument only steers the
        // colour choice below.
        this.richFormat = false
        val builder = SpanUtils()
        val msgColor: Int
        // Plain format with creatorConfig set uses the fixed colour int -1. Every other
        // combination uses LiveColorHelper.getMsgColor.
        if (!richFormat) {
            msgColor = if (IMSdk.instance.creatorConfig) {
                -1
            } else {
                LiveColorHelper.getMsgColor()
            }
        } else {
            msgColor = LiveColorHelper.getMsgColor()
        }
        // There are three layouts. With no userId, the line is just "username 加入直播间". With a
        // custom welcome text and creatorConfig set, it is the name in a fixed colour plus the
        // HTML-parsed text. Otherwise it is a clickable name, an optional source hint and the join
        // phrase.
        if (TextUtils.isEmpty(userId)) {
            // 系统消息直接展示
            builder.append(username + " 加入直播间").setForegroundColor(msgColor)
        } else if (!TextUtils.isEmpty(enterCustomText) && IMSdk.instance.creatorConfig) {
            // 自定义进房欢迎语
            builder.append(username.toString()).setForegroundColor(Color.parseColor("#FFA9EBFF"))
            val textSpanned: Spanned? = HtmlParser.fromHtml(enterCustomText, null, CustomTagHandler())
            // The parsed HTML is appended only when it is a SpannableStringBuilder; any other
            // Spanned result, or null, leaves just the name.
            if (textSpanned is SpannableStringBuilder) {
                builder.append(textSpanned)
            }
        } else {
            buildName(builder, this.username.toString() + " ")
            // 进房来源提示
            if (sourceOnlyAnchor.booleanOrFalse()) {
                // 只对主播展示
                if (IMSdk.instance.creatorConfig) {
                    buildSourceName(builder, this.sourceName, msgColor)
                }
            } else {
                buildSourceName(builder, this.sourceName, msgColor)
            }
            val liveUserManager = LiveUserManager.getInstance()
            val user = liveUserManager.userInfo
            // The "（你自己）" suffix needs both things to hold: the logged-in user is flagged as new,
            // and UserManager.isRefreshToken(uid) returns true.
            if (user.isNewUser && UserManager.isRefreshToken(uid)) {
                builder.append("加入直播间（你自己）").setForegroundColor(msgColor)
            } else {
                builder.append("加入直播间").setForegroundColor(msgColor)
            }
        }
        content = builder.create()
        // The danmu text is the same for all three layouts and ignores the custom welcome text and
        // the source hint.
        danmuText = "${this.username} 加入直播间"
        AppMethodBeat.o(31519)
        return this
    }

    override fun generateNameClickableSpan(uid: String?): ClickableSpan {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 12797, 10)
        if (patchResult.isSupported) {
            return patchResult.result as ClickableSpan
        }
        AppMethodBeat.i(31534)
        val clickableSpan = object : OnLongClickableSpan() {
            override fun onClick(widget: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 12796, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31495)
                // A null uid is passed on as an empty string, and nothing happens when no
                // messageClickedListener is set.
                messageClickedListener?.onAvatarClicked(this@CRoomEnterMessage, uid ?: "")
                AppMethodBeat.o(31495)
            }

            override fun onLongClick(widget: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 12796, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(31497)
                onNameLongClickListener?.onNameLongClick()
                AppMethodBeat.o(31497)
            }

            override fun updateDrawState(ds: TextPaint) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 12796, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(31499)
                // Only underlining is turned off; the other paint attributes are left as they are.
                ds.isUnderlineText = false
                AppMethodBeat.o(31499)
            }
        }
        AppMethodBeat.o(31534)
        return clickableSpan
    }

    override fun enableOperate(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31532)
        // True when the sender is someone other than the current user, so the viewer's own entry
        // is not operable.
        val currentUser = !LiveUserManager.getInstance().isCurrentUser(uid)
        AppMethodBeat.o(31532)
        return currentUser
    }

    /**
     * 用于进房动画是否执行
     */
    fun isDynamic(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31522)
        // A missing dynamicEnterSpecial, or a null isDynamic inside it, counts as false.
        val dynamic = this.dynamicEnterSpecial?.isDynamic.booleanOrFalse()
        AppMethodBeat.o(31522)
        return dynamic
    }

    fun isDynamicOrNewMount(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31520)
        // isDynamic is checked first, so isNewMount is not called when isDynamic is already true.
        val z = isDynamic() || isNewMount()
        AppMethodBeat.o(31520)
        return z
    }

    fun isNewMount(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31524)
        val newMount = this.mountEnterEffect?.isNewMount.booleanOrFalse()
        AppMethodBeat.o(31524)
        return newMount
    }

    /***
     * isSuper为true时不需要动画
     * 等级大于20、有动态进场特效或新座驾时需要动画
     */
    fun needAnimation(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12797, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31526)
        // Super users never animate, whatever their level or effects. The early return also calls
        // o so that the i/o pair stays balanced.
        if (isSuper) {
            AppMethodBeat.o(31526)
            return false
        }
        // Here the mere presence of dynamicEnterSpecial triggers animation, whereas isDynamic also
        // reads its flag. For example, level 25 gives true. Level 10 with no dynamic object gives
        // true only when mountEnterEffect exists with isNewMount true. Level 10 with a dynamic
        // object whose isDynamic is false still gives true.
        if (this.level <= 20 && this.dynamicEnterSpecial == null) {
            val needMount = if (this.mountEnterEffect == null) {
                false
            } else {
                mountEnterEffect?.isNewMount ?: false
            }
            AppMethodBeat.o(31526)
            return needMount
        }
        AppMethodBeat.o(31526)
        return true
    }

    /**
     * Reads the dynamicEnterSpecial key as a string and parses it into DynamicEnterSpecial.
     * runCatching keeps a bad payload from aborting parseData.
     */
    private fun parseNobleImgList(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12797, 6).isSupported) {
            return
        }
        AppMethodBeat.i(31527)
        runCatching {
            val dynamicString = data.getString("dynamicEnterSpecial")
            // A null string means the key was absent, so the field keeps its earlier value.
            if (dynamicString != null) {
                dynamicEnterSpecial = parseRoomMessage(dynamicString, DynamicEnterSpecial::class.java)
            }
        }
        AppMethodBeat.o(31527)
    }

    /**
     * Follows the same pattern as parseNobleImgList, but for the mountEnterEffect key and
     * NewMountEnterEffect.
     */
    private fun parseNewMountEffect(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12797, 7).isSupported) {
            return
        }
        AppMethodBeat.i(31528)
        runCatching {
            val mountString = data.getString("mountEnterEffect")
            if (mountString != null) {
                mountEnterEffect =
                    parseRoomMessage(mountString, NewMountEnterEffect::class.java)
            }
        }
        AppMethodBeat.o(31528)
    }
}
