/*
 * Base dialog fragment that inflates a layout holding a DoricPanel and calls that panel's
 * onActivityDestroy on every dismissal. Subclasses also get a lazily built cache of child views
 * keyed by id, which is emptied in onDestroyView.
 */
package com.elralix.chatroom.doric

import android.content.DialogInterface
import android.view.View

import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment

import pub.doric.DoricPanel

abstract class BaseDoricDialog : BaseKotlinDialogFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.layout_base_doric_dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mRootView.findViewById<DoricPanel>(R.id.doricPanel).onActivityDestroy()
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    // Child views already looked up, keyed by view id
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun findCachedView(targetViewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![targetViewId]
        // A missing id is stored as null and looked up again on the next call, and nothing is
        // cached while getView() is still null.
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(targetViewId)
            viewCache!![targetViewId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
