/*
 * Shows a modal agreement dialog whose text links to the user agreement and privacy policy, and
 * sends the agree or disagree choice to caller callbacks. The companion builds the dialog, fills
 * both callbacks and marks it shown. initView wires the buttons and styles, and setupAgreementText
 * builds the linked text. Back presses and outside taps don't close it, so only the two buttons
 * do, each running its callback before dismissing. The companion's showThirdDialog is a follow-up
 * prompt that either finishes all tracked activities or reshows the same dialog instance.
 */
package com.ixrovio.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

import kotlinx.android.synthetic.main.homepage_dialog_user_agreement_first.*

class UserAgreementFirstDialog : BaseQueueDialogFragment() {

    // Null unless set by showUserAgreementFirstDialog; while null, the button only dismisses.
    private var agreeListener: (() -> Unit)? = null
    private var disagreeListener: (() -> Unit)? = null


    override fun windowAnimations(): Int {
        return -1
    }

    override fun getLayoutId(): Int = R.layout.homepage_dialog_user_agreement_first

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(38106)
        // The dialog takes 80% of the screen width, truncated: a 1080-pixel screen gives 864.
        val width = (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(38106)
        return width
    }

    override fun initView() {
        AppMethodBeat.i(38101)
        setupAgreementText()
        // Each button runs its callback first and then dismisses, so the callback fires even
        // though the dialog closes right after.
        tvDisagree.setOnClickListener {
            disagreeListener?.invoke()
            dismiss()
        }
        tvAgree.setOnClickListener {
            agreeListener?.invoke()
            dismiss()
        }
        // Background and text color come from project config, with the bundled drawable and white
        // passed as fallbacks.
        tvAgree.setBackgroundResource(ProjectConfigServiceImpl.getAgreeBackgroundRes(R.drawable.homepage_agree_bg))
        tvAgree.setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getAgreeTextColorRes(R.color.white)))
        // Consume the back key so the dialog cannot be closed without a choice.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        AppMethodBeat.o(38101)
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    private fun setupAgreementText() {
        AppMethodBeat.i(38104)
        // The app name comes from config with a default and is put into both user agreement
        // titles.
        val appName = ProjectConfigServiceImpl.getStringSetting8("示例应用")

        // The agreement and privacy links appear twice, in the opening and closing sentences, and
        // each title is followed by setClickSpan with its URL.
        val spannableContent = SpanUtils()
                .append("感谢您选择${appName}APP！我们非常重视您的个人信息和隐私保护，我们将通过")
                .append("《${appName}用户协议》").setClickSpan(ClickSpan(userAgreementUrl)).append("和")
                .append("《隐私政策》")
                .setClickSpan(ClickSpan(privacyPolicyUrl))
                .append("帮助您了解我们搜集、使用、存储和共享您个人信息的情况，请仔细阅读。\n")
                .append("1. 我们将会收集手机号以保障功能的正常、安全使用。\n" +
                        "2. 在您同意隐私政策后，我们将会进行集成SDK的初始化工作，会收集您的IP、IMEI、IMSI、MEID、AndroidID、OAID、" +
                        "设备序列号、安装列表、MAC地址、ICCID，以保障App正常数据统计、安全风控与服务。\n" +
                        "3. GPS、摄像头、麦克风、相机等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。\n")
                .append("更多详细内容请见")
                .append("《${appName}用户协议》").setClickSpan(ClickSpan(userAgreementUrl)).append("和")
                .append("《隐私政策》")
                .setClickSpan(ClickSpan(privacyPolicyUrl))
                .append("，点击同意即表示您已充分阅读、理解并接受上述协议的全部内容。\n").create()
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed-link background.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.highlightColor = Color.TRANSPARENT
        content.text = spannableContent
        AppMethodBeat.o(38104)
    }

    // Declared inner so onClick can call the fragment's openBrowser.
    inner class ClickSpan(val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            openBrowser(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Links are drawn without an underline in the c_1D9AFF color.
            ds.isUnderlineText = false
            ds.color = ResourceUtil.getColor(R.color.c_1D9AFF)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38120)
        super.onDestroyView()
        AppMethodBeat.o(38120)
    }


    private fun openBrowser(url: String?) {
        // A null or empty URL does nothing.
        if (TextUtils.isEmpty(url)) return
        try {
            // Any launch failure, such as no app handling the view intent, is printed and
            // swallowed. A detached fragment has a null context and starts nothing.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            val content_url = Uri.parse(url)
            intent.data = content_url
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    companion object {
        /**
         * Set by newDialog when the dialog is built, before show is called, so it reports creation
         * rather than display.
         */
        private var agreementShown = false
        private var userAgreementUrl: String
        private var privacyPolicyUrl: String

        fun isAgreementShown(): Boolean {
            AppMethodBeat.i(37843)
            val result = agreementShown
            AppMethodBeat.o(37843)
            return result
        }

        fun setAgreementShown(isShow: Boolean) {
            AppMethodBeat.i(37845)
            agreementShown = isShow
            AppMethodBeat.o(37845)
        }

        fun newDialog(): UserAgreementFirstDialog {
            AppMethodBeat.i(37850)
            val userAgreementFirstDialog = UserAgreementFirstDialog().apply {
                arguments = Bundle()
            }
            setAgreementShown(true)
            AppMethodBeat.o(37850)
            return userAgreementFirstDialog
        }

        fun showUserAgreementFirstDialog(activity: FragmentActivity, listener: () -> Unit, negativeListener: (() -> Unit)?) {
            AppMethodBeat.i(37849)
            val dialog = newDialog().apply {
                // Wrapping the callback lets a null negativeListener act as a no-op.
                disagreeListener = {
                    negativeListener?.invoke()
                }
                agreeListener = {
                    listener()
                }
            }
            dialog.show(activity.supportFragmentManager)
            AppMethodBeat.o(37849)
        }

        /**
         * Reshows the same firstDialog instance rather than building a new one, so its callbacks
         * stay in place.
         */
        fun showThirdDialog(activity: FragmentActivity, firstDialog: UserAgreementFirstDialog) {
            AppMethodBeat.i(37852)
            LuxAlertDialog.Builder(activity)
                    .setTitle("亲，要不要再想想？")
                    .setNegativeButton("退出应用") { _, _ ->
                        finishAllActivities()
                    }
                    .setPositiveButton("再次查看") { _, _ ->
                        firstDialog.show(activity.supportFragmentManager)
                    }
                    .show()
            AppMethodBeat.o(37852)
        }

        private fun finishAllActivities() {
            AppMethodBeat.i(37854)
            val appLifecycle: AppLifecycleManager = AppLifecycleManager.getInstance()
            // Null entries in the tracked activity list are skipped.
            for (item in appLifecycle.getActivityList()) {
                item?.let {
                    it.finish()
                }
            }
            AppMethodBeat.o(37854)
        }

        init {
            AppMethodBeat.i(38111)
            // Both URLs are read once, when the companion is first initialized, with built-in
            // defaults passed to the config lookups.
            userAgreementUrl = ProjectConfigServiceImpl.getUserAgreementUrl("https://agreement.example/pandora/351")
            privacyPolicyUrl = ProjectConfigServiceImpl.getPrivacyPolicyUrl("https://agreement.example/pandora/352")
            AppMethodBeat.o(38111)
        }
    }
}
