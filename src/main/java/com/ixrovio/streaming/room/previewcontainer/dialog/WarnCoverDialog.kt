/*
 * Shows a centred warning dialog whose title and rich-text content come from arguments that
 * newInstance packs and initView2 reads. It does not cancel on outside touches, and its confirm
 * button dismisses it. shouldShowWarn limits how often the warning appears by using a stored
 * last-shown time.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.common.tools.StreamUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.richtext.RichTextView

class WarnCoverDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_warn_cover_host
    }

    override fun windowAnimations() = R.style.MenuCenterDialogAnimation

    override fun canceledOnTouchOutside() = false

    override fun getDialogWidth(): Int {
        // Integer division runs first, so 1082 / 5 = 216 and 216 * 4 = 864 pixels.
        return LuxScreenUtil.getScreenWidth() / 5 * 4
    }

    override fun initView2() {
        val title = view?.findViewById<TextView>(R.id.txv_title)
        val arguments = arguments
        // Falls back to a default title when no "title" argument is present.
        title?.text = arguments?.getString("title") ?: "警告"
        val content = view?.findViewById<RichTextView>(R.id.txv_warn_content)
        // A null content argument shows empty text.
        content?.setText(arguments?.getString("content") ?: "")

        view?.findViewById<LuxButton>(R.id.btnSure)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {

        // Returns true at most once per day and records the time it was shown
        @Synchronized
        fun shouldShowWarn(): Boolean {
            // If getInstance() returns null, the time defaults to 0L, so the check passes but
            // nothing is saved.
            val saveDialogLastShowTime = StreamPreference.getInstance()?.getDialogLastShowTime() ?: 0L
            // Any time before today's start means the warning has not been shown yet today.
            // @Synchronized keeps two callers from both reading the old time before it is saved.
            if (saveDialogLastShowTime < StreamUtils.getTodayStartMillis()) {
                StreamPreference.getInstance()?.saveDialogLastShowTime()
                return true
            }
            return false
        }

        fun newInstance(title: String, content: String?): WarnCoverDialog {
            val args = Bundle()
            args.putString("title", title)
            // A null content is stored as null, and initView2 then shows empty text.
            args.putString("content", content)
            val fragment = WarnCoverDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
