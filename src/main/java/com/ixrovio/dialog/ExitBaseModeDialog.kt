/*
 * Shows a confirmation dialog for leaving a basic-features mode, made of a fixed prompt, a
 * paragraph with two clickable links and agree/disagree buttons. The host wires behaviour through
 * the agree and disagree callback setters before the base class builds the view. During setup,
 * initView2 fills the text first and then binds the buttons. Tapping a link opens its URL in a
 * browsable activity through the inner span class.
 */
package com.ixrovio.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_exit_base_mode.*
import java.util.concurrent.TimeUnit

class ExitBaseModeDialog : BaseQueueDialogFragment() {

    companion object {

        /**
         * Both URLs are resolved once, when the companion object is first loaded, and are shared
         * by every dialog instance and by the two getters below.
         */
        private val userAgreementUrl = ProjectConfigServiceImpl.getUserAgreementUrl("https://web.app.example/pandora/351")
        private val privacyPolicyUrl = ProjectConfigServiceImpl.getPrivacyPolicyUrl("https://web.app.example/pandora/352")

        fun getUserAgreementUrl() = userAgreementUrl

        fun getPrivacyPolicyUrl() = privacyPolicyUrl

        fun newInstance() = ExitBaseModeDialog()

    }

    /**
     * These stay null until set; a null callback makes its button do nothing beyond its other
     * steps.
     */
    private var disagreeCallback: (() -> Unit)? = null
    private var agreeCallback: (() -> Unit)? = null

    fun setAgreeCallback(block: () -> Unit) {
        this.agreeCallback = block
    }

    fun setDisagreeCallback(block: () -> Unit) {
        this.disagreeCallback = block
    }

    override fun getDimAmount() = 0.5f

    override fun windowAnimations() = -1

    override fun getLayoutId(): Int {
        return R.layout.dialog_exit_base_mode
    }

    override fun getDialogWidth(): Int {
        // For example, a 1080 px wide screen gives 1080 * 0.8 = 864 px.
        return (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
    }

    override fun initView2() {
        setupContent()
        bindButtons()
    }

    private fun bindButtons() {
        //不同意
        addDisposable(
            RxView.clicks(tvDisagree)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the first tap in each one-second window reaches here. The callback runs
                    // before the dialog closes.
                    disagreeCallback?.invoke()
                    dismiss()
                })

        //同意
        tvAgree.background = LuxShapeBuilder()
            .setSolidColor(getResColor(R.color.lux_c40))
            .setCorners(255, dpToPx(18f))
            .build()

        // Unlike the disagree button, this path invokes the callback but never calls dismiss().
        addDisposable(
            RxView.clicks(tvAgree)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    agreeCallback?.invoke()
                })
    }

    private fun setupContent() {
        topContent.text = "关闭基本功能模式，发现更多有趣内容，开启更多体验，要关闭吗？"

        val builder = SpanUtils()
            .append("关闭前，请先自行阅读并同意")
            .append("《用户协议》")
            .setClickSpan(ClickSpan(userAgreementUrl))
            .append("和")
            .append("《隐私政策》")
            .setClickSpan(ClickSpan(privacyPolicyUrl))
            .append("。同意后，可关闭基本功能模式并使用全部功能。" + "" +
                    "如不同意，可点击屏幕选择继续使用基本功能模式，" +
                    "或点击不同意按钮退出应用")

        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod, so without
        // this the links would not respond.
        centerContent.movementMethod =
            LinkMovementMethod.getInstance()
        // Keeps the pressed link from showing a tinted background.
        centerContent.setHighlightColor(Color.TRANSPARENT)
        centerContent.text = builder.create()
    }

    private fun openUrl(url: String) {
        // An empty or null URL is ignored instead of building an intent.
        if (TextUtils.isEmpty(url)) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            val uri = Uri.parse(url)
            intent.data = uri
            // If the fragment is detached, context is null and nothing starts. Errors such as
            // having no activity to handle the URI are caught and only printed.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Declared inner so onClick can reach the dialog's openUrl and context.
     */
    inner class ClickSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUrl(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Drops the default underline and draws the link in the given colour.
            ds.isUnderlineText = false
            ds.color = ResourceUtil.getColor(R.color.c_1D9AFF)
        }
    }
}
