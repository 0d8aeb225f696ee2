/*
 * Shows the user's live recordings from LiveVideoViewModel in a pull-to-refresh list and lets them
 * switch into an editing mode to pick a recording and a play-time window, which is saved when
 * editing ends. Refresh and load-more call reset and loadMore on the view model. Its loadResult
 * LiveData stops the spinner and, on success, rebinds the adapter and updates the time text,
 * toolbar colour and footer. The editing flag is the shared state behind the toolbar items,
 * refresh switches, time bar position and every item's isScheduled flag, so each toggle runs
 * updateToolbarState and then applyEditingToItems. Outside editing, a long press on an unscheduled
 * item opens a delete popup.
 */
package com.ixrovio.usercenter.livevideo

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.uc_activity_live_video_manager.*

/**
 * <p>
 * 直播录像管理页
 */
@PageId(name = "065aee0e-a9e9-4bd4-a5ce-1eaecd0cf9d3")
@Route(path = "/userCenter/personal/liveVideo")
class LiveVideoManagerActivity : UniverseBaseActivity(), OnRefreshLoadMoreListener {

    // True while the page is in scheduling mode; every toolbar, refresh and item state below is
    // derived from it.
    private var editing: Boolean = false

    // Set once the user closes the reminder; after that, later load results no longer re-read the
    // preference to show it again in this activity instance.
    private var remindDismissed: Boolean = false

    /**
     * viewModel
     */
    private lateinit var videoViewModel: LiveVideoViewModel

    /**
     * 直播录像列表adapter
     */
    private lateinit var liveVideoAdapter: LiveVideoAdapter

    // Shown only outside editing; finishes the page.
    private lateinit var leftBackToolbarItem: ToolbarItem

    // Shown only while editing; leaves editing without saving.
    private lateinit var leftCancelToolbarItem: ToolbarItem

    // Title and colour are switched by updateToolbarState; it toggles editing and saves on exit.
    private lateinit var rightToolbarItem: ToolbarItem

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_live_video_manager
    }

    override fun initView() {
        super.initView()
        // The view model must exist before the setup calls, because setupAdapter reads its list
        // and the toolbar listeners call into it.
        videoViewModel = ViewModelProvider(this).get(LiveVideoViewModel::class.java)
        setupToolbar()
        setupAdapter()
        observeViewModel()
        sRefreshLayout.setOnRefreshLoadMoreListener(this)
        // autoRefresh fires onRefresh, which calls videoViewModel.reset() to load the first page;
        // the listener is attached on the line above so this first refresh reaches it.
        sRefreshLayout.autoRefresh()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun setupAdapter() {
        // The adapter shares the view model's list, so applyEditingToItems and the click handler
        // change the items it draws.
        val data = videoViewModel.videos
        liveVideoAdapter = LiveVideoAdapter(data)
        rlvLiveVideo.adapter = liveVideoAdapter
        liveVideoAdapter.setOnItemLongClickListener(onItemLongClickListener)
        liveVideoAdapter.setOnItemClickListener(onItemClickListener)
        liveVideoAdapter.bindToRecyclerView(rlvLiveVideo)
        liveVideoAdapter.setEmptyView(R.layout.uc_live_video_empty_layout)
        // The empty layout is registered but kept off, so a blank list before the first load shows
        // nothing; refreshList and refreshEvent turn it on.
        liveVideoAdapter.isUseEmpty(false)
    }

    private fun setupToolbar() {
        ViewCompat.setElevation(tvLine, ScreenUtil.dp2px(2f).toFloat())
        IconFontUtils.applyIconFont(tvOpenTime)
        // Starts GONE; updateToolbarState later makes it visible because editing starts false.
        leftBackToolbarItem = ToolbarItem(LEFT_FIRST, R.string.llux_xe6af)
                .setVisibility(View.GONE)
                .setOnClickListener(View.OnClickListener {
                    finish()
                })
        val tvBack = TextView(this)
        tvBack.text = "取消"
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvBack.setTextColor(ResourceUtils.getColor(R.color.lux_c2))
        // Because this item is visible only while editing, the toggle always takes editing back to
        // false, and the chosen time is cleared with 0L, 0L.
        leftCancelToolbarItem = ToolbarItem(LEFT_SECOND, tvBack)
                .setOnClickListener(View.OnClickListener {
                    editing = !editing
                    updateToolbarState()
                    applyEditingToItems()
                    // 状态改变 重置下选择的时间
                    applyPlayTime(0L, 0L)
                })
        rightToolbarItem = ToolbarItem(RIGHT_FIRST, "")
                .setOnClickListener(View.OnClickListener {
                    // Switching modes is blocked while the view model reports a recording playing,
                    // so neither editing nor saving can start then.
                    if (videoViewModel.playing) {
                        SnackBarUtil.showToast("请在录像结束之后再来设置")
                        return@OnClickListener
                    }
                    editing = !editing
                    updateToolbarState()
                    applyEditingToItems()
                    // Only leaving editing through this button saves; leaving through the cancel
                    // item does not.
                    if (!editing) {
                        // 编辑完成后保存设置
                        videoViewModel.saveVideoSetting()
                    }
                })
        liveVideoManagerToolbar.addLeftItem(leftBackToolbarItem)
                .addLeftItem(leftCancelToolbarItem)
                .addRightItem(rightToolbarItem)
                .setShowShadow(true)
                .setTitle("直播录像管理")
        updateToolbarState()
        updateRemindView()
        // 关闭提醒
        tvCancelRemind.setOnClickListener {
            remindDismissed = true
            val rlRemind = findViewById<RelativeLayout>(R.id.rlRemind)
            rlRemind.visibility = View.GONE
        }
        // Overrides the colour that updateToolbarState just set: the button stays grey until a
        // successful load enables it.
        updateRightToolbarColor(enable = false)
        val rlVideoPlayTime = findViewById<RelativeLayout>(R.id.rlVideoPlayTime)
        rlVideoPlayTime.setOnClickListener {
            showTimeSelectPopupWindow()
        }
    }

    /**
     * 更新提醒view
     */
    private fun updateRemindView() {
        // The preference alone decides visibility here; the close button's choice is kept only in
        // remindDismissed.
        val showRemind = GeneralPreference.getInstance().shouldShowVideoRemind()
        if (showRemind) {
            val rlRemind = findViewById<RelativeLayout>(R.id.rlRemind)
            rlRemind.visibility = View.VISIBLE
        } else {
            val rlRemind = findViewById<RelativeLayout>(R.id.rlRemind)
            rlRemind.visibility = View.GONE
        }
    }

    private fun showTimeSelectPopupWindow() {
        updateTimeText()
        // 展开
        tvOpenTime.text = getString(R.string.uc_live_video_time_up)
        val contentView = layoutInflater.inflate(R.layout.uc_dialog_time_select, null)
        // The popup starts from the schedule times the view model currently holds.
        val beginPlayTime = videoViewModel.scheduleStartTime
        val endPlayTime = videoViewModel.scheduleEndTime
        val listener = object : OnTimePopupWindowListener {
            override fun onPopupDismissed() {
                tvOpenTime.text = getString(R.string.uc_live_video_time_down)
                vBg.visibility = View.GONE
            }

            override fun onTimeSelected(beginTime: Long, endTime: Long) {
                // The picked range goes to the view model and the label is redrawn from it.
                applyPlayTime(beginTime, endTime)
            }
        }
        val timeSelectPopupWindow = TimeSelectPopupWindow(beginPlayTime,
                endPlayTime,
                contentView,
                listener)
        timeSelectPopupWindow.show(rlVideoPlayTime)
        // The dimmed background stays until onPopupDismissed hides it again.
        vBg.visibility = View.VISIBLE
    }

    private fun applyPlayTime(beginPlayTime: Long, endPlayTime: Long) {
        videoViewModel.setPlayTime(beginPlayTime, endPlayTime)
        updateTimeText()
    }

    private fun updateToolbarState() {
        leftBackToolbarItem.setVisibility(if (editing) View.GONE else View.VISIBLE)
        leftCancelToolbarItem.setVisibility(if (editing) View.VISIBLE else View.GONE)
        rightToolbarItem.setTitle(if (editing) "完成" else "设置录像")
        // After a load, updateRightToolbarColor may override this colour with the disabled grey.
        rightToolbarItem.setTextColor(ContextCompat.getColor(this, if (editing) R.color.xxqui_colorAccent else R.color.lux_c2))
        // Pull-to-refresh and load-more are both off while editing; finishRefreshing can still
        // turn load-more back on from hasMore.
        sRefreshLayout.setEnableRefresh(!editing)
        sRefreshLayout.setEnableLoadMore(!editing)
        animatePlayTimeBar()
    }

    /**
     * 选择时间条的动画
     */
    private fun animatePlayTimeBar() {
        if (editing) {
            val rlVideoPlayTime = findViewById<RelativeLayout>(R.id.rlVideoPlayTime)
            rlVideoPlayTime.animate().translationY(0f).start()
        } else {
            val rlVideoPlayTime = findViewById<RelativeLayout>(R.id.rlVideoPlayTime)
            // Outside editing the time bar is moved up by 47dp; entering editing returns it to 0.
            rlVideoPlayTime.animate().translationY(-ScreenUtil.dp2px(47f).toFloat()).start()
        }
    }

    private fun observeViewModel() {
        videoViewModel.loadResult.observe(this, Observer {
            // The spinner stops on every emission, including null, before the null check.
            finishRefreshing()
            if (it == null) {
                return@Observer
            }
            refreshList(it)
            // The reminder is re-evaluated only if the user has not closed it.
            if (!remindDismissed) {
                updateRemindView()
            }
        })
        videoViewModel.refreshEvent.observe(this, Observer {
            // Shows the empty layout only when the list is empty.
            liveVideoAdapter.isUseEmpty(videoViewModel.videos.isEmpty())
            liveVideoAdapter.notifyDataSetChanged()
        })
    }

    // true means a page loaded: the list is rebound and the toolbar is enabled only if nothing is
    // playing. false turns the empty layout on, for example after a failed first load with no
    // items.
    private fun refreshList(data: Boolean) {
        if (data) {
            liveVideoAdapter.setNewData(videoViewModel.videos)
            updateTimeText()
            updateRightToolbarColor(!videoViewModel.playing)
            updateFooter(videoViewModel.hasMore)
            return
        }
        liveVideoAdapter.isUseEmpty(!data)
        liveVideoAdapter.notifyDataSetChanged()
    }

    // Disabled uses lux_c7; enabled uses the same accent or lux_c2 choice as updateToolbarState,
    // based on editing.
    private fun updateRightToolbarColor(enable: Boolean) {
        if (!enable) {
            rightToolbarItem.setTextColor(ResourceUtils.getColor(R.color.lux_c7))
        } else {
            rightToolbarItem.setTextColor(if (editing) ResourceUtils.getColor(R.color.xxqui_colorAccent) else ResourceUtils.getColor(R.color.lux_c2))
        }
    }

    private fun updateTimeText() {
        tvTime.text = videoViewModel.getPlayTimeText()
    }

    private fun finishRefreshing() {
        sRefreshLayout.finishLoadMore()
        sRefreshLayout.finishRefresh()
        // Load-more is allowed only while the view model reports more pages.
        sRefreshLayout.setEnableLoadMore(videoViewModel.hasMore)
    }

    // While editing, a tap toggles the item's schedule. For example, with no ids, tapping A
    // schedules it and adds its id; tapping B then only shows a toast; tapping A again unschedules
    // it and removes the id. Outside editing, the tap opens the player page with the video info as
    // a parcelable.
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
        val liveVideoSimple = adapter.getItem(position) as? LiveVideoSimple ?: return@OnItemClickListener
        val liveVideoInfo = liveVideoSimple.videoInfo ?: return@OnItemClickListener
        if (liveVideoSimple.isScheduled) {
            if (videoViewModel.scheduledIds.isNotEmpty()) {
                if (videoViewModel.scheduledIds.contains(liveVideoInfo.id)) {
                    liveVideoInfo.scheduled = false
                    videoViewModel.scheduledIds.remove(liveVideoInfo.id)
                } else {
                    SnackBarUtil.showToast("最多选择 1 个录像哦～")
                }
            } else {
                liveVideoSimple.isPlaying = false
                liveVideoInfo.scheduled = true
                videoViewModel.addScheduledId(liveVideoInfo.id)
            }
            adapter.notifyDataSetChanged()
        } else {
            // Navigation runs inside the callback passed to closeFloatWindowIfExist; the trailing
            // lambda is empty.
            FloatWindowManager.closeFloatWindowIfExist("", {
                // 跳转到直播录像播放页面
                ARouter.getInstance()
                        .build("/anchorCenter/liveVideoPlay")
                        .withParcelable("liveVideoInfo", liveVideoInfo)
                        .navigation(this)
            }) {

            }
        }
    }

    // Always returns true, so the long press is consumed. The delete popup opens only for items
    // outside editing mode that are not already scheduled.
    private val onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                     view: View,
                                     position: Int): Boolean {
            val liveVideoSimple = adapter.getItem(position) as? LiveVideoSimple
                    ?: return true
            if (liveVideoSimple.isScheduled) {
                return true
            }
            val liveVideoInfo = liveVideoSimple.videoInfo ?: return true
            if (liveVideoInfo.scheduled) {
                return true
            }
            val cliVideoLayout = view.findViewById<ConstraintLayout>(R.id.clItemLiveVideo)
            // The row stays highlighted while the popup is open; cancelling restores colorPrimary.
            cliVideoLayout.setBackgroundColor(ResourceUtils.getColor(R.color.xxqui_F8F8F8))
            val contentView = LayoutInflater.from(this@LiveVideoManagerActivity)
                    .inflate(R.layout.uc_item_delete_view, null)
            val listener = object : OnDeleteVideoListener {
                override fun onDeleteCanceled() {
                    cliVideoLayout.setBackgroundColor(ResourceUtils.getColor(R.color.xxqui_colorPrimary))
                }

                override fun onDeleteConfirmed() {
                    // Deletion happens in the view model by id; the list updates through its
                    // LiveData.
                    videoViewModel.deleteVideo(liveVideoInfo.id)
                }
            }
            val popup = VideoDeletePopup(contentView,
                    listener)
            popup.show(view)
            return true
        }
    }

    private fun applyEditingToItems() {
        // isScheduled on each item switches the row into its editing look when the adapter
        // redraws.
        videoViewModel.videos.forEach {
            it.isScheduled = editing
        }
        liveVideoAdapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads from the first page; the result arrives through loadResult.
        videoViewModel.reset()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        videoViewModel.loadMore()
    }

    private fun updateFooter(hasMore: Boolean) {
        // With more pages, all footers are removed. On the last page, one "last 30 days only"
        // footer is added, and the count check keeps repeated loads from stacking it.
        if (hasMore) {
            liveVideoAdapter.removeAllFooterView()
        } else if (liveVideoAdapter.getFooterLayoutCount() == 0) {
            val noMoreBottomView = NoMoreBottomView(this, null)
            noMoreBottomView.setContentTxt("— 仅显示近30天的直播录像 —")
            liveVideoAdapter.addFooterView(noMoreBottomView)
        }
    }

    companion object {

        /**
         * Slot numbers passed to ToolbarItem to place each item in the toolbar.
         */
        private const val LEFT_FIRST = 1

        private const val LEFT_SECOND = 2

        private const val RIGHT_FIRST = 0
    }
}
