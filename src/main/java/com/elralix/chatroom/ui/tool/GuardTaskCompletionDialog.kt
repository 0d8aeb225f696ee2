/*
 * Shows a fixed-size dialog reporting the total guard score earned, with the score set in its own
 * colour between two grey text pieces and one button that closes the dialog. Callers build it
 * through newInstance, which stores the score before the views are built; initViews reads the
 * score and onStart sizes the window.
 */
package com.elralix.chatroom.ui.tool

import android.app.Dialog
import android.graphics.Color
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil

class GuardTaskCompletionDialog : BaseKotlinDialogFragment() {

    /**
     * Shown as given. When it is null, the highlighted part is empty and only the surrounding text
     * appears.
     */
    var sumScore: String? = null

    override fun getLayoutResId(): Int = R.layout.chatroom_guard_task_completion_dialog

    override fun initViews() {
        super.initViews()
        val tvContent = mRootView.findViewById<TextView>(R.id.tvContent)
        // Each setForegroundColor applies to the piece appended just before it, so only the score
        // differs in colour.
        val spBuilder = SpanUtils()
            .append("共获得 ").setForegroundColor(Color.parseColor("#999999"))
            .append(sumScore ?: "").setForegroundColor(Color.parseColor("#3EC4FF"))
            .append(" 守护值").setForegroundColor(Color.parseColor("#999999"))
        tvContent.text = spBuilder.create()

        mRootView.findViewById<Button>(R.id.btSure).setOnClickListener {
            dismiss()
        }
    }

    // Give the dialog window a fixed size
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        // If the dialog or its window is missing, lp stays null and the window keeps its default
        // size.
        var lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (lp != null) {
            lp.height = LuxScreenUtil.dp2px(311f)
        }
        if (lp != null) {
            lp.width = LuxScreenUtil.dp2px(270f)
        }
        getDialog()?.window?.attributes =  lp
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    companion object {
        fun newInstance(sumScore: String): GuardTaskCompletionDialog {
            val dialog = GuardTaskCompletionDialog()
            dialog.sumScore = sumScore
            return dialog
        }
    }
}
