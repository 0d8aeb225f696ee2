/*
 * A dialog shows a square image that opens a link when tapped, closes itself after a set number of
 * seconds, and tells a listener when it is dismissed. setDialogData must run before
 * showWithAutoDismiss, because the delay is fixed when the timer is posted and the image URL is
 * read when the view is built. The handler holds only that timer, and every dismissal clears it.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class YearDialog : ManagedDialogFragment() {

    /**
     * Handler() binds to the calling thread's looper; clearing all of its messages affects only
     * the auto-dismiss timer.
     */
    private val handler = Handler()
    private var imageUrl: String = ""
    private var durationSeconds: Long = 0
    private var jumpUrl: String = ""
    private var dismissCallback: DialogDismissCallbackListener? = null

    override fun getLayoutId(): Int {
        return R.layout.live_layout_year_animation
    }

    override fun initView2() {
        // Square image scaled from a 945px design on a 1080px-wide screen
        val width = (LuxScreenUtil.getScreenWidth() * 945F / 1080F).toInt()
        val height = width
        requireView().findViewById<YppImageView>(R.id.yearImg).apply {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        requireView().findViewById<YppImageView>(R.id.yearImg).loadString(imageUrl)
        requireView().findViewById<YppImageView>(R.id.yearImg).setOnClickListener {
            // With an empty link, a tap does nothing.
            if (!TextUtils.isEmpty(getJumpUrl())) {
                RouterUtils.openPushUrl(getJumpUrl())
            }
        }
    }

    /**
     * The priority is fixed at 1 for the base class.
     */
    override fun getPriorityOverride(): Int? = 1

    fun dismissDialog() {
        dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    fun getJumpUrl(): String {
        return jumpUrl
    }

    fun showWithAutoDismiss(fragmentManager: FragmentManager) {
        // The timer is posted before show(); a duration of 5 seconds gives a 5000 ms delay. Any
        // dismissal of the dialog cancels it.
        handler.postDelayed({
            dismiss()
        }, durationSeconds * 1000)
        show(fragmentManager)
    }

    fun setDialogData(
        imgUrl: String?,
        duration: Long?,
        jumpUrl: String?,
        dismissCallbackListener: DialogDismissCallbackListener
    ) {
        this.imageUrl = imgUrl ?: ""
        // A null duration becomes 0, which gives a zero delay, so the timer dismisses on the next
        // pass of the looper.
        this.durationSeconds = duration ?: 0L
        this.jumpUrl = jumpUrl ?: ""
        this.dismissCallback = dismissCallbackListener
    }

    override fun windowAnimations(): Int {
        return com.mivomex.common.R.style.MenuCenterDialogAnimation
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This stops a timer that is still pending from calling dismiss() on a dialog that is
        // already closed.
        handler.removeCallbacksAndMessages(null)
        dismissCallback?.onDismissed()
    }

    fun interface DialogDismissCallbackListener {
        fun onDismissed()
    }
}
