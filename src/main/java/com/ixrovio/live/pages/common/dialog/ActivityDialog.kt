/*
 * Shows one ActiveInfo entry as a queued dialog. The caller creates it with newInstance, then
 * showAfterPreload picks a content implementation from the entry type and preloads its URL, and
 * the caller shows the dialog from the success callback. initView then sizes the frame from the
 * content's ActiveInfo and attaches the preloaded view, and onDestroy releases the content. The
 * content object is the state these steps share, and each content implementation receives a
 * callback that dismisses this dialog.
 */
package com.ixrovio.live.pages.common.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.preload.ActivityDialogContent
import com.ixrovio.live.pages.common.dialog.preload.ActivityDialogDoricContent
import com.ixrovio.live.pages.common.dialog.preload.ActivityDialogImgContent
import com.ixrovio.live.pages.common.dialog.preload.ActivityDialogWebContent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

class ActivityDialog : BaseQueueDialogFragment() {
    /**
     * Starts as a plain ActivityDialogContent from init and is replaced in showAfterPreload only
     * when the type and URL match a branch.
     */
    var content: ActivityDialogContent
    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bixin_dialog_activity
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7423, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103472)
        // reset runs before the view check, so it runs even when the dialog then dismisses itself.
        content.reset()
        // With no content view there is nothing to show, so the dialog closes right away.
        if (content.getContentView() == null) {
            dismiss()
            AppMethodBeat.o(103472)
            return
        }
        LogUtil.log("ActivityDialog initView")
        if (content.getContentView() != null) {
            // Sizing reads the ActiveInfo held by the content, not a parameter, and
            // applyContentSize may itself dismiss for an unknown type.
            applyContentSize(content.activityInfo)
            // With MATCH_PARENT the content fills the frame that applyContentSize has just
            // sized.
            requireView().findViewById<FrameLayout>(R.id.ivCustomView).addView(content.getContentView(), ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT))
            requireView().findViewById<ImageView>(R.id.ivCloseDialog).setOnClickListener { view ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7419, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(103465)
                dismiss()
                AppMethodBeat.o(103465)
            }
            AppMethodBeat.o(103472)
            return
        }
        dismiss()
        AppMethodBeat.o(103472)
    }

    /**
     * Returning false keeps the dialog open on outside touches; it closes through the close icon
     * or the content's callbacks.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Sizes the ivCustomView frame by type: type 1 fills the screen width with height width /
     * aspectRatio, so 1080 px at ratio 0.75 gives 1440 px. Type 2 uses a fixed 292 by 387 dp box,
     * and any other type hides the frame and dismisses.
     */
    fun applyContentSize(activeInfo: ActiveInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activeInfo), this, false, 7423, 1).isSupported) {
            return
        }
        AppMethodBeat.i(103473)
        // Throws NullPointerException when activeInfo is null.
        when (activeInfo!!.type) {
            1 -> {
                val ivCustomView = requireView().findViewById<FrameLayout>(R.id.ivCustomView)
                ivCustomView.layoutParams.width = LuxScreenUtil.getScreenWidth()
                // An aspect ratio of 0 falls back to a square
                requireView().findViewById<FrameLayout>(R.id.ivCustomView).layoutParams.height = (LuxScreenUtil.getScreenWidth() / if (activeInfo.aspectRatio == 0f) 1f else activeInfo.aspectRatio).toInt()
            }
            2 -> {
                val ivCustomView2 = requireView().findViewById<FrameLayout>(R.id.ivCustomView)
                ivCustomView2.layoutParams.width = LuxScreenUtil.dp2px(292f)
                requireView().findViewById<FrameLayout>(R.id.ivCustomView).layoutParams.height = LuxScreenUtil.dp2px(387f)
            }
            else -> {
                requireView().findViewById<FrameLayout>(R.id.ivCustomView).visibility = View.GONE
                dismiss()
            }
        }
        AppMethodBeat.o(103473)
    }

    /**
     * With a null activity nothing is loaded and preloadSuccess never runs.
     */
    fun showAfterPreload(fragmentActivity: FragmentActivity?, activeInfo: ActiveInfo, preloadSuccess: (() -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragmentActivity, activeInfo, preloadSuccess),
                        this, false, 7423, 3).isSupported) {
            return
        }
        AppMethodBeat.i(103475)
        if (fragmentActivity != null) {
            LogUtil.log("ActivityDialog showAfterPreload")
            var url: String? = null
            when (activeInfo!!.getType()) {
                1 -> {
                    if (activeInfo.activityDoricUrl.isNullOrEmpty() && activeInfo.activityUrl.length > 0) {
                        // The lambda lets the content close this dialog itself.
                        content = ActivityDialogWebContent(fragmentActivity) {
                            if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7421, 0).isSupported) {
                                AppMethodBeat.i(103469)
                                this@ActivityDialog.dismiss()
                                AppMethodBeat.o(103469)
                            }
                        }
                        url = activeInfo.activityUrl
                    } else if (activeInfo.activityDoricUrl.startsWith("bundle://")) {
                        content = ActivityDialogDoricContent(fragmentActivity) {
                            if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7422, 0).isSupported) {
                                AppMethodBeat.i(103471)
                                this@ActivityDialog.dismiss()
                                AppMethodBeat.o(103471)
                            }
                        }
                        url = activeInfo.activityDoricUrl
                    }
                }
                2 -> {
                    content = ActivityDialogImgContent(fragmentActivity) {
                        if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7420, 0).isSupported) {
                            AppMethodBeat.i(103467)
                            this@ActivityDialog.dismiss()
                            AppMethodBeat.o(103467)
                        }
                    }
                    url = activeInfo.activityImage
                }
            }
            // Without a URL nothing preloads, so the callback that would show the dialog never
            // fires.
            if (null != url) {
                content.preload(url, activeInfo, preloadSuccess)
            }
            AppMethodBeat.o(103475)
            return
        }
        AppMethodBeat.o(103475)
    }

    /**
     * Releases the content before the fragment's own teardown.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7423, 2).isSupported) {
            return
        }
        AppMethodBeat.i(103474)
        content.destroy()
        super.onDestroy()
        AppMethodBeat.o(103474)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(103480)
        super.onDestroyView()
        AppMethodBeat.o(103480)
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    companion object {
        fun newInstance(): ActivityDialog {
            // Returns the dispatched instance when the dispatch reports support, otherwise a new
            // dialog with no arguments set.
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7418, 0)
            if (proxy.isSupported) {
                return proxy.result as ActivityDialog
            }
            AppMethodBeat.i(103464)
            val activityDialog = ActivityDialog()
            AppMethodBeat.o(103464)
            return activityDialog
        }
    }

    /**
     * Gives content a value at construction, so initView and onDestroy can call it even if
     * showAfterPreload never replaced it.
     */
    init {
        AppMethodBeat.i(103476)
        content = ActivityDialogContent()
        AppMethodBeat.o(103476)
    }
}
