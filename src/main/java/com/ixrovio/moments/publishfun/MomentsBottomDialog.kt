/*
 * A bottom sheet with three content buttons and a cancel action: each content tap goes to the
 * optional clickListener, and cancel dismisses the sheet. The caller sets liftContent,
 * rightContent and their icon resources before the view is built. initView copies them into the
 * two side TextViews through updateContent, but only when both texts are non-empty. Every
 * dismissal reaches onDismiss, which notifies the listener before the base class runs.
 * updateContent reads requireView, so it can run only while the view exists.
 */
package com.ixrovio.moments.publishfun

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.moments.R
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.avenger.base.PatchDispatcher

class MomentsBottomDialog : BaseBottomSheetFragment() {

    /**
     * Drawable resource drawn above the tvLiftContent text; 0 means no top drawable.
     */
    var liftIconRes: Int = 0
    var rightIconRes: Int = 0
    var liftContent = ""
    var rightContent: String = ""
    var clickListener: OnViewClickListener? = null

    override fun getLayoutId(): Int = R.layout.moments_publish_popup

    override fun initView() {
        // When the dispatcher reports the call as supported, all setup is skipped, including the
        // click wiring below.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9417, 0).isSupported) {
            return
        }
        AppMethodBeat.i(6775)

        // 将 IconFont 应用到 tvCancel 上
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvCancel))

        // With no clickListener set, a tap on this or either other content view does nothing.
        requireView().findViewById<TextView>(R.id.tvLiftContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9413, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(6762)
                clickListener?.onLiftClick()
                AppMethodBeat.o(6762)
            }
        })

        requireView().findViewById<TextView>(R.id.tvCenterContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9414, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(6765)
                clickListener?.onCenterClick()
                AppMethodBeat.o(6765)
            }
        })

        requireView().findViewById<TextView>(R.id.tvRightContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9415, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(6769)
                clickListener?.onRightClick()
                AppMethodBeat.o(6769)
            }
        })

        // Cancel only dismisses; the listener learns of it later through onDismiss and
        // onDismissed.
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9416, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(6771)
                dismiss()
                AppMethodBeat.o(6771)
            }
        })

        // If either text is empty, both TextViews keep what the layout gives them, so setting just
        // one side shows nothing here.
        if (!TextUtils.isEmpty(liftContent) && !TextUtils.isEmpty(rightContent)) {
            updateContent()
        }
        AppMethodBeat.o(6775)
    }

    /**
     * Sets the text and a top drawable for both sides; calling it before the view is created or
     * after it is destroyed makes requireView throw.
     */
    fun updateContent() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9417, 2).isSupported) {
            return
        }
        AppMethodBeat.i(6778)
        requireView().findViewById<TextView>(R.id.tvLiftContent).text = liftContent
        requireView().findViewById<TextView>(R.id.tvLiftContent)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, liftIconRes, 0, 0)
        requireView().findViewById<TextView>(R.id.tvRightContent).text = rightContent
        requireView().findViewById<TextView>(R.id.tvRightContent)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, rightIconRes, 0, 0)
        AppMethodBeat.o(6778)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(6787)
        super.onDestroyView()
        AppMethodBeat.o(6787)
    }

    /**
     * The listener hears onDismissed before the base dismissal runs; a supported dispatch skips
     * both, including super.onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 9417, 1).isSupported) {
            return
        }
        AppMethodBeat.i(6777)
        clickListener?.onDismissed()
        super.onDismiss(dialog)
        AppMethodBeat.o(6777)
    }
}
