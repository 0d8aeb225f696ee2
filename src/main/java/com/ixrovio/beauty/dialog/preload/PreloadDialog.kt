/*
 * Shows a blocking progress dialog while PreloadManager loads and, in lite mode,
 * LiteObsPreloadManager as well. Each manager's progress callback feeds one shared percentage; in
 * lite mode each source counts for half. Each finish callback runs the completion callback and
 * dismisses only once both ready flags are set, so whichever load finishes second triggers
 * completion. A failure from either shows a panel whose left button finishes the host Activity and
 * whose right button completes anyway. isLiteMode must be set before initView runs, and onDestroy
 * detaches both managers' callbacks.
 */
package com.ixrovio.beauty.dialog.preload

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixrovio.beauty.R
import com.ixrovio.beauty.utils.LiteObsPreloadManager
import com.ixrovio.beauty.utils.PreloadManager
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil

class PreloadDialog : BaseDialogFragment() {
    /**
     * Set only through newInstance; it runs on joint success or from the failure panel's right
     * button.
     */
    private var completionCallback: (() -> Unit)? = null
    private var preloadReady = false
    private var liteObsReady = false
    /**
     * Read in initView to choose one or two loads, so it must be assigned before the view is
     * created.
     */
    var isLiteMode = false
    private var preloadProgress = 0f
    private var liteObsProgress = 0f
    /**
     * Last shown percentage; both progress callbacks compare against it to skip repeated UI
     * updates and logs.
     */
    private var progressPercent = 0

    companion object {

        fun newInstance(callback: (() -> Unit)?): PreloadDialog {
            val fragment = PreloadDialog()
            fragment.completionCallback = callback
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.beauty_dialog_preload
    }

    override fun getDialogWidth(): Int {
        return LuxScreenUtil.dpToPx(292f)
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Together with canceledOnTouchOutside returning false, neither the back key nor an
        // outside tap can close the dialog.
        dialog?.setCancelable(false)
        requireView().findViewById<ProgressBar>(R.id.preloadProgressBar).apply {
            progress = 0
        }

        // 非 LiteMode 时无需等待 LiteObs 资源，直接视为已完成
        if (isLiteMode) {
            liteObsProgress = 0f
            liteObsReady = false
        } else {
            liteObsProgress = 100f
            liteObsReady = true
        }

        requireView().findViewById<LinearLayout>(R.id.preloadFailed).apply {
            visibility = View.GONE
        }
        PreloadManager.apply {
            // Registered before startLoadAsync, so reports from the start of the load reach this
            // dialog.
            finishCallback = { isSuccess ->
                preloadReady = isSuccess
                if (preloadReady) {
                    // If LiteObs is still loading, this does nothing and the LiteObs finish
                    // callback completes later.
                    if (liteObsReady) {
                        completionCallback?.invoke()
                        dismiss()
                    }

                } else {
                    requireView().findViewById<TextView>(R.id.preloadTitle)
                        .apply {
                            text = "开播资源包更新失败，当前设备无法进行娱乐开播"
                        }
                    showFailedView()

                }
            }
            progressCallback = { p ->
                preloadProgress = p
                val percent = ((if (isLiteMode) {
                    (preloadProgress * 0.5f + liteObsProgress * 0.5f)
                } else {
                    preloadProgress
                }) * 100).toInt()
                if (progressPercent != percent) {
                    progressPercent = percent
                    LogUtil.log("PreloadDialog", "PreloadDialog process: $progressPercent")
                    // The safe calls drop a report that arrives while the fragment has no view,
                    // whereas requireView would throw.
                    view?.findViewById<ProgressBar>(R.id.preloadProgressBar)?.progress = percent
                    view?.findViewById<TextView>(R.id.preloadProgressTv)?.text = "$progressPercent%"
                }
            }

            startLoadAsync()
        }

        // In non-lite mode LiteObs was already marked ready, so only the PreloadManager callbacks
        // can complete the dialog.
        if (isLiteMode) {
            LiteObsPreloadManager.apply {
                setFinishCallback { isSuccess ->
                    liteObsReady = isSuccess
                    if (liteObsReady) {
                        if (preloadReady) {
                            completionCallback?.invoke()
                            dismiss()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.preloadTitle)
                            .apply {
                                text = "开播资源包更新失败，当前设备无法进行娱乐开播"
                            }
                        showFailedView()
                    }
                }
                setProgressCallback { p ->
                    liteObsProgress = p
                    // Always uses the half-and-half split, since these callbacks are only
                    // registered in lite mode.
                    val percent = ((preloadProgress * 0.5f + liteObsProgress * 0.5f) * 100).toInt()
                    if (progressPercent != percent) {
                        progressPercent = percent
                        LogUtil.log("PreloadDialog", "PreloadDialog process: $progressPercent")
                        view?.findViewById<ProgressBar>(R.id.preloadProgressBar)?.progress = progressPercent
                        view?.findViewById<TextView>(R.id.preloadProgressTv)?.text = "$progressPercent%"
                    }
                }
                startLoadAsync2()
            }
        }
    }

    /**
     * Clearing both managers' callbacks stops later reports from touching this destroyed dialog;
     * it runs in both modes.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreloadManager.apply {
            finishCallback = null
            progressCallback = null
        }
        LiteObsPreloadManager.apply {
            setFinishCallback(null)
            setProgressCallback(null)
        }
    }

    /**
     * Listeners are set again each time this runs; setOnClickListener replaces the previous one.
     */
    private fun showFailedView() {
        requireView().findViewById<LinearLayout>(R.id.preloadFailed).apply {
            visibility = View.VISIBLE
        }

        requireView().findViewById<LuxButton>(R.id.preloadFailedLeft).setOnClickListener {
            val context = context
            // If the context is missing or not an Activity, the left button does nothing.
            if (context is Activity) {
                context.finish()
            }
        }

        requireView().findViewById<LuxButton>(R.id.preloadFailedRight).setOnClickListener {
            // Proceeds through the same completion path as a successful load, despite the failure.
            completionCallback?.invoke()
            dismiss()
        }

    }


}
