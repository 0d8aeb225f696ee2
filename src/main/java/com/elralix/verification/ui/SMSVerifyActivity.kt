/*
 * Runs the SMS code verification screen: a static start() packs the trace id, scene, phone number
 * and optional countdown and error hint into the launch intent, and initExtra() reads them back.
 * When a phone number is present, initView() wires the listeners, starts a one-second countdown on
 * a Handler and opens the keyboard. A complete code is sent through VerifyNetApi.verifySms and the
 * screen closes at once. When the countdown reaches zero, the text or voice resend buttons come
 * back; pressing back reports failure to VerifyService.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.elralix.ui.widget.VerificationCodeView
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.elralix.verification.R
import com.elralix.verification.VerifyService
import com.elralix.verification.addCloseItem
import com.elralix.verification.appLabel
import com.elralix.verification.showKeyboardDelayed
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.SpannableUtil
import com.elralix.net.lift.ResultSubscriber
import kotlinx.android.synthetic.main.verify_activity_sms_code.*

class SMSVerifyActivity: BaseActivity(), AndroidExtensions by AndroidExtensionsImpl() {

    companion object{
        /**
         * 启动SMSVerifyActivity
         */
        fun start(context: Context,
                  traceId: String,
                  scene: String?,
                  mobile: String,
                  countDown: Long? = null,
                  errorHint: String? = null) {
            val intent = Intent(context, SMSVerifyActivity::class.java)
            intent.putExtra("traceId", traceId)
            intent.putExtra("scene", scene)
            intent.putExtra("phone_number", mobile)
            // A missing or non-positive countdown is left out of the intent, so initExtra() falls
            // back to 60 seconds.
            if (countDown != null && countDown > 0) {
                intent.putExtra("count_down_time", countDown)
            }
            if (!errorHint.isNullOrBlank()) {
                intent.putExtra("error_hint", errorHint)
            }
            // Needed because the caller may pass a non-Activity context, which cannot start an
            // activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var traceId: String? = null
    private var scene: String? = null
    private var phoneNumber: String? = null
    private var errorHint: String? = null
    override val layoutId: Int = R.layout.verify_activity_sms_code

    private var countDownTime = 60L

    private val handle by lazy { Handler() }

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        this.traceId = bundle.getString("traceId")
        this.scene = bundle.getString("scene")
        this.phoneNumber = bundle.getString("phone_number")
        // Default of 60 applies when start() was called without a positive countDown.
        countDownTime = bundle.getLong("count_down_time", 60)
        errorHint = bundle.getString("error_hint")
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.addCloseItem(this)?.setTitleText(resString(R.string.verify_slide_title))
    }

    override fun initView() {
        super.initView()
        desc.text = "${resString(R.string.verify_desc)}${application.appLabel}"
        // Without a phone number the listeners are not set and no countdown runs, so the resend
        // buttons stay as the layout defines them.
        if (!phoneNumber.isNullOrBlank()) {
            toPhoneTv.text = "验证码已发送至 $phoneNumber"
            initListeners()
            startCountDown(countDownTime)
            solution.text = SpannableUtil.highlightText(solution.text.toString(), "查看解决方案", Color.parseColor("#1D9AFF"), 0)
            showKeyboardDelayed(this, verificationCodeView)
        }
        // The hint is shown whether or not a phone number was given.
        if (!errorHint.isNullOrBlank()) {
            LuxToast.show(errorHint!!)
        }
    }

    fun initListeners() {
        verificationCodeView.setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener{
            override fun onClick() {
                showKeyboardDelayed(this@SMSVerifyActivity, verificationCodeView)
            }

            override fun onInput() {

            }

            // A blank or null code is ignored; otherwise the request is fired and the activity
            // finishes without waiting for the result.
            override fun onComplete(code: String?) {
                if (code.isNullOrBlank()) {
                    return
                }
                VerifyNetApi.instance.verifySms(this@SMSVerifyActivity, traceId, scene, code!!)
                finish()
            }

        })
        voiceGetCode.setOnClickListener {
            showVoiceCodeDialog()
        }
        // This button is only enabled after a countdown reaches zero, so restarting at 60 here
        // does not overlap a running tick chain.
        againGetCode.setOnClickListener {
            startCountDown(60)
            reSendCode()
        }
        solution.setOnClickListener {
            KeyboardUtil.hideKeyboard(verificationCodeView)
            ARouter.getInstance().build("https://h5.support.example/pandora/218").navigation()
        }
    }

    fun showVoiceCodeDialog() {
        LuxDialog.Builder()
                .setMessage(resString(R.string.verify_sendcode_voice_lint))
                .setNegativeButton(resString(R.string.verify_not_convenient), null)
                .setPositiveButton(resString(R.string.verify_call_now)) { _, _ ->
                    startCountDown(60)
                    // The countdown restarts before the request is sent, so the buttons are locked
                    // even if the call fails.
                    reSendCode(true)
                }
                .show(supportFragmentManager)
    }

    fun reSendCode(isVoiceSms: Boolean = false) {
        // initSms asks for a new code for the same trace id and scene; the voice flag selects a
        // call instead of a text.
        val result = VerifyNetApi.instance.initSms(traceId, scene, isVoiceSms)
        val handleResult = object : ResultSubscriber<VerifyInitResponse>(){
            override fun onSuccess(model: VerifyInitResponse) {
                super.onSuccess(model)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
            }
        }
        // The subscription is handed to register() from BaseActivity; the success and failure
        // handlers add nothing beyond the base subscriber.
        register(result.subscribeWith(handleResult))
    }

    fun showResendButton() {
        againGetCode?.text = "重新获取短信验证码"
        againGetCode?.isEnabled = true
        // The voice option is offered only when the number starts with "+86".
        voiceGetCode?.visibility = if ("+86" == phoneNumber?.substring(0, 3)) View.VISIBLE else View.GONE
        solution.visibility = View.VISIBLE
    }

    // Each call shows the remaining seconds and posts itself again one second later with one less.
    // For example, starting at 3 shows 3, 2 and 1 over three seconds; the fourth call sees 0,
    // restores the resend buttons and clears any pending posts.
    fun startCountDown(countDown: Long) {
        if (countDown <= 0) {
            showResendButton()
            handle.removeCallbacksAndMessages(null)
            return
        }
        val verifyText = "${countDown}秒后重新获取验证码"
        againGetCode?.text = StringBuffer(verifyText)
        againGetCode?.isEnabled = false
        voiceGetCode?.visibility = View.GONE
        handle.postDelayed({
            startCountDown(countDown - 1)
        }, 1000)
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtil.hideKeyboard(verificationCodeView)
        // Leaving by back counts as a failed verification for whoever waits on VerifyService.
        VerifyService.instance.emitFailure()
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown tick so none runs against a destroyed view.
        handle.removeCallbacksAndMessages(null)
    }

}
