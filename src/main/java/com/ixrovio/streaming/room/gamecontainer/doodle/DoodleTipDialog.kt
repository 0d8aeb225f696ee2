/*
 * Dialog that shows a tip about free doodle-game plays and lets the host close it or start the
 * game. initViews wires the close icon, the styled tip text and the start button. Starting
 * dismisses the dialog and then posts LiveEvent.DoodleStart for other listeners to handle.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.lux.widget.button.LuxButton

class DoodleTipDialog: BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_doodle_tip
    }

    override fun initViews() {
        val tvClose = contentView.findViewById<TextView>(R.id.tvClose)
        val tvDoodleFreeContent = contentView.findViewById<TextView>(R.id.tvDoodleFreeContent)
        val btnStartDoodleGame = contentView.findViewById<LuxButton>(R.id.btnStartDoodleGame)
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        // Each color call is chained right after a "6 " segment. This number is typed into the
        // text and is not linked to the threshold of 6 in DoodleStartDialog, so changing one does
        // not change the other.
        val spannableStringBuilder =
            SpanUtils().append("主播等级 ").append("6 ").setForegroundColor(Color.parseColor("#222222")).append("级之前，你每天可以免费玩你画我猜 ").append("6 ").setForegroundColor(
                Color.parseColor(
                    "#222222"
                )
            ).append("次，快去和观众互动吧。").create()
        tvDoodleFreeContent.text = spannableStringBuilder
        btnStartDoodleGame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismiss first so that the start event is posted only once the tip is closing.
                // Any dismiss listener set by the host, such as the one that marks the tip as
                // shown, also runs on this path.
                dismiss()
                LiveHelper.postEvent(LiveEvent.DoodleStart)
            }
        })
    }
}
