/*
 * Builds the styled text shown for chat-room messages: a sender name followed by role and rank
 * icons, and a body whose wording and colours depend on the attachment type. Role and top-one
 * status come from the shared ChatRoomDriver instance, so every result reflects that room state at
 * the moment of the call. Icon lookups map either a uid or an Identity value to a drawable, or to
 * null when nothing applies. The remaining helpers turn message-flow lists, JSON arrays and the
 * current MyIdentity into plain arrays or strings, and fall back to the single Identity.LEVEL code
 * when the input is absent or empty.
 */
package com.elralix.chatroom.im.message

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.MyIdentity
import com.elralix.chatroom.im.attachment.ExitGuardGroupAttachment
import com.elralix.chatroom.im.attachment.RewardMsgAttachment
import com.elralix.chatroom.im.attachment.RoomMemberKickOutAttachment
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.main.isTopOne
import com.elralix.chatroom.model.Identity
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.RoomResUtils
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlin.jvm.JvmStatic

object TxtMsgPackager {

    private val spacing = ScreenUtil.dpToPx(4f)
    /**
     * Parsed once, when the object is first initialised, and reused for every white segment in the
     * content spans.
     */
    private val whiteColor = Color.parseColor("#FFFFFF")

    @JvmStatic
    fun buildNameSpan(nickname: String?, uid: String?, color: String?): SpannableStringBuilder {
        val nameSpanUtils = SpanUtils()

        val textColor =
            RoomResUtils.resolveTextColor(color, ChatRoomDriver.getInstance()?.isTopOne(uid) == true)

        // At most two icons can follow the name: one role icon and the top-one icon.
        val roleDrawable = getRoleDrawable(uid)
        val rankDrawable = (ChatRoomDriver.getInstance()?.isTopOne(uid) == true)
            .chooseValue(ResourceUtils.getDrawable(R.drawable.chatroom_icon_top_one_msg), null)
        // Counts the non-null icons, so the value is 0, 1 or 2, not a pixel width.
        val totalWidth = listOf(roleDrawable, rankDrawable).count { it != null }

        // Long nicknames are shortened when two icons follow them
        if (totalWidth >= 2 && !TextUtils.isEmpty(nickname)) {
            // Only names longer than seven characters are cut. A ten-character name "abcdefghij"
            // becomes "abcdefg...", and a seven-character name is kept whole.
            nameSpanUtils.append(if (nickname!!.length > 7) nickname.substring(0, 7) + "..." else ("" + nickname)).setForegroundColor(textColor)
        } else {
            nameSpanUtils.append(nickname + "").setForegroundColor(textColor)
        }

        // The role icon is appended before the rank icon, so when both are present the role icon
        // sits next to the name.
        return appendIcon(nameSpanUtils, roleDrawable).let { appendIcon(it, rankDrawable) }.create()
    }

    fun getRoleDrawable(uid: String?): Drawable? {
        // The first matching branch wins, in this order: super admin, current user (owner icon),
        // host, admin. A user who is both super admin and admin gets only the super-admin icon.
        // When the driver instance is null, every check is false and the result is null.
        return when {
            ChatRoomDriver.getInstance()?.isSuperAdmin(uid) == true -> {
                ResourceUtils.getDrawable(R.drawable.chatroom_icon_super_admin_msg)
            }
            ChatRoomDriver.getInstance()?.isCurrentUser(uid) == true -> {
                ResourceUtils.getDrawable(R.drawable.chatroom_icon_owner_msg)
            }
            // The host icon is shown only when isPersonalPlay reports false. A null driver makes
            // the comparison false, so no host icon appears.
            ChatRoomDriver.getInstance()?.isPersonalPlay() == false && (ChatRoomDriver.getInstance()
                    ?.getRoleByUid(uid) == RoomRole.HOST) -> {
                ResourceUtils.getDrawable(R.drawable.chatroom_icon_host_msg)
            }
            ChatRoomDriver.getInstance()?.isAdmin(uid) == true -> {
                ResourceUtils.getDrawable(R.drawable.chatroom_icon_admin_msg)
            }
            else -> {
                null
            }
        }
    }

    private fun appendIcon(spanUtils: SpanUtils, drawable: Drawable?): SpanUtils {
        if (drawable != null) {
            // The bounds are set to the drawable's minimum size before it is embedded, so the
            // image span has a concrete size to draw at.
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            // A space is appended before the image so the icon does not touch the preceding text.
            spanUtils.append(" ").appendImage(drawable, 2)
        }
        return spanUtils
    }

    @JvmStatic
    fun buildContentSpan(attachment: Any): SpannableStringBuilder {
        val contentSpanUtils = SpanUtils()
        val blueTextColor = ResourceUtils.getColor(R.color.color_chatroom_msg_blue)
        val redTextColor = ResourceUtils.getColor(R.color.color_chatroom_msg_red)
        // Attachment types not listed here add nothing, so the method returns an empty builder.
        when (attachment) {
            is TextAttachment -> {
                val color = RoomResUtils.resolveTextColor(
                    false,
                    attachment.chatroomTextColor,
                    ChatRoomDriver.getInstance()?.isTopOne(attachment.uid) == true
                )
                contentSpanUtils.append(attachment.content + "").setForegroundColor(color)
            }
            is RewardMsgAttachment -> {
                // When the reward went to every mic, the recipient is not named; the text reads as
                // the giver rewarding all mics, with the gift name in blue.
                if (CommonUtils.isOneFlag(attachment.rewardAll)) { // 全麦
                    contentSpanUtils.append(attachment.fromNickname).setForegroundColor(whiteColor)
                        .append(" 豪赏 ").setForegroundColor(whiteColor)
                        .append("全麦 ").setForegroundColor(whiteColor)
                        .append(attachment.giftName).setForegroundColor(blueTextColor)
                } else {
                    val targetName =
                        if (ChatRoomDriver.getInstance()?.getCurrentUid() == attachment.toUid) "你" else attachment.toNickname
                    contentSpanUtils.append(attachment.fromNickname).setForegroundColor(whiteColor)
                        .append(" 打赏了 ").setForegroundColor(blueTextColor)
                        .append(targetName).setForegroundColor(whiteColor)
                        .append(" ${attachment.giftName}").setForegroundColor(blueTextColor)
                }
                // 1 is passed as the fallback argument. A suffix is added only when the amount is
                // above 1; for example, "3" appends the gift_amount string formatted with 3.
                val amount = ConvertUtils.toInt(attachment.amount, 1)
                if (amount > 1) {
                    contentSpanUtils.append(
                        ResourceUtils.getString(
                            R.string.gift_amount,
                            amount
                        )
                    ).setForegroundColor(blueTextColor)
                }
            }
            is RoomMemberKickOutAttachment -> {
                contentSpanUtils.append(attachment.userNickname).setForegroundColor(whiteColor)
                    .append(" " + attachment.msg).setForegroundColor(redTextColor)
            }
            is ExitGuardGroupAttachment -> {
                contentSpanUtils.append(
                    "${attachment.nickname} 已退出了您的守护团"
                ).setForegroundColor(blueTextColor)
            }
        }
        return contentSpanUtils.create()
    }

    fun getRankDrawable(identity: Identity): Drawable? {
        // Only TOP_ONE and the two activity identities have rank icons; every other identity gives
        // null.
        return when (identity) {
            Identity.TOP_ONE -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_top_one_msg)
            Identity.ACTIVITY_GOLD -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_activity_gold)
            Identity.ACTIVITY_SILVER -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_activity_silver)
            else -> null
        }
    }

    fun getIdentityDrawable(identity: Identity): Drawable? {
        // This covers the role identities that getRoleDrawable decides from a uid, but here the
        // identity is supplied directly.
        return when (identity) {
            Identity.SUPER_ADMIN -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_super_admin_msg)
            Identity.ADMIN -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_admin_msg)
            Identity.OWNER -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_owner_msg)
            Identity.HOST -> ResourceUtils.getDrawable(R.drawable.chatroom_icon_host_msg)
            else -> null
        }
    }

    @JvmStatic
    fun listToIntArray(messageFlow: List<Int>?): IntArray {
        return when {
            // A null or empty list becomes a one-element array holding Identity.LEVEL.code, so
            // callers never receive an empty flow.
            messageFlow.isNullOrEmpty() -> intArrayOf(Identity.LEVEL.code)
            else -> messageFlow.toIntArray()
        }
    }

    @JvmStatic
    fun jsonToIntArray(jsonArray: JSONArray): IntArray {
        // Applies the same fallback as listToIntArray, but for a JSON array, which cannot be null
        // here.
        return when (jsonArray.isEmpty()) {
            true -> intArrayOf(Identity.LEVEL.code)
            else -> jsonArray.toJavaList(Int::class.java).toIntArray()
        }
    }

    @JvmStatic
    fun getMsgFlowJson(): JSONArray {
        val root = ChatRoomDriver.getInstance()?.acquire(MyIdentity::class.java)
        // Falls back to the LEVEL-only flow when the driver, the acquired MyIdentity or its
        // msgFlowList is missing.
        val list = root?.msgFlowList ?: intArrayOf(Identity.LEVEL.code)
        return JSONArray(list.toList())
    }

    @JvmStatic
    fun getMsgBubbleImg(): String {
        val root = ChatRoomDriver.getInstance()?.acquire(MyIdentity::class.java)
        // Returns an empty string, rather than null, when no identity or bubble image is
        // available.
        return root?.msgBubbleImg.orEmpty()
    }
}
