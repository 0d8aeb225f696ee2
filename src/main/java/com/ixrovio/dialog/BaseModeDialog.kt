/*
 * Shows a non-cancelable agreement prompt whose centre text holds three tappable links and whose
 * agree and disagree buttons each run an optional caller callback and then dismiss. Callers get an
 * instance from newInstance and set callbacks through setAgreeAction and setDisagreeAction.
 * initView2 fills in the text first and then wires the buttons. Link taps go from ClickSpan to
 * openLink, which opens the URL in an activity. Each patched entry point returns early when
 * PatchDispatcher reports isSupported, so the rest of its body runs only otherwise.
 */
package com.ixrovio.dialog

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class BaseModeDialog : BaseQueueDialogFragment() {
    /**
     * Read only when a disagree click fires, so it can be set any time before that; when null, the
     * click just dismisses.
     */
    private var disagreeAction: (() -> Unit)? = null

    private var agreeAction: (() -> Unit)? = null

    companion object {
        /** 新建弹窗 */
        fun newInstance(): BaseModeDialog {
            // When the dispatcher reports isSupported, its result is cast and returned instead of
            // a new dialog; the cast throws if that result is not a BaseModeDialog.
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 219, 0)
            if (patchResult.isSupported) {
                return patchResult.result as BaseModeDialog
            }
            AppMethodBeat.i(37232)
            val dialog = BaseModeDialog()
            AppMethodBeat.o(37232)
            return dialog
        }
    }


    override fun getDimAmount(): Float {
        return 0.2f
    }


    /**
     * Inner so onClick can call the enclosing dialog's openLink; one instance is made per link, so
     * each span keeps its own url.
     */
    inner class ClickSpan(val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (PatchDispatcher.dispatch(arrayOf(widget), this, false, 218, 0).isSupported) {
                return
            }
            AppMethodBeat.i(37223)
            openLink(url)
            AppMethodBeat.o(37223)
        }

        override fun updateDrawState(ds: TextPaint) {
            if (PatchDispatcher.dispatch(arrayOf(ds), this, false, 218, 1).isSupported) {
                return
            }
            AppMethodBeat.i(37225)
            // Draws link text in a fixed color without an underline, so links stand out by color
            // alone.
            ds.isUnderlineText = false
            ds.color = ResourceUtil.getColor(R.color.c_1D9AFF)
            AppMethodBeat.o(37225)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_base_mode


    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 222, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(37254)
        // Truncates 80% of the screen width, e.g. 1080 px gives 864.
        val width = (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(37254)
        return width
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 222, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37251)
        // Together with canceledOnTouchOutside returning false, neither the back key nor an
        // outside tap closes the dialog, leaving the two buttons as the way out.
        isCancelable = false
        // Both helpers find views through requireView, which throws if the dialog has no view yet.
        initAgreementText()
        initButtons()
        AppMethodBeat.o(37251)
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * 同意与不同意按钮响应
     */
    fun initButtons() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 222, 5).isSupported) {
            return
        }
        AppMethodBeat.i(37262)
        // throttleFirst keeps only the first click in each one-second window, so a double tap runs
        // the callback and dismiss once; the subscription is passed to addDisposable.
        addDisposable(RxView.clicks(requireView().findViewById(R.id.tvDisagree)).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any) {
                    if (PatchDispatcher.dispatch(arrayOf(event), this, false, 220, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(37235)
                    // The callback runs before dismiss, while the dialog is still showing.
                    disagreeAction?.invoke()
                    dismiss()
                    AppMethodBeat.o(37235)
                }
            }))
        // Gives the agree button a solid fill with corners rounded by an 18 dp radius.
        requireView().findViewById<TextView>(R.id.tvAgree)
            .setBackground(
                LuxShapeBuilder()
                    .solid(getResColor(R.color.lux_c40))
                    .corners(255, dp2px(18f))
                    .build()
            )
        addDisposable(RxView.clicks(requireView().findViewById(R.id.tvAgree)).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any) {
                    if (PatchDispatcher.dispatch(arrayOf(event), this, false, 221, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(37237)
                    // Reads the field at click time, so a callback set after initView2 is still
                    // used.
                    agreeAction?.invoke()
                    dismiss()
                    AppMethodBeat.o(37237)
                }
            }))
        AppMethodBeat.o(37262)
    }

    fun initAgreementText() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 222, 4).isSupported) {
            return
        }
        AppMethodBeat.i(37259)
        // The name is put into the text in three places.
        val appName = ProjectConfigServiceImpl.getStringSetting8("示例应用")
        val userAgreementUrl: String = ExitBaseModeDialog.getUserAgreementUrl()
        val privacyPolicyUrl = ExitBaseModeDialog.getPrivacyPolicyUrl()
        // Each setClickSpan applies to the segment appended just before it, so only the two
        // bracketed titles and the mode phrase are tappable.
        val spannableStringBuilder = SpanUtils()
            .append("如您希望使用${appName}的完整服务，您需阅读并同意")
            .append("《用户协议》")
            .setClickSpan(ClickSpan(userAgreementUrl))
            .append("与")
            .append("《隐私政策》")
            .setClickSpan(ClickSpan(privacyPolicyUrl))
            .append("。\n我们尊重您的选择权，如您不同意${appName}用户协议及隐私政策，仅希望使用${appName}基本业务功能（视频浏览功能），您可以点击“")
            .append("了解基本功能模式")
            .setClickSpan(ClickSpan("https://pages.example/release-2318/3726"))
            .append("”或相关设置按钮了解该模式并选择进行设置。如您开启该模式，为了保障软件与服务的安全运行，${appName}将仅收集无法识别您个人身份的必要信息，具体包括网络基本信息（如网络类型和IP地址等）、设备基本信息（如Android ID、设备型号与系统信息等）、应用基本信息（如APP版本等），而不会收集您的其他个人信息。")
            .create()
        // Without LinkMovementMethod, taps would not reach the ClickSpan handlers; a highlight
        // color of 0 hides the tap highlight.
        requireView().findViewById<TextView>(R.id.centerContent).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.centerContent).highlightColor = 0
        requireView().findViewById<TextView>(R.id.centerContent).setText(spannableStringBuilder)
        AppMethodBeat.o(37259)
    }

    fun openLink(url: String?) {
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 222, 6).isSupported) {
            return
        }
        AppMethodBeat.i(37265)
        // A null or empty url returns early and closes the trace bracket first, so every i call is
        // matched by an o call.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(37265)
            return
        }
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.BROWSABLE")
            val content_url = Uri.parse(url)
            intent.data = content_url
            // Does nothing when the dialog is not attached to a context; errors such as no
            // activity handling the intent are printed, not thrown.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(37265)
    }


    override fun windowAnimations(): Int {
        return -1
    }

    /**
     * Replaces any earlier callback; the agree click reads only the latest one.
     */
    fun setAgreeAction(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 222, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37247)
        agreeAction = block
        AppMethodBeat.o(37247)
    }

    fun setDisagreeAction(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 222, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37245)
        // Replaces any earlier disagree callback in the same way.
        disagreeAction = block
        AppMethodBeat.o(37245)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(37283)
        // Adds nothing but the trace bracket around the base behavior.
        super.onDestroyView()
        AppMethodBeat.o(37283)
    }


}
