/*
 * A confirmation dialog fragment whose title, message, button labels and callbacks are collected
 * on MenuBuilder and copied in when build() runs the builder constructor. initViews fills the
 * layout from those copies. It hides the title, the message or the cancel button when the matching
 * text is empty, and it always shows the ensure button. Each button click runs its callback first,
 * then dismisses the dialog. onStart sets the window to 80% of screen width and stops outside
 * touches from closing it. A view-by-id cache is filled on demand and emptied in onDestroyView.
 */
package com.velvatra.android.h5container.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class ConfirmDialog : BaseDialogFragment {

    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var ensureText: String? = null

    private var ensureCallback: SingleButtonCallback? = null
    private var cancelCallback: SingleButtonCallback? = null

    /**
     * With this constructor every field stays null, so initViews shows only an ensure button with
     * no text and no callback.
     */
    constructor()

    @SuppressLint("ValidFragment")
    constructor(builder: MenuBuilder) {
        AppMethodBeat.i(22320);
        title = builder.title
        content = builder.content
        cancelText = builder.cancelText
        ensureText = builder.ensureText
        ensureCallback = builder.ensureCallback
        cancelCallback = builder.cancelCallback
        AppMethodBeat.o(22320);
    }

    override fun onStart() {
        AppMethodBeat.i(22319);
        super.onStart()
        // The attributes are read, changed and assigned back so the window applies the new width.
        val wlp = dialog?.window?.attributes
        // The width is truncated toward zero, so a 1080 px wide screen gives 864 and a 1081 px one
        // gives 864 as well.
        wlp?.width = (ScreenUtil.getScreenWidth(getContext()) * 0.8).toInt()
        dialog?.window?.attributes = wlp
        dialog?.setCanceledOnTouchOutside(false)
        AppMethodBeat.o(22319);
    }

    override fun getLayoutId(): Int {
        return com.velvatra.h5container.R.layout.dialog_confirm
    }

    override fun initViews() {
        AppMethodBeat.i(22319);
        val tvTitle = rootView.findViewById<TextView>(com.velvatra.h5container.R.id.tvTitle)
        val tvContent = rootView.findViewById<TextView>(com.velvatra.h5container.R.id.tvContent)
        val tvCancel = rootView.findViewById<TextView>(com.velvatra.h5container.R.id.tvCancel)
        val tvEnsure = rootView.findViewById<TextView>(com.velvatra.h5container.R.id.tvEnsure)
        val barrier = rootView.findViewById<View>(com.velvatra.h5container.R.id.barrier)

        // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }

        if (TextUtils.isEmpty(content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = content
        }

        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.visibility = View.GONE
            barrier.visibility = View.GONE
        } else {
            tvCancel.text = cancelText
            tvCancel.setOnClickListener {
                AppMethodBeat.i(22317);
                // The callback runs before dismiss(), so it runs while the dialog is still
                // showing.
                cancelCallback?.invoke()
                dismiss()
                AutoTrackerHelper.trackViewOnClick(it)
                AppMethodBeat.o(22317);
            }
        }

        // The ensure button is never hidden; a null or empty ensureText just leaves it blank.
        tvEnsure.text = ensureText
        tvEnsure.setOnClickListener {
            AppMethodBeat.i(22318);
            ensureCallback?.invoke()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(22318);
        }
        AppMethodBeat.o(22319);
    }

    /**
     * Maps view ids to views; it stays null until the first findCachedView call creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        AppMethodBeat.i(22319);
        viewCache?.clear()
        AppMethodBeat.o(22319);
    }

    /**
     * A hit is returned straight away; on a miss the fragment's root view is searched and the
     * result stored. When the root view is null, null is returned and nothing is cached. A stored
     * null counts as a miss, so that id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(22321);
        val cache = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }
        var result = cache[id]
        if (result == null) {
            val root = view
            if (root == null) {
                AppMethodBeat.o(22321);
                return null
            }
            result = root.findViewById<View>(id)
            cache[id] = result
        }
        AppMethodBeat.o(22321);
        return result

    }

    /**
     * The cache is cleared after the view is destroyed so that a recreated view never gets views
     * from the old hierarchy.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(22319);
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(22319);
    }

    /**
     * Every with-method sets one field and returns the same builder so calls can be chained; each
     * build() call makes a new dialog from the current values.
     */
    class MenuBuilder {
        var title: String? = null
        var content: String? = null
        var cancelText: String? = null
        var ensureText: String? = null

        var ensureCallback: SingleButtonCallback? = null
        var cancelCallback: SingleButtonCallback? = null

        fun build(): ConfirmDialog {
            AppMethodBeat.i(22315);
            val confirmDialog = ConfirmDialog(this)
            AppMethodBeat.o(22315);
            return confirmDialog
        }

        fun withTitle(title: String?): MenuBuilder {
            this.title = title
            return this
        }

        fun withContent(content: String?): MenuBuilder {
            this.content = content
            return this
        }

        fun withCancelText(cancelText: String?): MenuBuilder {
            this.cancelText = cancelText
            return this
        }

        fun withEnsureText(ensureText: String?): MenuBuilder {
            this.ensureText = ensureText
            return this
        }

        fun withEnsureCallback(callback: SingleButtonCallback): MenuBuilder {
            AppMethodBeat.i(22316);
            this.ensureCallback = callback
            AppMethodBeat.o(22316);
            return this
        }

        fun withCancelCallback(callback: SingleButtonCallback): MenuBuilder {
            AppMethodBeat.i(22316);
            this.cancelCallback = callback
            AppMethodBeat.o(22316);
            return this
        }
    }

    /**
     * Declaring invoke as an operator lets a callback be called as callback?.invoke() with no
     * arguments.
     */
    interface SingleButtonCallback {
        operator fun invoke()
    }

}
