/*
 * Builds the draggable picture-in-picture bubble for a chat room: a round avatar with a sound
 * animation and a close button, inflated once and then reused. Clicks on the bubble and on the
 * close button go to a FloatWindowClickListener set by the owner, and a close can also show a
 * one-time tip dialog. show and destroyWindows wrap the base controller's calls with a
 * scale-and-fade entrance and a matching exit, and the real removal waits until the exit has
 * played.
 */
package com.elralix.chatroom.ui.floatwindow

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.util.CRoomSPUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.floatwindow.util.FloatWindowUtils
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.widget.BaseFloatWindowController

/**
 * 房间画中画
 */
class CRoomFloatWindow(context: Context) : BaseFloatWindowController(context) {
    private var rootView: View? = null
    private var clickListener: FloatWindowClickListener? = null
    private var soundDrawable: APNGDrawable? = null
    /**
     * Lowest y the bubble may be dragged to, 54% of screen height; on a 2000 px tall screen this
     * is 1080 px, used as the bottom of getMoveZone.
     */
    private val bottomLimit = ScreenUtil.getScreenHeight() * 0.54f

    init {
        showTrash()
    }

    override fun createDragView(container: ViewGroup?): View? {
        // Inflates only on the first call; later calls return the same cached view, so the click
        // listeners are attached once.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_croom_float_window, container, false)?.apply {
                setOnClickListener {
                    clickListener?.onRoomClick()
                }
            }
            rootView?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
                clickListener?.onCloseClick()
                // The tip is shown only while the stored flag is unset, and the flag is set even
                // when no activity is current, so later closes skip it.
                if (!CRoomSPUtil.isFloatDialog()) {
                    AppLifecycleManager.getInstance().getCurrentActivity()?.let {
                        ChatRoomDialogHelper.showFloatWindowTip(it)
                    }
                    CRoomSPUtil.setFloatDialog()
                }
            }
        }
        return rootView
    }

    override fun getMoveZone(): Rect? {
        val rectF = Rect()
        rectF.left = FloatWindowUtils.dipToPx(context, 0f)
        rectF.right = FloatWindowUtils.dipToPx(context, 0f)
        rectF.bottom = bottomLimit.toInt()
        return rectF
    }

    /**
     * Works only after createDragView has set rootView; otherwise the view lookups are skipped,
     * though a new sound animation is still created.
     */
    fun bindAvatar(avatar: String) {
        rootView?.findViewById<ImageView>(R.id.ivAvatar)?.loadRoundImage(avatar, ScreenUtil.dp2px(1f).toFloat(), Color.WHITE)
        rootView?.findViewById<ImageView>(R.id.ivAvatarShade)?.let {
            ImageLoader.loadImage(ColorDrawable(Color.parseColor("#33000000")), it)
        }
        soundDrawable = APNGDrawable.fromResource(context, R.raw.chatroom_apng_room_card_sound)
        rootView?.findViewById<ImageView>(R.id.ivSound)?.setImageDrawable(soundDrawable)
    }

    fun showTrash() {
    }

    fun hideTrash() {
        // Stops the sound animation and drops its reference; bindAvatar must run again to get a
        // new one.
        soundDrawable?.stop()
        soundDrawable = null
    }


    fun setClickListener(listener: FloatWindowClickListener) {
        clickListener = listener
    }

    override fun show() {
        super.show()
        animateIn()
    }

    override fun destroyWindows() {
        animateOut()
        // Waits 250 ms, the length of animateOut, so the exit animation plays before the base
        // class removes the window.
        rootView?.postDelayed({
            super.destroyWindows()
        }, 250)
    }

    interface FloatWindowClickListener {
        fun onRoomClick()
        fun onCloseClick()
    }

    private fun animateIn() {
        rootView?.findViewById<ConstraintLayout>(R.id.layoutAvatar)?.apply {
            // Starts 200 ms after show and runs 250 ms, overshooting slightly before settling at
            // full size and opacity.
            animate().scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(OvershootInterpolator()).setDuration(250).setStartDelay(200).start()
        }
        rootView?.findViewById<ImageView>(R.id.ivClose)?.apply {
            animate().alpha(1f).setDuration(250).setStartDelay(200).start()
        }
    }

    private fun animateOut() {
        rootView?.findViewById<ConstraintLayout>(R.id.layoutAvatar)?.apply {
            animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(250).start()
        }
        rootView?.findViewById<ImageView>(R.id.ivClose)?.apply {
            animate().alpha(0f).setDuration(250).start()
        }
    }
}
