/*
 * Shows a verification-code entry panel in either a full-screen or a bottom half-sheet form, and
 * opens the soft keyboard on the code input once the view has been built. The host calls
 * bindCodeInfo to fill in the phone hint and pick a form. It then switches the resend row between
 * showCountdown and setAgainGetCode, shows errors through setVerificationLint and registers click
 * and code-entry callbacks. The keyboardShown flag links showKeyboard, hideKeyboard and the
 * half-background tap, so the first tap there only closes the keyboard and a later tap goes back.
 * In half form, finishWithAnim ends the activity only after the background hide animation
 * finishes.
 */
package com.ixrovio.login.ui.verificationcode

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.login.ui.view.VerificationCodeView
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper

/**
 *
 * Description:验证码弹窗 布局
 */
internal class VerificationCodeLayout(
        context: Context,
        attributes: AttributeSet
) : FrameLayout(context, attributes) {

    /**
     * Changes only in showKeyboard and hideKeyboard, so a keyboard closed any other way leaves
     * this true and the next background tap only hides the keyboard.
     */
    private var keyboardShown = false

    init {
        AppMethodBeat.i(22265);
        // Attaching to this FrameLayout makes the inflated views its children, which every
        // findViewById lookup below depends on.
        LayoutInflater.from(context).inflate(R.layout.login_layout_verification_code, this, true)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.vcTitleBack))
        // Deferred with post so focus and the soft-input request run after construction has
        // finished, not while the view is still being built.
        post {
            showKeyboard()
        }
        AppMethodBeat.o(22265);
    }

    /**
     * 重置验证码输入框
     */
    fun resetCodeInput() {
        AppMethodBeat.i(22245);
        val vcView: VerificationCodeView? =
                findViewById<VerificationCodeView>(R.id.verificationCodeView)
        // The safe call skips clearing when the layout has no such view, but the keyboard is still
        // re-requested afterwards.
        vcView?.clearCode()
        post {
            showKeyboard()
        }
        AppMethodBeat.o(22245);
    }

    /**
     * 绑定参数信息
     * @param activity 依赖容器宿主
     * @param codeInfo 验证码参数
     * @param isHalf 是否半弹窗
     */
    fun bindCodeInfo(activity: Activity, codeInfo: VerifyCodeInfo, isHalf: Boolean) {
        AppMethodBeat.i(22231);
        // With an empty mobile, the phone hint keeps whatever text the layout gives it and no
        // colour span is added.
        if (!TextUtils.isEmpty(codeInfo.mobile)) {
            val hintStr = StringBuffer("验证码已发送至 ")
            // The prefix "验证码已发送至 " is 8 characters, so startIndex is 8; with an 11-character
            // number appended, the coloured span runs from 8 to 19.
            val startIndex = hintStr.length
            hintStr.append(LoginTools.removeSpaces(codeInfo.mobile))
            findViewById<TextView>(R.id.seccodePhoneTv)?.text = hintStr

            // Rebuilds the spannable from the text view's current content; the span end falls back
            // to the builder's own length if the view lookup returns null.
            val textSpan = SpannableStringBuilder(findViewById<TextView>(R.id.seccodePhoneTv)?.text)
                val foregroundColorSpan = ForegroundColorSpan(
                        ResourceUtil.getColor(R.color.lux_c40)
                )
                // SPAN_EXCLUSIVE_INCLUSIVE means any text later appended at the end of the number
                // would also take the colour.
                textSpan.setSpan(
                        foregroundColorSpan,
                        startIndex,
                        findViewById<TextView>(R.id.seccodePhoneTv)?.length()
                                ?: textSpan.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.seccodePhoneTv)?.text = textSpan
        }

        // Status bar styling is applied the same way in both forms, before the branch.
        LuxStatusBarHelper.translucent(activity)
        LuxStatusBarHelper.setStatusBarLightMode(activity)
        // Half form uses a transparent root, hides the title bar, shows the dimmed background,
        // sets a 19dp hint margin, gives the content a white rounded card and pins it to the
        // bottom. The else branch reverses each of these steps.
        if (isHalf) {
            findViewById<RelativeLayout>(R.id.verifyCodeRoot)
                    .setBackgroundColor(
                            ContextCompat.getColor(
                                    activity,
                                    R.color.transparent
                            )
                    )
            findViewById<FrameLayout>(R.id.vcTitleContainer).visibility = View.GONE
            LoginBranchUtil.showHalfBgWithAnim(findViewById(R.id.vcHalfBg), View.VISIBLE)
            (findViewById<LinearLayout>(R.id.vcHintContainer).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    LuxScreenUtil.dp2px(19f)
            findViewById<ConstraintLayout>(R.id.vcContentContainer)
                    .setBackgroundColor(
                            ContextCompat.getColor(
                                    activity,
                                    R.color.white
                            )
                    )
            LoginUtil
                    .easyRoundView(
                            findViewById<ConstraintLayout>(R.id.vcContentContainer),
                            R.dimen.dp_20,
                            4
                    )
            // Set only in the half branch; the full branch never resets it, so a view bound first
            // as half keeps it after a later full bind.
            findViewById<FrameLayout>(R.id.vcResizeLayout).fitsSystemWindows = true
            val resizeLayoutParams =
                    findViewById<FrameLayout>(R.id.vcResizeLayout).layoutParams as? RelativeLayout.LayoutParams
            // The safe cast gives null when the parent is not a RelativeLayout, and then no
            // alignment rule is changed.
            if (resizeLayoutParams != null) {
                // The opposite rule is removed first so top and bottom alignment never apply
                // together; requestLayout is needed because editing params alone does not trigger
                // a new layout.
                resizeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                resizeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                findViewById<FrameLayout>(R.id.vcResizeLayout).requestLayout()
            }
        } else {
            findViewById<RelativeLayout>(R.id.verifyCodeRoot)
                    .setBackgroundColor(
                            ContextCompat.getColor(
                                    activity,
                                    R.color.white
                            )
                    )
            findViewById<FrameLayout>(R.id.vcTitleContainer).visibility = View.VISIBLE
            // Full form hides the dimmed background, so the panel is drawn over the white root.
            LoginBranchUtil.showHalfBgWithAnim(findViewById(R.id.vcHalfBg), View.GONE)
            (findViewById<LinearLayout>(R.id.vcHintContainer).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    LuxScreenUtil.dp2px(108f)
            findViewById<ConstraintLayout>(R.id.vcContentContainer)
                    .setBackgroundColor(
                            ContextCompat.getColor(
                                    activity,
                                    R.color.transparent
                            )
                    )
            val resizeLayoutParams =
                    findViewById<FrameLayout>(R.id.vcResizeLayout).layoutParams as? RelativeLayout.LayoutParams
            if (resizeLayoutParams != null) {
                resizeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                resizeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                findViewById<FrameLayout>(R.id.vcResizeLayout).requestLayout()
            }
        }
        AppMethodBeat.o(22231);
    }

    /**
     * 销毁页面
     * @param activity 依赖容器宿主
     * @param isHalf 是否半弹窗
     */
    fun finishWithAnim(activity: Activity, isHalf: Boolean) {
        AppMethodBeat.i(22234);
        // In half form, finish is passed as the animation callback, so the activity stays until
        // the hide animation reports it has ended.
        if (isHalf) {
            LoginBranchUtil
                    .hideHalfBgWithAnim(findViewById(R.id.vcHalfBg)) {
                        activity.finish()
                    }
        } else {
            activity.finish()
        }
        AppMethodBeat.o(22234);
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        AppMethodBeat.i(22248);
        KeyboardUtil.hideSoftInput(findViewById<VerificationCodeView>(R.id.verificationCodeView))
        keyboardShown = false
        AppMethodBeat.o(22248);
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        AppMethodBeat.i(22251);
        val vcView: VerificationCodeView? =
                findViewById<VerificationCodeView>(R.id.verificationCodeView)
        // If the code view or its focusable child is missing, nothing is requested and
        // keyboardShown keeps its previous value.
        vcView?.getFocusableView()?.let {
            it.requestFocus()
            KeyboardUtil.showSoftInput(it)
            keyboardShown = true
        }
        AppMethodBeat.o(22251);
    }

    /**
     * 显示倒计时
     * @param countDown 倒计时剩余秒数
     */
    fun showCountdown(countDown: Long) {
        AppMethodBeat.i(22238);
        // For example, countDown 45 gives "45秒后重新获取验证码"; disabling the view stops its click
        // listener from firing until setAgainGetCode turns it back on.
        findViewById<TextView>(R.id.againGetCode)?.text =
                StringBuffer("$countDown" + "秒后重新获取验证码")
        findViewById<TextView>(R.id.againGetCode)?.setTextColor(
                ResourceUtil.getColor(R.color.xxqui_C9C9C9)
        )
        findViewById<TextView>(R.id.againGetCode)?.isEnabled = false
        // Both voice-code options are hidden for as long as the countdown is showing.
        findViewById<TextView>(R.id.voiceGetCode)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivVoiceGetCode)?.visibility = View.GONE
        AppMethodBeat.o(22238);
    }

    /**
     * 恢复为重新获取验证码样式
     */
    fun setAgainGetCode(isChinesePhone: Boolean) {
        AppMethodBeat.i(22241);
        findViewById<TextView>(R.id.againGetCode)?.text = "重新获取验证码"
        findViewById<TextView>(R.id.againGetCode)?.setTextColor(
                ResourceUtil.getColor(R.color.xxqui_222222)
        )
        findViewById<TextView>(R.id.againGetCode)?.isEnabled = true
        // Both voice views share one condition, written inversely on the icon: they are visible
        // only when isChinesePhone is true.
        findViewById<TextView>(R.id.voiceGetCode)?.visibility =
                if (isChinesePhone) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivVoiceGetCode)?.visibility =
                if (!isChinesePhone) View.GONE else View.VISIBLE
        AppMethodBeat.o(22241);
    }

    /**
     * 显示错误提示文字，空字符串表示不显示
     */
    fun setVerificationLint(message: String) {
        AppMethodBeat.i(22243);
        findViewById<TextView>(R.id.verificationLint)?.text = message
        // An empty message both clears the text and removes the view from layout; any other text
        // makes it visible.
        findViewById<TextView>(R.id.verificationLint)?.visibility =
                if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        AppMethodBeat.o(22243);
    }

    /**
     * 设置返回监听
     * @param callback 点击回调
     */
    fun setOnBackClickListener(callback: () -> Unit) {
        AppMethodBeat.i(22254);
        // The title back button always calls the callback, whatever the keyboard state.
        findViewById<TextView>(R.id.vcTitleBack).setOnClickListener {
            callback.invoke()
        }
        findViewById<View>(R.id.vcHalfBg).setOnClickListener {
            // A tap on the dimmed background while the keyboard is marked shown only hides it, so
            // one tap cannot close the keyboard and leave the page together.
            if (keyboardShown) {
                hideKeyboard()
            } else {
                callback.invoke()
            }
        }
        AppMethodBeat.o(22254);
    }

    /**
     * 设置重新获取验证码监听
     * @param callback 点击回调
     */
    fun setOnGetCodeAgainClickListener(callback: () -> Unit) {
        AppMethodBeat.i(22256);
        findViewById<TextView>(R.id.againGetCode)?.setOnClickListener {
            callback.invoke()
        }
        AppMethodBeat.o(22256);
    }

    /**
     * 设置重新获取语音验证码监听
     * @param callback 点击回调
     */
    fun setOnGetCodeVoiceClickListener(callback: () -> Unit) {
        AppMethodBeat.i(22259);
        findViewById<TextView>(R.id.voiceGetCode)?.setOnClickListener {
            callback.invoke()
        }
        AppMethodBeat.o(22259);
    }

    /**
     * 设置输入验证码回调
     */
    fun setOnPutCodeListener(listener: VerificationCodeView.OnPutCodeListener) {
        AppMethodBeat.i(22262);
        // Passes the listener straight to the code view; nothing is registered if that view is
        // missing.
        findViewById<VerificationCodeView>(R.id.verificationCodeView)?.setOnPutCodeListener(listener)
        AppMethodBeat.o(22262);
    }
}
