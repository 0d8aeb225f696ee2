/*
 * Shows a full-screen list of videos, one item per vertical page, and plays only the selected
 * page. A paging layout manager reports initial layout, page selection and page release. The
 * activity answers by moving the adapter's stored position, binding the video manager to that
 * page's views and playing its URL. The pageVertical flag records whether the screen is in
 * portrait or landscape. In landscape it locks paging and hides the controls after 5 seconds
 * through a posted task. Subclasses supply the list, the starting position and the adapter, and
 * may load more items when either end is reached.
 */
package com.ixrovio.lego.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.widget.XxqHasMoreRecyclerView
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.widget.viewpager.OnViewPagerListener
import com.velvatra.lux.widget.toolbar.LuxToolbar
import kotlinx.android.synthetic.main.lego_activity_vertical_video.*

abstract class VideoVerticalActivity<T : IVideoItemEntity> : UniverseBaseActivity() {

    // Both are lazy, so the Handler and the video manager are created on the first call to
    // getHandler or getVideoManager.
    private val handlerDelegate = lazy { Handler() }
    private val videoManagerDelegate = lazy { XxqVideoManager(this) }
    private var viewPagerLayoutManager: XxqViewPagerLayoutManager? = null
    private var adapter: VideoVerticalAdapter<T>? = null

    // 页面是否为竖屏
    private var pageVertical: Boolean = true

    // Landscape disables paging so a swipe cannot change the video, schedules hideControlsTask for
    // 5000 ms, shows the lower-screen icon and hides the right bar. Portrait cancels any pending
    // hide and shows every control.
    fun setPageVertical(isPageVertical: Boolean) {
        this.pageVertical = isPageVertical
        if (pageVertical) {
            viewPagerLayoutManager?.setScrollEnabled(true)
            getHandler().removeCallbacks(hideControlsTask)
            adapter?.updateOrientationIcon(true)
            adapter?.showRightBar()
            showControls()
        } else {
            viewPagerLayoutManager?.setScrollEnabled(false)
            getHandler().postDelayed(hideControlsTask, 5000)
            adapter?.updateOrientationIcon(false)
            adapter?.hideRightBar()
        }
    }

    override fun needFullScreen(): Boolean = true

    override fun statusBarLightModel(): Boolean = false

    // In landscape, back forces portrait instead of leaving. It updates the icon and right bar
    // here directly, but pageVertical itself is changed only through setPageVertical.
    override fun onBackPressed() {
        if (!pageVertical) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            getHandler().removeCallbacks(hideControlsTask)
            adapter?.updateOrientationIcon(true)
            adapter?.showRightBar()
        } else {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait change the mode; any other orientation value leaves
        // pageVertical as it was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> setPageVertical(false)
            Configuration.ORIENTATION_PORTRAIT -> setPageVertical(true)
        }
    }

    override fun getLayoutId(): Int = R.layout.lego_activity_vertical_video

    override fun initView() {
        super.initView()
        IconFontUtils.applyToolbarIconFont(findViewById(R.id.toolbar))
        findViewById<LuxToolbar>(R.id.toolbar).setImmersionType(1)
        initPager()
    }

    override fun onDestroy() {
        // The pending hide is cancelled before the player is released, so the delayed task cannot
        // run against a destroyed page.
        getHandler().removeCallbacks(hideControlsTask)
        getVideoManager().release()
        super.onDestroy()
    }

    override fun onPause() {
        getVideoManager().pausePlayer()
        super.onPause()
    }

    private fun initPager() {
        viewPagerLayoutManager = XxqViewPagerLayoutManager(this, RecyclerView.VERTICAL, false)
        viewPagerLayoutManager?.setOnViewPagerListener(object : OnViewPagerListener {

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // Playback stops only when the released page is the one the adapter marks as
                // current, so releasing a neighbouring page leaves the playing video alone.
                adapter?.takeIf { position == it.getPosition() }?.apply { getVideoManager().stopPlayback() }
            }

            override fun onInitComplete() {
                // With an empty list the range is 0..-1, which is empty, so nothing plays.
                if (getCurrentPosition() in 0..(getVideoList().size - 1)) {
                    playPosition(getCurrentPosition())
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Selecting the page that is already current is ignored; any other page, or a
                // missing adapter, leads to playPosition.
                adapter?.takeIf { position == it.getPosition() }
                        ?: run {
                            playPosition(position)
                        }
            }
        })

        adapter = createAdapter()
        adapter?.setVideoManager(getVideoManager())
        rvVideoList.setHasFixedSize(true)
        // A pool of 3 for view type 0 and an item cache of 0 make off-screen pages go back to the
        // pool instead of staying cached.
        rvVideoList.recycledViewPool.setMaxRecycledViews(0, 3)
        rvVideoList.layoutManager = viewPagerLayoutManager
        rvVideoList.setItemViewCacheSize(0)
        rvVideoList.setOnFirstLastMoreListener(object : XxqHasMoreRecyclerView.OnFirstLastMoreListener {
            override fun onReachTop() {
                onReachFirst()
            }

            override fun onReachBottom() {
                onReachLast()
            }

        })

        // 关闭动画
        if (rvVideoList.itemAnimator is SimpleItemAnimator) {
            (rvVideoList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // The adapter is bound only after the layout manager and listeners are in place.
        adapter?.bindToRecyclerView(rvVideoList)

        //当前位置有效时滚动到该位置
        if (getCurrentPosition() in 0..(getVideoList().size - 1)) {
            rvVideoList.scrollToPosition(getCurrentPosition())
        }
    }

    companion object {}

    abstract fun getCurrentPosition(): Int
    abstract fun getVideoList(): List<T>
    abstract fun createAdapter(): VideoVerticalAdapter<T>

    open fun onReachLast() {}
    open fun onReachFirst() {}

    // Call this after the subclass changes its list; it redraws all items and jumps back to the
    // current position when that position is valid.
    fun refreshList() {
        adapter?.notifyDataSetChanged()
        if (getCurrentPosition() in 0..(getVideoList().size - 1)) {
            rvVideoList.scrollToPosition(getCurrentPosition())
        }
    }

    // The position must lie inside the adapter data. setPosition has to come before
    // attachVideoView, because the adapter finds the video root at its stored position.
    private fun playPosition(position: Int) {
        toolbar.setTitleText(adapter?.data?.get(position)?.videoTitle)
        adapter?.setPosition(position)
        adapter?.attachVideoView()
        adapter?.data?.get(position)?.videoPlayUrl?.let { getVideoManager().playUrl(it) }
    }

    /**
     * 隐藏控制器
     */
    private val hideControlsTask = object : Runnable {
        override fun run() {
            hideControls()
        }
    }

    fun getHandler(): Handler {
        return handlerDelegate.value
    }

    fun getToolbar(): LuxToolbar? {
        return findViewById(R.id.toolbar)
    }

    fun getVideoManager(): XxqVideoManager {
        return videoManagerDelegate.value
    }

    // In portrait the right bar is shown with no timer. In landscape each call restarts the 5 s
    // timer, so repeated calls keep the controls visible.
    fun showControls() {
        // 横屏时显示工具栏 5s 后自动隐藏
        if (pageVertical) {
            adapter?.showRightBar()
        } else {
            getHandler().removeCallbacks(hideControlsTask)
            getHandler().postDelayed(hideControlsTask, 5000)
        }
        findViewById<LuxToolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        adapter?.showBottomBar()
        adapter?.setControlsVisible(true)
    }

    // The right bar is hidden only in portrait; setPageVertical(false) has already hidden it in
    // landscape. INVISIBLE keeps the toolbar's space in the layout.
    fun hideControls() {
        if (pageVertical) {
            adapter?.hideRightBar()
        }
        findViewById<LuxToolbar>(R.id.toolbar)?.visibility = View.INVISIBLE
        adapter?.hideBottomBar()
        adapter?.setControlsVisible(false)
    }

}
