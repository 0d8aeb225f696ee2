/*
 * Shows a paged list of live recordings with pull-to-refresh and load-more, and lets the user
 * play, delete, cancel or schedule playback for each one. LiveVideoViewModel owns the shared video
 * list, the paging flag and the playing and lock states, and the adapter is built on that same
 * list. A refresh resets the view model, whose loadState result stops the refresh indicators,
 * updates the rows and footer, and then the header. Item clicks open the player or dialogs, and
 * EventBus events from those dialogs send video ids back to the view model.
 */
package com.ixrovio.anchorcenter.livevideo

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.CancelVideoEvent
import com.ixrovio.anchorcenter.data.event.PlayBackSettingsEvent
import com.ixrovio.anchorcenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.lego.util.LegoExtensions
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.annotation.PageId

import kotlinx.android.synthetic.main.anchorcenter_activity_live_video_manager.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "065aee0e-a9e9-4bd4-a5ce-1eaecd0cf9d3")
@Route(path = "/anchorcenter/recordmanager")
class LiveVideoManagerActivity : UniverseBaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Created in initView before anything else reads it; the adapter, the observers and every
     * click handler depend on it.
     */
    private lateinit var videoViewModel: LiveVideoViewModel
    private lateinit var liveVideoAdapter: LiveVideoAdapter

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_activity_live_video_manager
    }

    /**
     * Order matters: the view model must exist before initAdapter and observeViewModel read it,
     * and the listener must be set before autoRefresh so that the first refresh reaches onRefresh.
     */
    override fun initView() {
        super.initView()
        videoViewModel = ViewModelProvider(this)[LiveVideoViewModel::class.java]
        initToolbar()
        initAdapter()
        observeViewModel()
        sRefreshLayout.setOnRefreshLoadMoreListener(this)
        sRefreshLayout.autoRefresh()
    }

    private fun initToolbar() {
        val tvCancelView = TextView(this)
        tvCancelView.text = "取消"
        tvCancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvCancelView.setTextColor(getResColor(R.color.lux_c2))
        liveVideoManagerToolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })).setTitleBold(true).setTitleText("直播录像管理")
    }

    private fun observeViewModel() {
        // A null result still ends the refresh and load-more indicators and updates the header,
        // but leaves the row data alone.
        videoViewModel.loadState.observe(this, {
            finishRefreshAndLoad()
            it?.let { it1 -> updateListData(it1) }
            updateHeaderLayout()
        })
        videoViewModel.refreshEvent.observe(this, {
            updateHeaderLayout()
        })
    }

    /**
     * The empty view is registered but turned off, so it does not appear before the first load
     * finishes; updateHeaderLayout and updateListData turn it on later.
     */
    private fun initAdapter() {
        val videos = videoViewModel.videos
        liveVideoAdapter = LiveVideoAdapter(videos, videoViewModel)
        rlvLiveVideo.setAdapter(liveVideoAdapter)
        liveVideoAdapter.setOnItemClickListener(onItemClickListener)
        liveVideoAdapter.setOnItemChildClickListener(onItemChildListener)
        liveVideoAdapter.bindToRecyclerView(rlvLiveVideo)
        liveVideoAdapter.setEmptyView(R.layout.anchorcenter_live_video_empty_layout)
        liveVideoAdapter.isUseEmpty(false)
    }

    /**
     * If hasMore is false on two loads in a row, the footerLayoutCount check keeps a second
     * no-more footer from being added; a later load with hasMore true removes it again.
     */
    private fun updateFooter(hasMore: Boolean) {
        if (hasMore) {
            liveVideoAdapter.removeAllFooterView()
        } else if (liveVideoAdapter.footerLayoutCount == 0) {
            val view = NoMoreBottomView(this, null)
            view.setContentTxt("— 仅显示近30天的直播录像 —")
            liveVideoAdapter.addFooterView(view)
        }
    }

    /**
     * The header appears only when there are videos and isNoneScheduled is true, for example 3
     * videos with none scheduled; otherwise it is removed. The headerLayoutCount check stops
     * repeated updates from stacking headers.
     */
    private fun updateHeaderLayout() {
        if (videoViewModel.videos.isEmpty() || !videoViewModel.isNoneScheduled) {
            liveVideoAdapter.removeAllHeaderView()
        } else {
            rlvLiveVideo?.apply {
                if (liveVideoAdapter.headerLayoutCount == 0) {
                    LegoExtensions.addHeaderFromLayout(liveVideoAdapter, R.layout.anchorcenter_live_video_empty_layout_header, this)
                }
            }
        }

        liveVideoAdapter.isUseEmpty(videoViewModel.videos.isEmpty())
        liveVideoAdapter.notifyDataSetChanged()
    }

    /**
     * True replaces the adapter's rows with the view model's list and updates the footer; false
     * only shows the empty view.
     */
    private fun updateListData(haveData: Boolean) {
        if (haveData) {
            liveVideoAdapter.setNewData(videoViewModel.videos)
            updateFooter(videoViewModel.hasMore)
        } else {
            liveVideoAdapter.isUseEmpty(!haveData)
            liveVideoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every row on return, so state that changed while the activity was paused is drawn.
     */
    override fun onResume() {
        super.onResume()
        liveVideoAdapter.notifyDataSetChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Both pull-to-refresh and the autoRefresh in initView arrive here; results come back through
     * loadState.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        videoViewModel.reset()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        videoViewModel.hideAllEntry()
    }

    /**
     * Called for every load result, so whichever indicator was running is stopped. Load-more stays
     * enabled only while hasMore is true.
     */
    private fun finishRefreshAndLoad() {
        sRefreshLayout.finishRefresh()
        sRefreshLayout.finishLoadMore()
        sRefreshLayout.setEnableLoadMore(videoViewModel.hasMore)
    }

    /**
     * The current playing state is copied onto videoInfo before it is sent as a parcelable.
     * Navigation to the player runs in the callback passed to closeFloatWindowIfExist.
     */
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            (adapter.getItem(position) as? LiveVideoSimple)?.let {
                val info = it.videoInfo
                info?.let {
                    it.playing = videoViewModel.playing
                    FloatWindowManager.closeFloatWindowIfExist("", {
                        ARouter.getInstance().build("/anchorcenter/liveVideoPlay")
                            .withParcelable("liveVideoInfo", info).navigation(this@LiveVideoManagerActivity)
                    }, {})
                }
            }
        }

    }

    /**
     * Handles two child views by id. The more button opens a dialog whose callbacks delete or
     * cancel by id, and a null id becomes 0 through longOrZero. The settings button does nothing
     * while isSettingLocked is true.
     */
    private val onItemChildListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter.getItem(position) as? LiveVideoSimple)?.let {
                val info = it.videoInfo
                info?.let {
                    if (view.id == R.id.tvVideoMore) {
                        it.playing = videoViewModel.playing
                        LiveVideoViewModel.showMoreDialog(it, this@LiveVideoManagerActivity, {
                            videoViewModel.deleteVideo(it.id.longOrZero())
                        }, {
                            videoViewModel.cancelVideo(it.id.longOrZero())
                        })
                    } else if (view.id == R.id.tvVideoSetting) {
                        if (videoViewModel.isSettingLocked) {
                            return
                        }
                        val playBackTimeSelectDialog =
                            LiveVideoSettingDialog.newInstance(it.title.stringOrEmpty(), it.id.longOrZero())
                        playBackTimeSelectDialog.show(supportFragmentManager)
                    }
                }
            }

        }

    }

    /**
     * These handlers run on the main thread and pass each event's video id to the view model, the
     * same calls the more dialog makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelVideo(videoObj: CancelVideoEvent) {
        videoViewModel.cancelVideo(videoObj.videoId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVideo(videoObj: RemoveVideoEvent) {
        videoViewModel.deleteVideo(videoObj.videoId)
    }

    /**
     * A single video's schedule is sent as a one-element list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeSelect(videoObj: PlayBackSettingsEvent) {
        videoViewModel.setPlaybackSchedule(listOf(videoObj.videoId), videoObj.startTime, videoObj.endTime)
        rlvLiveVideo?.v1(0)

    }
}
