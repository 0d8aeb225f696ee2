/*
 * Stores the current page index and uses it to reach that page's views by id: the orientation
 * icon, the bottom and right bars, and the video root. Each view helper looks up the view at the
 * stored position and does nothing when that view is not found. The controls-visible flag is only
 * stored and read back here.
 */
package com.ixrovio.lego.video

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

abstract class VideoVerticalAdapter<T : IVideoItemEntity> constructor(resId: Int, data: MutableList<out T>) : BaseQuickAdapter<T, BaseViewHolder>(resId, data as MutableList<T>) {

    private var position = 0
    private var controlsVisible = true
    private var videoManager: XxqVideoManager? = null

    /**
     * The full-screen glyph is shown in portrait and the lower-screen glyph in landscape.
     */
    fun updateOrientationIcon(isVertical: Boolean) {
        val item = getViewByPosition(position, R.id.ifChangeOrientation) as TextView?
        if (isVertical) {
            item?.let { IconFontUtils.applyIconFontRes(it, R.string.lego_video_full_screen) }
        } else {
            item?.let { IconFontUtils.applyIconFontRes(it, R.string.lego_video_lower_screen) }
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    fun isControlsVisible(): Boolean {
        return controlsVisible
    }

    fun setControlsVisible(controlsVisible: Boolean) {
        this.controlsVisible = controlsVisible
    }

    /**
     * Binds the video manager to the root view of the current page. setVideoManager and
     * setPosition must be called first.
     */
    fun attachVideoView() {
        val rootView = getViewByPosition(position, R.id.viewRoot)
        videoManager?.bindViews(rootView)
    }

    fun setVideoManager(videoManager: XxqVideoManager?) {
        this.videoManager = videoManager
    }

    fun showBottomBar() {
        (getViewByPosition(position, R.id.llBottomBar) as LinearLayout?)?.visibility = View.VISIBLE
    }

    /**
     * GONE removes the bar from the layout.
     */
    fun hideBottomBar() {
        (getViewByPosition(position, R.id.llBottomBar) as LinearLayout?)?.visibility = View.GONE
    }

    fun showRightBar() {
        (getViewByPosition(position, R.id.llRightBar) as LinearLayout?)?.visibility = View.VISIBLE
    }

    fun hideRightBar() {
        (getViewByPosition(position, R.id.llRightBar) as LinearLayout?)?.visibility = View.GONE
    }

}
