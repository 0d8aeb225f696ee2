/*
 * Shows a title and optional scrollable content in a dialog with a transparent, undimmed window at
 * top-start gravity, and closes when either placeholder view is tapped. newInstance stores the
 * three values both in fields and in the arguments Bundle. initViews reads the Bundle back,
 * letting any present key win over the field, then styles and fills the two text views. onStart
 * separately fixes the window height at 300 dp each time the dialog starts.
 */
package com.elralix.chatroom.ui.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class AnnouncementDialog : BaseKotlinDialogFragment() {
    private var title: String? = null
    private var content: String? = null
    /**
     * Picks the title style in initViews; it defaults to true, as do the newInstance parameter and
     * the getBoolean fallback.
     */
    private var highlight = true

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_HIGHLIGHT = "highlight"

        /**
         * Content, title and highlight are held in fields and also kept in the arguments Bundle,
         * so a fragment the system recreates gets them back.
         */
        fun newInstance(content: String?, title: String?, highlight: Boolean = true): AnnouncementDialog {
            AppMethodBeat.i(14475)
            val args = Bundle()
            args.putString(KEY_CONTENT, content)
            args.putString(KEY_TITLE, title)
            args.putBoolean(KEY_HIGHLIGHT, highlight)
            val fragment = AnnouncementDialog()
            // These setters run before arguments is assigned, so their arguments?.putString calls
            // do nothing here; the Bundle already holds the same values from args.
            fragment.setContent(content)
            fragment.setTitle(title)
            fragment.arguments = args
            fragment.highlight = highlight
            AppMethodBeat.o(14475)
            return fragment
        }
    }

    /**
     * Updates the field and, once arguments exist, the Bundle as well, so initViews, which prefers
     * the Bundle, still sees the new value.
     */
    fun setContent(content: String?) {
        this.content = content
        arguments?.putString(KEY_CONTENT, content)
    }

    fun setTitle(title: String?) {
        this.title = title
        arguments?.putString(KEY_TITLE, title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_announcement
    }

    override fun onStart() {
        AppMethodBeat.i(14479)
        super.onStart()
        // Only the height is changed, to 300 dp converted to pixels for the device density; the
        // attributes are then written back so the window applies them.
        val params = dialog?.window?.attributes
        params?.height = LuxScreenUtil.dp2px(300f)
        dialog?.window?.attributes = params
        AppMethodBeat.o(14479)
    }

    override fun initViews() {
        AppMethodBeat.i(14479)
        // A key replaces its field only when present, so a dialog built without newInstance keeps
        // whatever the setters stored.
        arguments?.let {
            if (it.containsKey(KEY_TITLE)) title = it.getString(KEY_TITLE)
            if (it.containsKey(KEY_CONTENT)) content = it.getString(KEY_CONTENT)
            if (it.containsKey(KEY_HIGHLIGHT)) highlight = it.getBoolean(KEY_HIGHLIGHT, true)
        }
        // A transparent background and zero dim leave the screen behind the dialog fully visible
        // around the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.setWindowAnimations(R.style.chatroom_announcement_dialog_transition)

        // Highlighted titles use 16sp text with at least one line; otherwise 14sp text with
        // minLines 2, reserving two lines of height even for a short title.
        if (highlight) {
            mRootView.findViewById<TextView>(R.id.mTvTitle).setTextColor(Color.parseColor("#FF111111"))
            mRootView.findViewById<TextView>(R.id.mTvTitle).textSize = 16f
            mRootView.findViewById<TextView>(R.id.mTvTitle).minLines = 1
        } else {
            mRootView.findViewById<TextView>(R.id.mTvTitle).setTextColor(Color.parseColor("#FF999999"))
            mRootView.findViewById<TextView>(R.id.mTvTitle).textSize = 14f
            mRootView.findViewById<TextView>(R.id.mTvTitle).minLines = 2
        }

        // TextUtils.isEmpty treats null and "" the same, so either one hides the view instead of
        // showing blank text.
        if (TextUtils.isEmpty(title)) {
            mRootView.findViewById<TextView>(R.id.mTvTitle).visibility = View.GONE
        } else {
            mRootView.findViewById<TextView>(R.id.mTvTitle).text = title
        }

        if (TextUtils.isEmpty(content)) {
            mRootView.findViewById<TextView>(R.id.mTvContent).visibility = View.GONE
        } else {
            // The cast needs mTvTitle's parent to be a LinearLayout. The 12 dp gap below the title
            // is added only when there is content to separate.
            val param = mRootView.findViewById<TextView>(R.id.mTvTitle).layoutParams as LinearLayout.LayoutParams
            param.bottomMargin = ScreenUtil.dp2px(12F)
            mRootView.findViewById<TextView>(R.id.mTvTitle).layoutParams = param

            mRootView.findViewById<TextView>(R.id.mTvContent).text = content
            // The content view gets its own Scroller with friction 0.01 and a scrolling movement
            // method, so long text scrolls inside the view.
            val scroller = Scroller(context)
            scroller.setFriction(0.01f)
            mRootView.findViewById<TextView>(R.id.mTvContent).setScroller(scroller)
            mRootView.findViewById<TextView>(R.id.mTvContent).movementMethod = ScrollingMovementMethod.getInstance()
        }

        // Each placeholder tap dismisses the dialog and then reports the click to the tracker.
        mRootView.findViewById<View>(R.id.placeholderTop).setOnClickListener {
            AppMethodBeat.i(14477)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14477)
        }

        mRootView.findViewById<View>(R.id.placeholderBottom).setOnClickListener {
            AppMethodBeat.i(14478)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14478)
        }
        AppMethodBeat.o(14479)
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        // Places the window at the top-start edge instead of the default centre.
        return Gravity.TOP or Gravity.START
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14479)
        super.onDestroyView()
        AppMethodBeat.o(14479)
    }
}
