package com.ixrovio.login.ui.view

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixrovio.login.tools.SlideCode
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 滑块验证弹窗。滑块验证码服务在这里不可用，拿不到验证结果，因此按未通过回调 null 后关闭。
 */
class SlideVerificationDialog : DialogFragment() {

    fun interface ISlideVerificationListener {
        fun onVerified(code: SlideCode?)
    }

    private var listener: ISlideVerificationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LuxToast.showText("滑块验证暂不可用")
        listener?.onVerified(null)
        dismissAllowingStateLoss()
    }

    fun show(manager: FragmentManager) {
        show(manager, "SlideVerificationDialog")
    }

    fun showDialog(manager: FragmentManager) = show(manager)

    companion object {
        @JvmStatic
        fun newInstance(listener: ISlideVerificationListener) = SlideVerificationDialog().also { it.listener = listener }
    }
}
