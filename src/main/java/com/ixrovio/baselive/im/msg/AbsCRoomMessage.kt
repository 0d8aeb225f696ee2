/*
 * Holds the shared state and helpers for chat-room custom messages. Subclasses fill the sender,
 * level, badge and decoration fields, and the CRoomMessage getters return them with empty-string
 * fallbacks. parseData stores the raw JSON and reads the secret flag and decorations. build sets
 * richFormat, which picks the list item type. The span helpers append names, content and images to
 * a SpanUtils builder, and their click spans read messageClickedListener only when tapped, so the
 * listener can be set after the text is built.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.DrawableRes
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.LabelList
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.StringSpecialUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.lux.utils.LuxScreenUtil

abstract class AbsCRoomMessage(type: Int) : CustomAttachment(type), CRoomMessage {

    /**
     * Holds the raw payload from parseData; userAvatarDecoration falls back to its "userInfo"
     * object.
     */
    var dataJSONObject: JSONObject = JSONObject()
        set(value) {
            field = value
        }
    var recUid: String? = "" // 接受方uid
    var msgId: String? = "" // 消息id
    var uid: String? = "" // 用户uid
    var userId: String? = "" // 用户id
    var username: String? = "" // 用户昵称
    var avatar: String? = "" // 用户头像
    var nameColor: String? = "" // 用户昵称颜色
    var level: Int = 0   // 用户等级
    var levelIcon: String? = "" // 用户等级图标
    var anchorLevel: Int = 0   // 主播等级
    var anchorLevelIcon: String? = "" // 主播等级图标
    /**
     * Filled only by parseLabelList; stays null when the key is absent or parsing fails.
     */
    var labelList: List<UserLabel>? = null
    var activityTag: String? = "" // 活动标签
    var traceId: String? = ""
    var userMedal: String? = ""
    var anchorMedal: String? = ""
    var replied: CharSequence? = ""
    var userPack: CharSequence? = ""
    var content: CharSequence? = ""
    var danmuText: CharSequence? = ""
    var isSuper: Boolean = false
    var isOwner: Boolean = false
    var isAdmin: Boolean = false
    var medalFlag: Boolean = false
    var isNobleType: Boolean = false
    var isRepeat: Boolean = false
    var isEnterRoomHistoryMessage: Boolean = false
    var nobleBarrageBgUrl: String? = ""
    var nobleBarrageSelfByUrl: String? = ""
    var chatBubbles: String? = null
    var avatarFrame: String? = null
    var secret: Boolean? = false // 是否有加密权限
    var needFilterMyself: Boolean? = true // 是否过滤自己

    /**
     * True makes getItemType return TYPE_COMPLEX, false gives TYPE_SIMPLE; TYPE_RICH is never
     * returned by this class.
     */
    var richFormat = false              // 是否采用高级模版
    var messageClickedListener: CRoomMessage.OnMessageClickedListener? = null

    companion object {
        const val TYPE_SIMPLE = 1
        const val TYPE_COMPLEX = 2
        const val TYPE_RICH = 3
    }

    /**
     * Returns this so calls can be chained; subclasses may override to format their text as well.
     */
    open fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = richFormat
        return this
    }

    var isLocal = false
    override val isLocalMessage: Boolean get() = isLocal

    open fun getCompleteText(): CharSequence = ""

    fun getNameColorInt() = LiveColorHelper.getColorOrDefault(nameColor)

    override fun getItemType(): Int = if (richFormat) TYPE_COMPLEX else TYPE_SIMPLE

    override val uidStr: String get() = uid ?: ""

    override val contentText: CharSequence get() = content ?: ""

    override val repliedText: CharSequence get() = replied ?: ""

    override val userAvatar: String get() = avatar ?: ""

    override val isNoble: Boolean get() {
        return isNobleType
    }

    // 优先使用自身头像框，否则取 userInfo 中的头像框
    override val userAvatarDecoration: String? get() {
        // A null or empty avatarFrame falls through to userInfo.avatarFrame; if userInfo is
        // missing as well, the result is null.
        return avatarFrame?.takeIf { it.isNotEmpty() } ?: dataJSONObject.getJSONObject("userInfo")?.getString("avatarFrame")
    }

    override val isMyself: Boolean get() {
        return isCurrentUserId(uidStr)
    }

    override val barrageColor: Int get() {
        // -0x1 is opaque white as an ARGB int, so level 40 draws white while level 41 uses the
        // name color.
        return if (level <= 40) -0x1 else getNameColorInt()
    }

    fun isSecretUser(): Boolean {
        // True if the message carries secret itself, or if the sender is the current user and the
        // cached local user info is secret; a null cache counts as false.
        return secret.booleanOrFalse() || (LiveUserManager.getInstance().isCurrentUser(uid) && LocalRoomUserInfoManager.getCachedUserInfo()?.secret.booleanOrFalse())
    }

    override val userPackText: CharSequence get() = userPack ?: ""

    override val barrageText: CharSequence get() = danmuText ?: ""

    override fun needFilter(): Boolean = false

    override fun needFilterMySelf(): Boolean {
        // A null flag counts as true, so own messages are filtered unless the flag is set to
        // false.
        return needFilterMyself.booleanOrDefault(true)
    }

    override fun needBarrageBorder(): Boolean {
        return LiveUserManager.getInstance().isCurrentUser(uid)
    }

    override val chatDecorationBubble: String? get() {
        return chatBubbles
    }

    override fun parseData(data: JSONObject) {
        dataJSONObject = data
        // getBooleanValue yields false for a missing key, so secret is non-null after parsing.
        secret = data.getBooleanValue("secret")
        // needFilter returns false here, so decorations are read unless a subclass overrides it to
        // return true.
        if (!needFilter()) {
            chatBubbles = data.getString("chatBubbles")
            avatarFrame = data.getString("avatarFrame")
        }
    }

    fun parseLabelList(data: JSONObject) {
        // runCatching swallows a malformed label string and leaves labelList as it was.
        runCatching {
            val labelListStr = data.getString("labelList")
            labelListStr?.let {
                labelList = parseRoomMessage(it, LabelList::class.java)
            }
        }
    }

    open fun isAnchor(): Boolean {
        // TextUtils.equals treats two nulls as equal, so a null uid5 and a null recUid count as a
        // match.
        return TextUtils.equals(LiveUserManager.getInstance().uid5, recUid)
    }

    open fun needReport(): Boolean {
        // Reports messages the current user sent or that name the current user as receiver.
        return isMyself || isAnchor()
    }

    open fun getUserIdStr(): String = userId ?: ""

    open fun getUserName(): String = username ?: ""

    override val isRepeatType: Boolean get() = isRepeat

    open fun getTid(): String? = traceId

    override fun enableOperate(): Boolean = false

    override fun packData(): JSONObject? {
        return null
    }

    /**
     * A null name appends nothing; clickId defaults to the sender uid, and that id goes to
     * onAvatarClicked on tap.
     */
    fun buildName(spanUtils: SpanUtils, name: String?, clickId: String? = null) {
        if (name == null) {
            return
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE stops the color and the click from spreading to text appended
        // later.
        spanUtils.append(name)
                .setForegroundColor(getNameColorInt())
                .setClickSpan(generateNameClickableSpan(clickId ?: uid))
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    open fun generateNameClickableSpan(clickId: String?): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(v: View) {
                // The clickId captured here is already clickId ?: uid, so an empty string is sent
                // only when both were null.
                messageClickedListener?.onAvatarClicked(this@AbsCRoomMessage, clickId ?: "")
            }

            override fun updateDrawState(paint: TextPaint) {
                // Only drops the underline; the name color comes from the foreground span set in
                // buildName.
                paint.isUnderlineText = false
            }
        }
    }

    /**
     * A null content appends nothing; data defaults to 0 and is passed back with clickType to
     * onContentClicked.
     */
    fun buildContent(spanUtils: SpanUtils, content: String?, color: Int, clickType: Int, data: Any = 0) {
        if (content == null) {
            return
        }

        spanUtils.append(content)
                .setClickSpan(object : ClickableSpan() {
                    // The color is applied inside the click span instead of a foreground span,
                    // because a ClickableSpan would otherwise repaint the text in the link color.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        messageClickedListener?.onContentClicked(clickType, data)
                    }
                })
    }

    fun buildContentImg(
            spanUtils: SpanUtils,
            @DrawableRes resourceId: Int,
            clickType: Int,
            any: Any,
            width: Float = 20.0f,
            height: Float = 20.0f
    ) {
        // The width and height default to 20 dp and are converted to pixels before sizing the
        // image.
        spanUtils
                .appendImage(resourceId, 2)
                .setImageWidth(LuxScreenUtil.dp2px(width))
                .setImageHeight(LuxScreenUtil.dp2px(height))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        messageClickedListener?.onContentClicked(clickType, any)
                    }
                })
    }

    fun buildSourceName(spanUtils: SpanUtils, sourceName: String?, textColor: Int) {
        if (sourceName == null) {
            return
        }
        // Writes "通过" in the caller's color, then the source name in a fixed color, each span
        // exclusive so the two colors stay separate.
        spanUtils.append("通过").setForegroundColor(textColor)
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanUtils.append(sourceName)
                .setForegroundColor(Color.parseColor("#50E3DC"))
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun setOnNameClickedListener(listener: CRoomMessage.OnMessageClickedListener?) {
        messageClickedListener = listener
    }

    fun userNameSecret(): String {
        // Falls back to an empty string when the formatter returns null.
        return StringSpecialUtil.formatNameForMessage(this, username) ?: ""
    }

    open fun getNobleBarrageSelfBg(): String? {
        return nobleBarrageSelfByUrl
    }

    open fun getNobleBarrageBg(): String? {
        return nobleBarrageBgUrl
    }
}

@Throws(JsonSyntaxException::class)
fun <T> AbsCRoomMessage.parse(json: String?, classOfT: Class<T>?): T? {
    return Gson().fromJson<T>(json, classOfT)
}

/**
 * Appends a button image of imgWidthDp x imgRightWidth dp, the same size convention as
 * AbsCRoomMessage.buildContentImg, without a click span.
 */
fun SpanUtils.buildContentImg(@DrawableRes imgRes: Int, imgWidthDp: Float, imgRightWidth: Float): SpanUtils {
    // Sizes the image from imgWidthDp and imgRightWidth, each converted from dp to pixels, and
    // returns the builder so calls can be chained.
    return appendImage(imgRes, 2).setImageWidth(LuxScreenUtil.dp2px(imgWidthDp)).setImageHeight(LuxScreenUtil.dp2px(imgRightWidth))
}
