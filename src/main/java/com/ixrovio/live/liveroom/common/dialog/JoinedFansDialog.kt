/*
 * Shows a welcome dialog after joining a fan club, built only from the four values newInstance
 * puts in the fragment's arguments. initView2 reads them back by the same string keys, so a key
 * renamed in one place must be renamed in the other. It then fills a welcome line, a colored
 * sentence around the member order and a FansMemberView badge, and the one button only dismisses.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.view.FansMemberView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.dpToPx

class JoinedFansDialog : BaseDialogFragment() {
    companion object {
        /**
         * The values go into the arguments Bundle rather than fields so they are still there when
         * the system recreates the fragment.
         */
        fun newInstance(
            name: String,
            order: String,
            clubLevel: String,
            fansLevel: Int
        ): JoinedFansDialog {
            val fragment = JoinedFansDialog()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("order", order)
            bundle.putString("clubLevel", clubLevel)
            bundle.putInt("fansLevel", fansLevel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_joined_fans
    }

    override fun initView2() {
        var name = requireArguments().getString("name")

        val nameView: TextView = requireView().findViewById(R.id.name)
        nameView.text = "欢迎加入${name}"

        // The sentence is appended in three segments, and each setForegroundColor follows the
        // segment it colors: black text, the order in lux_c40, then black again. A missing order
        // becomes an empty middle segment.
        val spanUtils = SpanUtils()
        spanUtils.append("你是第")
        spanUtils.setForegroundColor(Color.BLACK)

        spanUtils.append(requireArguments().getString("order") ?: "")
        spanUtils.setForegroundColor(ResourceUtil.getColor(R.color.lux_c40))

        spanUtils.append("位成员，获得专属铭牌")
        spanUtils.setForegroundColor(Color.BLACK)
        val order: TextView = requireView().findViewById(R.id.order)
        order.text = spanUtils.create()


        // getInt gives 0 when fansLevel is absent. The level is turned into a string because the
        // label lookup and applyLabelSize take it as text.
        val fansLevel = requireArguments().getInt("fansLevel")
        val clubLevel = requireArguments().getString("clubLevel")

        val clubLevelImageUrl =
            FansMaterialProvider.getLabelOrEmpty(clubLevel, fansLevel.toString())
        val mFansMemberInfo: FansMemberView = requireView().findViewById(R.id.fsUserInfo)
        mFansMemberInfo.setFansMemberInfo(
            clubLevelImageUrl!!,
            name,
            fansLevel,
            dpToPx(16f)
        )
        requireView().findViewById<FansMemberView>(R.id.fsUserInfo)
            .applyLabelSize(clubLevel, fansLevel.toString(), dpToPx(16f))

        requireView().findViewById<QMUIRoundButton>(R.id.know).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
