/*
 * Shows a permission hint as a view added directly to the activity's decor view, below the status
 * bar and filling the rest of the window. The constructor inflates the layout into this
 * FrameLayout. show fills the title and content TextViews found through findCachedViewById, then
 * attaches the view. A tap anywhere on it calls dismissTip, which detaches it.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.permission.R

internal class ViewFloatTip : FrameLayout, IPermissionFloatTip {

    /**
     * Created on the first lookup; keeps views by id so repeat lookups skip findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedViewById(viewId: Int): View? {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(viewId) as Array<Any?>, this, false, 17773, 2).apply { if (isSupported) return result as View? }
        AppMethodBeat.i(2137)

        var result = viewCache
        if (result == null) {
            result = HashMap<Int, View?>()
            viewCache = result
        }

        var view = result[viewId]
        // A null entry, whether absent or stored from a failed lookup, makes findViewById run
        // again.
        if (view == null) {
            view = findViewById<View>(viewId)
            result[viewId] = view
        }

        AppMethodBeat.o(2137)

        return view
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(2136)
        LayoutInflater.from(context).inflate(R.layout.permission_common_float_view, this)
        AppMethodBeat.o(2136)
    }

    override fun show(activity: Activity?, textModelBlock: () -> CommonTextModel) {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(activity,textModelBlock) as Array<Any?>, this, false, 17773, 0).isSupported) {
            return
        }
        AppMethodBeat.i(2130)

        val activityDecorView = activity?.window?.decorView
        // With a null activity, or one without a window or decor view, nothing is shown and the
        // text model block is never called.
        if (activityDecorView is ViewGroup) {

            // The top margin equals the status bar height, so the overlay starts just below the
            // status bar.
            val topMargin = LuxStatusBarHelper.getStatusBarHeight(activity)

            val lp = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT).apply {
                this.topMargin = topMargin
            }

            val model = textModelBlock()
            findCachedViewById(R.id.commonFloatTitle).let {
                ((it as TextView)).text = model.floatTitle
            }
            findCachedViewById(R.id.commonFloatContent).let {
                ((it as TextView)).text = model.floatContent
            }

            // show must not be called again while this view is still attached, because addView
            // rejects a child that already has a parent.
            activityDecorView?.addView(this, lp)

            setOnClickListener {
                dismissTip()
            }
        }
        AppMethodBeat.o(2130)
    }

    override fun dismissTip() {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17773, 1).isSupported) {
            return
        }

        AppMethodBeat.i(2133)

        // The view is already detached, so a repeat call just returns.
        if (parent == null) {
            AppMethodBeat.o(2133)

            return
        }
        // Any animation and pending view transition are ended first, so the parent does not keep
        // this view as a disappearing child after removal.
        clearAnimation()
        (parent as ViewGroup?)?.endViewTransition(this)

        val indexOfChild = (parent as ViewGroup?)?.indexOfChild(this) ?: -1

        // The view is removed only while the parent still lists it as a child.
        if (indexOfChild >= 0) {
            (parent as ViewGroup?)?.removeView(this)
        }
        AppMethodBeat.o(2133)
    }
}
