/*
 * Shows a loading dialog that plays an APNG animation from raw resources in its image view and can
 * be cancelled by touching outside it. It also keeps a lazily created map from view ids to
 * looked-up views. onDestroyView empties this map so that cached views do not outlive the
 * hierarchy they came from.
 */
package com.elralix.chatroom.ui.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.elralix.chatroom.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import java.util.HashMap

class LoadingDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(): LoadingDialog {
            val bundle = Bundle()
            return LoadingDialog().apply {
                setArguments(bundle)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_loading
    }

    override fun canceledOnTouchOutside(): Boolean {
        return true
    }

    override fun initView() {
        // The drawable is built from the environment service's context rather than the fragment's
        // context.
        val loadingDrawable = APNGDrawable.fromResource(EnvironmentService.getInstance().context, R.raw.chatroom_apng_room_loading)
        val loading = mRootView.findViewById<ImageView>(R.id.ivLoading)
        loading?.setImageDrawable(loadingDrawable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Created on the first lookup. Ids whose lookup returns null are stored as null and are looked
     * up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null without caching when the fragment has no view yet. Otherwise it returns the
     * cached view or finds it under the root and stores it.
     */
    fun findViewCached(viewId: Int):View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view= viewCache?.get(viewId)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }
}
