package com.ixrovio.lux.widget.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 余额说明弹窗：分别列出普通钻石和贵族钻石，下面是使用说明，点“知道了”关闭
 */
class BalanceTipDialog : DialogFragment() {

    companion object {
        private const val KEY_INFO = "balance_tip_info"

        fun newInstance(info: BalanceTipInfo): BalanceTipDialog {
            return BalanceTipDialog().apply {
                arguments = Bundle().apply { putParcelable(KEY_INFO, info) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val info = arguments?.getParcelable<BalanceTipInfo>(KEY_INFO)
        val context = inflater.context
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = "普通钻石：${info?.balanceDiamondGeneral ?: 0}" })
            addView(TextView(context).apply { text = "贵族钻石：${info?.balanceDiamondNobility ?: 0}" })
            addView(TextView(context).apply { text = info?.balanceInstruction.orEmpty() })
            addView(TextView(context).apply {
                text = "知道了"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#FF5A7E"))
                setPadding(0, padding / 2, 0, padding / 2)
                setOnClickListener { dismissAllowingStateLoss() }
            })
        }
    }

    fun show(manager: FragmentManager) {
        if (isAdded) return
        manager.beginTransaction().add(this, "BalanceTipDialog").commitAllowingStateLoss()
    }
}
