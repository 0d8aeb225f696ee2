/*
 * Shows a centered tip that explains the placeholder tokens allowed in thank-you barrage text.
 * initView2 styles the card and fills three text views: the rule, a template example and the text
 * that template produces. It also wires both close controls to dismiss.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_acknowledge_tip.*

class AcknowledgeTipDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_acknowledge_tip
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView2() {
        AppMethodBeat.i(78259)
        // The close control is rendered with the icon font.
        IconFontUtils.applyIconFont(tvClose)

        container.easyBackgroundRadius(16f, R.color.lux_c12)

        // Each setForegroundColor tints only the segment appended just before it. Here the three
        // tokens are shown in lux_c42 and the explanation keeps the default color.
        tvDesc.text = SpanUtils()
            .append("#用户昵称、#礼物数量、#礼物名称 ")
            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c42))
            .append("会被替换为实际用户昵称、礼物数量、礼物名称。")
            .create()

        // Three appends are followed by a color call: the user, count and gift tokens. The
        // connecting words stay uncolored, so the highlighted tokens line up with the rule above.
        tvDescSample.text = SpanUtils()
            .append("例：感谢 ")
            .append("#用户昵称 ")
            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c42))
            .append("赠送的")
            .append("#礼物数量 ")
            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c42))
            .append("个 ")
            .append("#礼物名称")
            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c42))
            .create()

        // The result line has no tint, so it contrasts with the highlighted template above.
        tvDescShow.text = SpanUtils()
            .append("对应展示为：感谢小明赠送的5个荧光棒")
            .create()

        // Neither control saves anything. Both only close the dialog.
        tvClose.setOnClickListener {
            dismiss()
        }

        btnRoger.setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(78259)
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    // Taps outside the card are ignored, so the user must close the tip with one of its two
    // controls.
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78277)
        super.onDestroyView()
        AppMethodBeat.o(78277)
    }

    override fun windowAnimations(): Int {
        return -1
    }
}
