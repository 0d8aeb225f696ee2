/*
 * Shows a confirmation dialog before joining a guild: body text with a tappable agreement title
 * that opens a link through the router, a refuse button that only closes, and an agree button that
 * runs the caller's callback and then closes. Instances come from newInstance, which stores that
 * callback before the fragment is shown. When the dialog starts, its window is resized and given
 * an animation.
 */
package com.elralix.chatroom.ui.voiceorder

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager

import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.router.RouterManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.chatroom_layout_guild_invite_confim_dialog.view.*

class GuildInviteConfirmDialog : BaseKotlinDialogFragment() {

    // Opened through RouterManager when the agreement title inside the body text is tapped.
    private val agreementUrl = "https://h5.guild.example/pandora/1063"

    // Assigned only in newInstance; because it is lateinit, it must be set before the agree button
    // is tapped, or reading it throws.
    private lateinit var agreementCallBack: (() -> Unit)

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_layout_guild_invite_confim_dialog
    }

    override fun initViews() {
        super.initViews()
        // Without LinkMovementMethod the ClickableSpan built below would never receive taps.
        mRootView.tvContent.movementMethod = LinkMovementMethod.getInstance()

        // Built from three appended segments; each setter applies to the segment appended just
        // before it, so the first and last get the dark foreground colour and the middle one gets
        // the click span.
        mRootView.tvContent.text = SpanUtils()
                .append("在加入公会前，请仔细阅读")
                .setForegroundColor(Color.parseColor("#FF111111"))
                .append("《公会达人入驻协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RouterManager.openRouterLink(agreementUrl)
                    }

                    // Replaces the default link styling with a custom colour and no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF3EC4FF")
                        ds.isUnderlineText = false
                    }
                })
                .append("，同意并接受全部条款后方可加入公会。")
                .setForegroundColor(Color.parseColor("#FF111111"))
                .create()

        mRootView.qmtRefuse.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The callback runs first and the dialog closes afterwards; the refuse button skips the
        // callback entirely.
        mRootView.tvAgree.setOnClickListener {
            this.agreementCallBack.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()

        // The attributes take effect only when written back through the setter below; on a 1080 px
        // wide screen the width becomes (1080 * 0.72).toInt() = 777.
        val params = dialog?.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = (ScreenUtil.getScreenWidth()*0.72f).toInt()
        dialog?.window?.attributes = params
        dialog?.window?.setWindowAnimations(R.style.chatroom_join_guard_dialog_animation)

    }

    companion object {
        fun newInstance(callBack: (() -> Unit)): GuildInviteConfirmDialog {
            return GuildInviteConfirmDialog().apply {
                agreementCallBack = callBack
            }
        }
    }

}
