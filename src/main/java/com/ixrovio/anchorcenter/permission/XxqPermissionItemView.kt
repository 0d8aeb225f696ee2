/*
 * Builds a permission row from an inflated layout and exposes its title, description, rule link
 * and status label. Optional XML attributes fill the text views once at construction. Callers
 * attach throttled click handlers through the two listener setters, each of which returns a
 * Disposable. setStatus writes the status label, and the status click handler later reads that
 * same label back to decide whether the permission counts as open. Every view lookup goes through
 * getCachedView.
 */
package com.ixrovio.anchorcenter.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.anchorcenter.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.HashMap
import java.util.concurrent.TimeUnit

class XxqPermissionItemView(
        context: Context, attrs: AttributeSet? ) :
        FrameLayout(context, attrs) {
    /**
     * Lazily created cache from view id to view, filled by getCachedView.
     */
    private var views: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(88466)
        // Inflates with this row as parent, so the ids looked up below belong to this row.
        LayoutInflater.from(context).inflate(R.layout.anchorcenter_item_xxq_permission, this)
        IconFontUtils.applyIconFont(getCachedView(R.id.permissionForward) as TextView)
        // Each attribute is optional. A missing title, description or rule keeps whatever text the
        // layout already holds.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.anchorcenter_XxqPermissionItem)
        if (ta.hasValue(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_title)) {
            val permissionTitle = getCachedView(R.id.permissionTitle) as TextView
            permissionTitle.text = ta.getString(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_title)
        }
        if (ta.hasValue(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_dec)) {
            val permissionDec = getCachedView(R.id.permissionDec) as TextView
            permissionDec.text = ta.getString(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_dec)
        }
        if (ta.hasValue(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_rule)) {
            val permissionRule = getCachedView(R.id.permissionRule) as TextView
            permissionRule.text = ta.getString(R.styleable.anchorcenter_XxqPermissionItem_anchorcenter_item_permission_rule)
        }
        // The TypedArray must be recycled once all values are read, and no attribute is read after
        // this point.
        ta.recycle()
        AppMethodBeat.o(88466)
    }

    fun getCachedView(id: Int): View? {
        // When the dispatcher reports isSupported, its result is returned as is, and neither the
        // cache nor findViewById is touched.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 9173, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as View?
        }
        AppMethodBeat.i(88481)
        if (views == null) {
            views = HashMap()
        }
        var view = views!![id]
        // findViewById returning null is stored as null, which this check cannot tell apart from a
        // missing entry, so an absent id is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            views!![id] = view
        }
        AppMethodBeat.o(88481)
        return view
    }

    public fun setOnRuleClickListener(callback: (() -> Unit)?): Disposable {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 9173, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Disposable
        }
        AppMethodBeat.i(88451)
        // With throttleFirst, only the first click in each one-second window on the main thread
        // reaches the callback. For example, clicks at 0 s, 0.4 s and 1.2 s deliver the first and
        // third. The caller owns the returned Disposable and must dispose it to stop listening.
        val disposable = RxView.clicks(getCachedView(R.id.permissionRule) as TextView).throttleFirst(
                1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        ).subscribeBy(
                onNext = {
                    AppMethodBeat.i(88426)
                    callback?.invoke()
                    AppMethodBeat.o(88426)
                }
        )
        AppMethodBeat.o(88451)
        return disposable
    }

    fun setOnStatusClickListener(callback: ((isOpen: Boolean) -> Unit)?): Disposable {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 9173, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Disposable
        }
        AppMethodBeat.i(88456)
        // Clicks are taken from the whole status container, not just the label, with the same
        // one-second throttle as the rule listener.
        val disposable = RxView.clicks(getCachedView(R.id.permissionStatusContainer) as LinearLayout)
                .throttleFirst(
                        1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
                ).subscribeBy(
                        onNext = {
                            AppMethodBeat.i(88432)
                            val statusText = getCachedView(R.id.permissionStatus) as TextView?
                            val isOpen = statusText?.text?.toString().equals("已开启", true)
                            callback?.invoke(isOpen)
                            AppMethodBeat.o(88432)
                        }
                )
        AppMethodBeat.o(88456)
        return disposable
    }

    public fun setStatus(isOpen: Boolean) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(isOpen), this, false, 9173, 2)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(88461)
        val statusText = getCachedView(R.id.permissionStatus) as TextView
        // These two strings are the only values the status click handler interprets, and only 已开启
        // reads back as open.
        statusText.text = if (isOpen) "已开启" else "去设置"
        AppMethodBeat.o(88461)
    }
}
