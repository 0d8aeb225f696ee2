/*
 * Banner view inflated from its own layout, with a hint text, an open action and a close icon.
 * Tapping either action calls the optional listener and then hides the banner with GONE. Child
 * views are looked up through findChildView, which caches results by id, and the text setters
 * return the view so that calls can be chained.
 */
package com.ixrovio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * IM抽屉通知醒目条
 */
class NotifyHeaderView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Optional. With no listener set, taps still hide the view.
     */
    private var listener: NotifyHeaderListener? = null

    interface NotifyHeaderListener {
        fun onOpen()
        fun onClose()
    }

    fun setNotifyHeaderListener(notifyHeaderListener: NotifyHeaderListener?) {
        listener = notifyHeaderListener
    }

    /**
     * Lookup cache keyed by resource id. It is declared above init so that it is already
     * initialized when init calls findChildView; moving init above it would fail.
     */
    private val viewCache = hashMapOf<Int, View?>()
    @Suppress("UNCHECKED_CAST")
    fun <T: View> findChildView(resId: Int): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(resId), this, false, 9994, 2)
        if (patchResult.isSupported) {
            return patchResult.result as T
        }
        AppMethodBeat.i(24244)
        // Only a non-null view is reused. A missing id stores null, which reads as a miss, so
        // findViewById runs again on each later call.
        val view = viewCache[resId] ?: findViewById<T>(resId).also {
            viewCache[resId] = it
        }
        AppMethodBeat.o(24244)
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return view as T?
    }

    fun setHintText(text: String?): NotifyHeaderView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(text), this, false, 9994, 0)
        if (patchResult.isSupported) {
            return patchResult.result as NotifyHeaderView
        }
        AppMethodBeat.i(24229)
        findChildView<TextView>(R.id.tvNotifyHint)?.text = text
        AppMethodBeat.o(24229)
        return this
    }

    fun setOpenText(text: String?): NotifyHeaderView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(text), this, false, 9994, 1)
        if (patchResult.isSupported) {
            return patchResult.result as NotifyHeaderView
        }
        AppMethodBeat.i(24233)
        // A null text falls back to the default label, whereas setHintText with null clears the
        // hint.
        findChildView<TextView>(R.id.tvNotifyOpen)?.text = text ?: "开启"
        AppMethodBeat.o(24233)
        return this
    }

    init {
        AppMethodBeat.i(24236)
        // Attaches the layout as children of this view. It must run before any findChildView call,
        // or the lookups return null.
        LayoutInflater.from(context).inflate(R.layout.im_notify_header_view, this, true)
        IconFontUtils.applyIconFont(findChildView<TextView>(R.id.ivNotifyClose))
        // The !! throws during construction if the layout lacks this id.
        findChildView<TextView>(R.id.ivNotifyClose)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Inside the anonymous listener, this is the listener object, not the view.
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 9992, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(24094)
                // The listener is called before the banner is hidden.
                listener?.onClose()
                visibility = View.GONE
                AppMethodBeat.o(24094)
            }
        })
        findChildView<TextView>(R.id.tvNotifyOpen)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 9993, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(24097)
                listener?.onOpen()
                visibility = View.GONE
                AppMethodBeat.o(24097)
            }
        })
        AppMethodBeat.o(24236)
    }

}
