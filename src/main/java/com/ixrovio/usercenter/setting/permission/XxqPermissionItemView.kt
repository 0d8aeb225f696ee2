/*
 * Builds one permission row from a layout, with a title, description, rule link and an open or
 * closed status. Every child view is reached through findCachedView, which keeps found views in a
 * lazily made map. The constructor fills the texts from XML attributes, and setPermissionTitle and
 * setStatus change them later. The two click setters return Disposables that the caller owns. The
 * status click callback reads the open state back from the text that setStatus wrote, so the two
 * strings must stay the same.
 */
package com.ixrovio.usercenter.setting.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class XxqPermissionItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Created on the first lookup; maps a view id to its view.
     */
    var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(84438)
        LayoutInflater.from(context).inflate(R.layout.uc_item_xxq_permission, this)
        IconFontUtils.applyIconFont(findCachedView(R.id.permissionForward) as TextView?)
        // Each of the three attributes is optional, and an absent one leaves the layout's own
        // text. The TypedArray is recycled below once it has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.uc_XxqPermissionItem)
        if (ta.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_title)) {
            val controlTitle = findCachedView(R.id.permissionTitle) as TextView?
            controlTitle!!.text = ta.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_title)
        }
        if (ta.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_dec)) {
            val controlDec = findCachedView(R.id.permissionDec) as TextView?
            controlDec!!.text = ta.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_dec)
        }
        if (ta.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_rule)) {
            val controlRule = findCachedView(R.id.permissionRule) as TextView?
            controlRule!!.text = ta.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_rule)
        }
        ta.recycle()
        AppMethodBeat.o(84438)
    }

    /**
     * Returns the view for resId, searching this view's tree only on a cache miss. A null result
     * is stored but still counts as a miss, so a missing id is searched again on each call.
     */
    fun findCachedView(resId: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(resId), this, false, 8988, 4)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(84440)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![resId]
        if (v == null) {
            v = findViewById<View>(resId)
            viewCache!![resId] = v
        }
        AppMethodBeat.o(84440)
        return v
    }

    /**
     * 设置规则的点击回调
     */
    fun setOnRuleClickListener(callback: (() -> Unit)?): Disposable {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 8988, 0)
        if (result.isSupported) {
            return result.result as Disposable
        }
        AppMethodBeat.i(84431)
        // throttleFirst keeps only the first click in each 1-second window on the main thread, so
        // a double tap fires the callback once. Clicks keep arriving until the returned Disposable
        // is disposed.
        val disposable = RxView.clicks(findCachedView(R.id.permissionRule) as TextView)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy {
                    AppMethodBeat.i(83755)
                    callback?.invoke()
                    AppMethodBeat.o(83755)
                }
        AppMethodBeat.o(84431)
        return disposable
    }

    /**
     * 设置状态的点击回调
     */
    fun setOnStatusClickListener(callback: ((isOpen: Boolean) -> Unit)?): Disposable {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 8988, 1)
        if (result.isSupported) {
            return result.result as Disposable
        }
        AppMethodBeat.i(84433)
        val disposable = RxView.clicks(findCachedView(R.id.permissionStatusContainer) as LinearLayout)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy {
                    AppMethodBeat.i(83766)
                    // Passes true only when the status text is the open label written by
                    // setStatus, compared ignoring case. With the other label or a missing view it
                    // passes false.
                    callback?.invoke("已开启".equals((findCachedView(R.id.permissionStatus) as TextView?)?.text?.toString(), true))
                    AppMethodBeat.o(83766)
                }
        AppMethodBeat.o(84433)
        return disposable
    }

    /**
     * 设置权限标题
     */
    fun setPermissionTitle(title: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(title), this, false, 8988, 3).isSupported) {
            return
        }
        AppMethodBeat.i(84437)
        (findCachedView(R.id.permissionTitle) as TextView).text = title
        AppMethodBeat.o(84437)
    }

    /**
     * 设置权限状态
     */
    fun setStatus(isOpen: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOpen), this, false, 8988, 2).isSupported) {
            return
        }
        AppMethodBeat.i(84435)
        (findCachedView(R.id.permissionStatus) as TextView).text = if (isOpen) "已开启" else "去设置"
        AppMethodBeat.o(84435)
    }
}
