/*
 * Shows a consent dialog for the login protocol and reports progress through an optional Int
 * callback: 0 once the view is set up, 1 when the user disagrees and 2 when the user agrees.
 * newInstance puts the type string into the arguments and keeps the callback in a field, and
 * initView2 later reads the type to pick the protocol text variant. Both buttons dismiss the
 * dialog after calling back.
 */
package com.ixrovio.login.dialog

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.login.R
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import java.util.concurrent.TimeUnit

/**
 * 协议弹窗
 */
class XxqLoginProtocolDialog : BaseDialogFragment() {

    /**
     * Assigned only in newInstance; it is not part of the arguments bundle.
     */
    private var resultCallback: ((Int) -> Unit)? = null
    companion object {

        /**
         * The type is stored under "key_type", the key initView2 reads back.
         */
        fun newInstance(type: String, resultCallback: ((Int) -> Unit)?): XxqLoginProtocolDialog {
            val instance = XxqLoginProtocolDialog()
            val arguments = Bundle()
            arguments.putString("key_type", type)
            instance.arguments = arguments
            instance.resultCallback = resultCallback

            return instance
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_dialog_protocol
    }

    override fun getDialogWidth(): Int {
        // Worked example: a 1080-pixel screen width gives 777.6, which truncates to 777.
        return (LuxScreenUtil.getScreenWidth() * 0.72).toInt()
    }

    override fun initView2() {
        // Missing arguments or a missing key give an empty string, which selects the non-"sim"
        // text.
        val type = arguments?.getString("key_type") ?: ""

        // Fires 0 on every view setup, before either button is pressed.
        resultCallback?.invoke(0)

        LoginClickSpanUtil.setProtocolText(
                requireView().findViewById<TextView>(R.id.tvContent),
                if ("sim".equals(type)) true else false,
                "为保障你的合法权益，请阅读并同意", "")

        requireView().findViewById<TextView>(R.id.tvLeft).text = "不同意"
        requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            //不同意
            resultCallback?.invoke(1)
            dismiss()
        }

        requireView().findViewById<LuxButton>(R.id.tvRight).text = "同意并继续"
        // throttleFirst passes the first click and drops any further clicks for one second. Rapid
        // taps therefore send 2 and call dismiss once.
        addDisposable(RxView.clicks(requireView().findViewById<LuxButton>(R.id.tvRight))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    //同意
                    resultCallback?.invoke(2)
                    dismiss()
                }))

        requireView().findViewById<LuxButton>(R.id.tvRight).run {
            // Two colors are wrapped in an int array and passed through the project config lookup
            // before being applied to every button state.
            setAllStateColors(ProjectConfigServiceImpl.getIntArraySetting(intArrayOf(
                    Color.parseColor("#DF96FF"),
                    Color.parseColor("#644FFF"),
            )))
            setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getIntSetting3(R.color.white)))
        }
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun canceledOnTouchOutside(): Boolean {
        // Touches outside the dialog do not close it.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
