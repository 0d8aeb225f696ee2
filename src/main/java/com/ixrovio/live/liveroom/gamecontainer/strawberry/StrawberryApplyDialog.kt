/*
 * Shows the bottom-anchored, undimmed 264dp strawberry application dialog, which hosts a Doric
 * panel loaded from the audience strawberry bundle with the data string given to newInstance.
 * initView tags tracking with the anchor id and starts the asynchronous bundle load. When the
 * preference says so, it also opens a first-time StrawberryGuideDialog as a child.
 * updateStrawberryData forwards JSON into the panel entity. onResume, onPause and onDismiss mirror
 * the fragment lifecycle into the panel, and onDestroyView clears the view cache.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-HBBB8H4G")
class StrawberryApplyDialog : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_game_apply
    }

    override fun initView() {
        AppMethodBeat.i(5226)
        // Attaches the current anchor id from LiveRepository as a tracking parameter of this
        // fragment.
        YppTracker.setFragmentParams(this, "anchor_id", LiveRepository.Companion.getInstance().anchorId)

        dialog?.window?.attributes?.height = ScreenUtil.dp2px(264.0f)
        val doricData = arguments?.getString(DORIC_DATA_KEY, "")
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_AudienceStrawberryPanel").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(5225)
                // Runs when the script arrives, and a missing view makes both calls skip. onResume
                // can run before this asynchronous callback, so the panel is resumed here as well
                // once it is configured.
                findCachedView<DoricPanel>(R.id.doricPanel)?.config(result, "AudienceStrawberryPanel", doricData)
                findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                AppMethodBeat.o(5225)
            }

            override fun onFinish() {
            }

            override fun onError(e: Throwable?) {
            }

        })

        if (LivePreference.getInstance().shouldShowStrawberryGuide()) {
            // Passing true marks this as the first guide, which cannot be cancelled and closes
            // when its video ends. Showing it through the child fragment manager ties it to this
            // dialog.
            StrawberryGuideDialog.newInstance(true).show(getChildFragmentManager())
        }

        AppMethodBeat.o(5226)
    }

    fun updateStrawberryData(data: JSONObject) {
        AppMethodBeat.i(5227)
        // Safe calls make this a no-op while the panel view or its Doric context is null.
        findCachedView<DoricPanel>(R.id.doricPanel)?.doricContext?.callEntity("updateStrawberryData",data)
        AppMethodBeat.o(5227)
    }

    override fun onResume() {
        AppMethodBeat.i(5226)
        super.onResume()
        // Resume and pause are forwarded so the panel follows the fragment. Before the view
        // exists, the lookup returns null and nothing happens.
        findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityResume()
        AppMethodBeat.o(5226)
    }

    override fun onPause() {
        AppMethodBeat.i(5226)
        super.onPause()
        findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityPause()
        AppMethodBeat.o(5226)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(5228)
        super.onDismiss(dialog)
        // Destroys the panel when the dialog goes away; onDestroyView then empties the cache that
        // held it.
        findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
        AppMethodBeat.o(5228)
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun clearViewCache() {
        AppMethodBeat.i(5226)
        viewCache?.clear()
        AppMethodBeat.o(5226)
    }

    private val viewCache by lazy { HashMap<Int, View?>() }

    // Looks a view up by id once and keeps it for later calls.
    private fun <V : View> findCachedView(id: Int): V? {
        AppMethodBeat.i(5229)
        val v = viewCache[id] as V?
        if (null != v) {
            AppMethodBeat.o(5229)
            return v
        }

        // Without a fragment view, nothing is cached and null is returned, so the next call looks
        // the view up again.
        val vFind = view?.findViewById<V>(id) ?: run {
            AppMethodBeat.o(5229)
            return null
        }
        viewCache[id] = vFind
        AppMethodBeat.o(5229)
        return vFind
    }

    override fun onDestroyView() {
        AppMethodBeat.i(5226)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(5226)
    }

    companion object {
        private const val DORIC_DATA_KEY = "doric_data"

        fun newInstance(data: String): StrawberryApplyDialog {
            AppMethodBeat.i(5223)
            val args = Bundle()
            args.putString(DORIC_DATA_KEY, data)
            val dialog = StrawberryApplyDialog()
            dialog.arguments = args
            AppMethodBeat.o(5223)
            return dialog
        }
    }

}
