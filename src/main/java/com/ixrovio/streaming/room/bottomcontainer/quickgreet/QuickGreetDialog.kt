/*
 * Shows a full-screen, undimmed guide dialog with a quick-greet card and an animated hand image,
 * and closes it after ten seconds. setMessageAndListener must be called before the view is built,
 * because initView2 binds the card from those fields. Later, showMessage can rebind the card with
 * a new message. A single Disposable holds the pending auto-dismiss. It is restarted in onStart
 * and on each new message, and disposed in onStop and onDismiss.
 */
package com.ixrovio.streaming.room.bottomcontainer.quickgreet

import android.content.DialogInterface
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.QuickGreetMessage
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.bottomcontainer.view.QuickGreetCardView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class QuickGreetDialog: ManagedDialogFragment() {

    private var message: QuickGreetMessage? = null
    private var quickGreetListener: QuickGreetCardView.OnClickQuickGreetListener? = null
    /**
     * At most one countdown is live, because startDelayDismissTask cancels any earlier one before
     * scheduling.
     */
    private var dismissTask: Disposable? = null

    fun setMessageAndListener(message: QuickGreetMessage?, onQuickGreetListener: QuickGreetCardView.OnClickQuickGreetListener?) {
        this.message = message
        this.quickGreetListener = onQuickGreetListener
    }

    override fun getDimAmount(): Float {
        return 0F
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_layout_quick_greet_guide
    }

    override fun initView2() {
        requireView().findViewById<QuickGreetCardView>(R.id.quickGreetCard).bindMessage(message, quickGreetListener)
        requireView().findViewById<YppImageView>(R.id.ivQuickGreetGuideHand).apply {
            loadResourceId(R.raw.stm_quick_greet_guide)
        }
    }

    override fun getPriorityOverride(): Int? {
        return 1
    }

    fun cancelDismissTask(){
        dismissTask?.dispose()
        dismissTask = null
    }

    fun startDelayDismissTask() {
        cancelDismissTask()
        dismissTask = runAfterDelay(10, TimeUnit.SECONDS) {
            // Only the timed-out path marks the guide as shown. Closing through onDismiss or
            // onStop here leaves the preference unchanged.
            LivePreference.getInstance().markQuickGreetGuideShown()
            dismiss()
        }
    }

    fun showMessage(quickGreetMessage: QuickGreetMessage) {
        // Restarting the timer gives each new message a full ten seconds before the guide closes.
        startDelayDismissTask()
        // requireView throws when no view exists, so this must be called while the dialog's view
        // is alive.
        val quickGreetCardView = requireView().findViewById<QuickGreetCardView>(R.id.quickGreetCard)!!
        quickGreetCardView.bindMessage(quickGreetMessage, quickGreetListener)
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.let { dialog ->
            dialog.window?.let { window ->
                val windowParams = window.attributes
                // Setting the window to the screen's full height and width lets the guide cover
                // the whole screen.
                windowParams.height = LuxScreenUtil.getScreenHeight()
                windowParams.width = LuxScreenUtil.getScreenWidth()
                window.attributes = windowParams

                LuxStatusBarHelper.setupStatusBar(window)
                // Starting the timer in onStart means a dialog that comes back after onStop gets a
                // fresh ten-second countdown.
                startDelayDismissTask()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelDismissTask()
    }

    override fun onStop() {
        super.onStop()
        cancelDismissTask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): QuickGreetDialog {
            return QuickGreetDialog()
        }
    }
}
