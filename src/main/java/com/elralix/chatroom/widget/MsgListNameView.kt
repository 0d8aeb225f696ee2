/*
 * Renders the name row of a chat-room message: the nickname text and color, a management icon,
 * per-identity badge images, an optional guard medal, a noble icon and an asynchronously loaded
 * tail-light image. bindAttachment is the entry point; it treats text and emoji attachments the
 * same way and hands off to private render helpers that write into views inflated in init. The
 * helpers share identityContainer, which is cleared before each bind so badges do not pile up
 * across rebinds. They also share tailLightUrl, which ties asynchronous image results to the
 * latest bind.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.EmojiAttachment
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.isTopOne
import com.elralix.chatroom.model.Identity
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.DiamondUtil
import com.elralix.chatroom.util.RoomResUtils
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.chatroom_layout_msg_list_name.*

class MsgListNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Url of the most recent tail-light request; preload callbacks compare against it so a result
    // for an earlier binding (for example after the view is reused for another message) is dropped
    // instead of shown.
    private var tailLightUrl: String? = null

    init {
        AppMethodBeat.i(15161)
        View.inflate(context, R.layout.chatroom_layout_msg_list_name, this)
        // Clears any children the layout itself placed in the container, so it only ever holds
        // badges added at bind time.
        identityContainer.removeAllViews()
        AppMethodBeat.o(15161)
    }

    // Attachments other than text or emoji leave the row as it was, apart from clearing the
    // badges; placeholderRes is forwarded to the diamond and noble image loads.
    fun bindAttachment(attachment: CustomAttachment?, placeholderRes: Int) {
        AppMethodBeat.i(15155)
        // Badge views are created fresh on every bind rather than reused, so each bind starts from
        // an empty container.
        identityContainer.removeAllViews()
        if (attachment is TextAttachment) {
            renderNameTailLight(attachment.nicknameTaillight)
            // With no identities, the nickname and role badge come from renderNameWithBadge; with
            // identities, renderIdentityAndName below sets them instead, so the name text is
            // written by exactly one of the two.
            if (attachment.getIdentityArray().isNotEmpty()) {
                renderManagementIcon(attachment.getIdentityArray())
            } else {
                renderManagementIcon(attachment.getIdentityArray())
                renderNameWithBadge(
                    attachment.nickname,
                    attachment.uid,
                    attachment.chatroomNicknameColor
                )
            }
            // The noble icon is handled whatever the identities are, and is hidden when its url is
            // null or empty.
            renderNobleIcon(attachment.nobleIcon, attachment.superNobleNo, placeholderRes)
            if (attachment.getIdentityArray().isNotEmpty()) {
                renderIdentityAndName(
                    attachment.nickname,
                    attachment.chatroomNicknameColor,
                    attachment.getIdentityArray(),
                    attachment.diamondVipIcon,
                    placeholderRes,
                    attachment.getGuardMedalInfoModel()
                )
            }
        } else if (attachment is EmojiAttachment) {
            // Same sequence as the text branch; here the guard medal info comes from
            // getGuardMedalInfo.
            renderNameTailLight(attachment.nicknameTaillight)
            if (attachment.getIdentityArray().isNotEmpty()) {
                renderManagementIcon(attachment.getIdentityArray())
            } else {
                renderManagementIcon(attachment.getIdentityArray())
                renderNameWithBadge(
                    attachment.nickname,
                    attachment.uid,
                    attachment.chatroomNicknameColor
                )
            }
            renderNobleIcon(attachment.nobleIcon, attachment.superNobleNo, placeholderRes)
            if (attachment.getIdentityArray().isNotEmpty()) {
                renderIdentityAndName(
                    attachment.nickname,
                    attachment.chatroomNicknameColor,
                    attachment.getIdentityArray(),
                    attachment.diamondVipIcon,
                    placeholderRes,
                    attachment.getGuardMedalInfo()
                )
            }
        }
        AppMethodBeat.o(15155)
    }

    // Adds one badge image per identity in array order, then sets the nickname text and color;
    // bindAttachment only calls it with a non-empty identity array.
    private fun renderIdentityAndName(
        nickname: String?,
        nicknameColor: String?,
        identities: IntArray,
        diamondIcon: String?,
        placeholderRes: Int,
        info: ChoiceGuardMedalModel.GuardMedalInfo?
    ) {
        AppMethodBeat.i(15156)
        identityContainer.removeAllViews()

        // The medal is hidden first so a previous binding's medal does not linger; it is shown
        // again only for a GUARD_MEDAL identity that arrives with non-null info.
        guardMedalView.setVisible(false)
        if (identities.isNotEmpty()) {
            identities.forEach { identityId ->
                if (identityId != 10) {
                    val identity = Identity.fromValue(identityId)
                    if (identity == Identity.GUARD_MEDAL) {
                        if (info != null) {
                            (guardMedalView as GuardMedalView).setData(info)
                            guardMedalView.setVisible(true)
                        }
                    } else {
                        // For LEVEL with a diamond icon url, the remote icon replaces the packaged
                        // rank drawable; otherwise the packaged drawable is used, and identities
                        // without one add nothing.
                        if (identity == Identity.LEVEL && !TextUtils.isEmpty(diamondIcon)) {
                            val iv = ImageView(context)
                            DiamondUtil.loadDiamondIcon(diamondIcon, iv, placeholderRes)
                            // Every badge is 14dp tall with content width and a 4dp start gap.
                            val lp = MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                LuxScreenUtil.dp2px(14f)
                            )
                            lp.marginStart = ScreenUtil.dp2px(4f)
                            iv.layoutParams = lp
                            identityContainer.addView(iv)
                        } else {
                            TxtMsgPackager.getRankDrawable(
                                identity
                            )?.let { drawable ->
                                val iv = ImageView(context)
                                iv.setImageDrawable(drawable)
                                val lp = MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    LuxScreenUtil.dp2px(14f)
                                )
                                lp.marginStart = ScreenUtil.dp2px(4f)
                                iv.layoutParams = lp
                                identityContainer.addView(iv)
                            }
                        }
                    }
                }
            }
        }
        // Names are shortened only when there are more than two identities: a 10-character name
        // "abcdefghij" becomes "abcdefg...", while one of 7 characters or fewer is kept whole.
        if (identities.size > 2 && !TextUtils.isEmpty(nickname)) {
            tvName.text = if (nickname!!.length > 7) nickname.substring(0, 7) + "..." else nickname
        } else {
            tvName.text = nickname
        }
        // The color comes from the configured nickname color plus whether the identity set counts
        // as a top identity.
        tvName.setTextColor(
            RoomResUtils.resolveTextColor(
                nicknameColor,
                Identity.isTopIdentity(identities)
            )
        )
        AppMethodBeat.o(15156)
    }

    // Used when there are no identities: adds at most one role badge looked up by uid, then sets
    // the name and its color.
    private fun renderNameWithBadge(nickname: String?, uid: String?, nicknameColor: String?) {
        AppMethodBeat.i(15157)
        // i is 1 when a role badge was added and 0 otherwise.
        val i = TxtMsgPackager.getRoleDrawable(uid)?.let { drawable ->
            val iv = ImageView(context)
            iv.setImageDrawable(drawable)
            val lp = MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.marginStart = ScreenUtil.dp2px(4f)
            iv.layoutParams = lp
            identityContainer.addView(iv)
            1
        } ?: 0
        if (i > 2 && !TextUtils.isEmpty(nickname)) {
            tvName.text =
                if (nickname!!.length > 7) nickname.substring(0, 7) + "..." else nickname
        } else {
            tvName.text = nickname
        }
        // The top flag comes from the room driver's isTopOne for this uid, and is false when there
        // is no driver instance.
        tvName.setTextColor(
            RoomResUtils.resolveTextColor(
                nicknameColor, ChatRoomDriver.getInstance()?.isTopOne(uid) ?: false
            )
        )
        AppMethodBeat.o(15157)
    }

    // Hides the tail light at once, then preloads the url into the common cache directory; the
    // image becomes visible only in the success callback.
    private fun renderNameTailLight(url: String?) {
        AppMethodBeat.i(15158)
        ivTailLight?.setViewGone(true)
        // Stored even when null or empty, so pending callbacks for any earlier url fail the match
        // below and are ignored.
        tailLightUrl = url
        if (!url.isNullOrEmpty()) {
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getCacheDir() = CacheDirUtil.commonCacheDir(context)
                override fun getUrl() = url

                override fun onLoadSuccess(path: String?) {
                    AppMethodBeat.i(15153)
                    // A result for a url other than the current one belongs to an earlier bind and
                    // must not touch the view.
                    if (url != tailLightUrl) {
                        AppMethodBeat.o(15153)
                        return
                    }
                    ivTailLight?.setViewGone(false)
                    // APNG files are decoded from the cached file so they animate; other formats
                    // are loaded by url through loadImage.
                    if (APNGParser.isAPNG(path)) {
                        ivTailLight?.setImageDrawable(APNGDrawable.fromFile(path))
                    } else {
                        ivTailLight.loadImage(url, 0)
                    }
                    AppMethodBeat.o(15153)
                }

                override fun onLoadError(e: Exception?) {
                    AppMethodBeat.i(15154)
                    if (url != tailLightUrl) {
                        AppMethodBeat.o(15154)
                        return
                    }
                    // A failed load hides the tail light only while its url is still the current
                    // one.
                    ivTailLight?.setViewGone(true)
                    AppMethodBeat.o(15154)
                }
            })
        }
        AppMethodBeat.o(15158)
    }

    private fun renderNobleIcon(url: String?, superNobleNo: Int, placeholderRes: Int) {
        AppMethodBeat.i(15159)
        if (url.isNullOrEmpty()) {
            noble_icon.visibility = View.GONE
        } else {
            noble_icon.visibility = View.VISIBLE
            noble_icon.renderNobleIcon(url, superNobleNo, placeholderRes)
        }
        AppMethodBeat.o(15159)
    }

    // Shows the drawable of the last identity that has one: if two identities both map to
    // drawables, the second wins; if none do, the icon is cleared and hidden.
    private fun renderManagementIcon(identities: IntArray) {
        AppMethodBeat.i(15160)
        var finalRank: Drawable? = null
        for (identity in identities) {
            TxtMsgPackager.getIdentityDrawable(Identity.fromValue(identity))?.apply {
                finalRank = this
            }
        }
        managementIcon.setImageDrawable(finalRank)
        managementIcon.setViewVisible(finalRank != null)
        AppMethodBeat.o(15160)
    }
}
