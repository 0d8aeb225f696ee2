/*
 * An exit-retention dialog that fills the screen width and lists live rooms in a two-column grid,
 * with a countdown box above the list. RetainDataResource fetches the rooms page by page and sends
 * results back through refreshCallback and loadMoreCallback, which feed the adapter. The panel is
 * built with newInstance and optionally setFilter before it is shown. initView binds those
 * callbacks before initData makes the first request. Leaving the panel goes through an item tap,
 * the random-room button, the exit button or a close slide. Each of these dismisses the dialog.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelBox
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelReward
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.decoration.LiveItemDecoration
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import kotlinx.android.synthetic.main.live_dialog_retain_list_panel.*

/**
 * 直播间退出挽留弹窗
 */
class RetainListPanel : ManagedDialogFragment() {

    companion object {
        /**
         * The two values are stored only in fields, not in the arguments Bundle.
         */
        fun newInstance(
            isInLiveRoom: Boolean,
            listener: OnInspireRetainClickListener
        ): RetainListPanel {
            AppMethodBeat.i(66378)
            val panel = RetainListPanel()
            panel.isInLiveRoom = isInLiveRoom
            panel.exitListener = listener
            AppMethodBeat.o(66378)
            return panel
        }
    }

    // Chooses the exit button text and is copied into retainDataResource.typeOnly.
    private var isInLiveRoom: Boolean = true
    private var exitListener: OnInspireRetainClickListener? = null

    // Each method here opens with AppMethodBeat.i and calls AppMethodBeat.o with the same number
    // before every return, including early returns.
    private val liveListAdapter by lazy {
        AppMethodBeat.i(66401)
        RetainListAdapter().also {
            AppMethodBeat.o(66401)
        }
    }

    private val retainDataResource by lazy {
        AppMethodBeat.i(66419)
        RetainDataResource().also {
            AppMethodBeat.o(66419)
        }
    }

    // The grid has 2 spans, so an item with spanSize 1 takes half a row. A null item falls back to
    // 2 and takes the whole row.
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            AppMethodBeat.i(66420)
            val spanSize = (liveListAdapter.getItem(position) as HomeItemInfo?)?.spanSize ?: 2
            AppMethodBeat.o(66420)
            return spanSize
        }
    }

    // Returns this so it can be chained after newInstance. The values go into the lazily created
    // data resource, so they only apply to requests made after this call, starting with the first
    // one in initView.
    fun setFilter(index: String?, category: String? ): RetainListPanel {
        AppMethodBeat.i(66428)
        this.retainDataResource.index = index
        this.retainDataResource.categoryId = category
        AppMethodBeat.o(66428)
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_retain_list_panel
    }

    override fun initView() {
        AppMethodBeat.i(66432)
        // 设置列表
        liveListAdapter.apply {
            // Asks for the next page before the list end is reached.
            setPreLoadNumber(10)
            setLoadMoreView(XxqLoadMoreView())
            bindToRecyclerView(rlvRetainList)
        }
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            setSpanSizeLookup(this@RetainListPanel.spanSizeLookup)
        }
        rlvRetainList.layoutManager = gridLayoutManager
        rlvRetainList.addItemDecoration(LiveItemDecoration())
        // Paging comes from the adapter's load-more; the refresh layout only handles
        // pull-to-refresh.
        sRetainRefreshLayout.setEnableLoadMore(false)

        rlpBtnExit.text = if (isInLiveRoom) "退出直播间" else "退出APP"
        // Shown until the first refreshCallback receives a non-empty list.
        rlpEmptyLayout.visibility = View.VISIBLE

        // Listeners and callbacks must exist before initData starts the first request, or its
        // result would have nowhere to go.
        bindListeners()
        initData()
        retainDataResource.typeOnly = isInLiveRoom
        // Stores the current time in preferences as the moment this panel opened.
        LivePreference.getInstance().setInspireRetainOpenTime(System.currentTimeMillis())
        AppMethodBeat.o(66432)
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        AppMethodBeat.i(66438)
        observeBoxPanel()
        val userInfo = LiveUserManager.getInstance().liveUserInfo
        val username = userInfo.username
        rlpTopInvite.text = "${username}，不再看看嘛？"
        // true asks for a fresh first page; the result arrives through refreshCallback.
        addToComposite(retainDataResource.requestHomeLive(true))
        AppMethodBeat.o(66438)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(66429)
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.LiveFullScreenDialogStyle
        )
        AppMethodBeat.o(66429)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(66466)
        super.onDestroyView()
        AppMethodBeat.o(66466)
    }

    override fun onStart() {
        AppMethodBeat.i(66430)
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // Sets the dialog to the full screen width.
                params.width = LuxScreenUtil.getScreenWidth()
                window.attributes = params
                LuxStatusBarHelper.setupStatusBar(window)
            }
        }
        AppMethodBeat.o(66430)
    }

    /**
     * 停止加载更多的UI
     */
    private fun updateLoadMoreState() {
        AppMethodBeat.i(66446)
        // Ends the current load-more. If the resource reports the list has ended, the adapter is
        // also marked as finished so it stops asking for pages.
        liveListAdapter.loadMoreComplete()
        if (retainDataResource.ended) {
            liveListAdapter.loadMoreEnd(false)
        }
        AppMethodBeat.o(66446)
    }

    private fun observeBoxPanel() {
        AppMethodBeat.i(66440)
        // On success the box is shown, its countdown starts and type is set to 1. On failure the
        // box is hidden and type is 0. Both paths record the banner exposure after type is set.
        retainDataResource.requestTimeBoxPanel({ box, reward ->
            AppMethodBeat.i(66403)
            rlpTopBox?.visibility = View.VISIBLE
            showCountdown(box, reward)
            retainDataResource.type = 1
            retainDataResource.trackBannerExposure()
            AppMethodBeat.o(66403)
        }, {
            AppMethodBeat.i(66407)
            rlpTopBox?.visibility = View.GONE
            retainDataResource.type = 0
            retainDataResource.trackBannerExposure()
            AppMethodBeat.o(66407)
        })
        AppMethodBeat.o(66440)
    }

    private fun bindListeners() {
        AppMethodBeat.i(66434)
        this.closeSwipeLayout.setOnCloseSlideListener(object : HCLoseSlideLayout.OnCloseSlideListener{
            override fun onClose() {
                AppMethodBeat.i(66380)
                dismiss()
                AppMethodBeat.o(66380)
            }
        })
        // 刷新列表
        sRetainRefreshLayout.setOnRefreshListener {
            AppMethodBeat.i(66382)
            addToComposite(retainDataResource.requestHomeLive(true))
            AppMethodBeat.o(66382)
        }
        // 加载更多
        liveListAdapter.setOnLoadMoreListener({
            AppMethodBeat.i(66385)
            addToComposite(retainDataResource.requestHomeLive(false))
            AppMethodBeat.o(66385)
        }, rlvRetainList)
        // 刷新数据回调
        retainDataResource.refreshCallback = {
            AppMethodBeat.i(66389)
            rlpEmptyLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            liveListAdapter.setNewData(it)
            refreshList()
            updateLoadMoreState()
            AppMethodBeat.o(66389)
        }
        // 加载更多
        retainDataResource.loadMoreCallback = {
            AppMethodBeat.i(66393)
            liveListAdapter.addData(it)
            updateLoadMoreState()
            AppMethodBeat.o(66393)
        }
        // 条目点击
        liveListAdapter.setOnItemClickListener { adapter, view, position ->
            AppMethodBeat.i(66396)
            // The dialog is dismissed even when the tapped item is not a HomeItemInfo.
            val item = adapter.getItem(position)
            if (item != null && item is HomeItemInfo) {
                openRoom(item)
                retainDataResource.trackRoomClick(item)
            }
            dismiss()
            AppMethodBeat.o(66396)
        }
        // 退出按钮
        addToComposite(
            RxView.clicks(rlpBtnExit)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // throttleFirst drops repeat taps within 500 ms. Tracking runs before the
                    // listener is told and the dialog closes.
                    AppMethodBeat.i(66397)
                    retainDataResource.trackLoadExposure()
                    exitListener?.onExit()
                    dismiss()
                    AppMethodBeat.o(66397)
                }
        )
        // 换一部按钮
        addToComposite(
            RxView.clicks(rplBtnNext)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    AppMethodBeat.i(66398)
                    // With more than 6 items, only indices from 6 up to the end are picked; for
                    // example, size 10 gives 6 to 9. With 1 to 6 items any item can be picked, and
                    // an empty list gives null.
                    val target = if (liveListAdapter.data.size > 6){
                        liveListAdapter.data[Random.nextInt(6, liveListAdapter.data.size)]
                    } else if (liveListAdapter.data.isNotEmpty()){
                        liveListAdapter.data.random()
                    } else {
                        null
                    }
                    // A null or non-HomeItemInfo target shows a toast and leaves the dialog open.
                    if (target is HomeItemInfo) {
                        openRoom(target)
                        retainDataResource.trackRefreshExposure()
                        dismiss()
                    } else {
                        ToastUtil.showToast("请稍后重试")
                    }
                    AppMethodBeat.o(66398)
                }
        )
        AppMethodBeat.o(66434)
    }

    private fun openRoom(item: HomeItemInfo) {
        AppMethodBeat.i(66436)
        // A null or empty scheme leaves navigation out. Otherwise the flag is added with "&".
        item.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme?.let {
            if (it.isEmpty()) {
                AppMethodBeat.o(66436)
                return
            }
            ARouter.getInstance().build("${it}&withoutAlertDialog=true").navigation()
        }
        AppMethodBeat.o(66436)
    }

    override fun windowAnimations(): Int {
        return R.style.XxqDoricDialogRightAnimation
    }

    private fun refreshList() {
        AppMethodBeat.i(66444)
        // Stops the refresh spinner, then hands the list and adapter to the resource for its
        // initial scroll.
        sRetainRefreshLayout.finishRefresh()
        retainDataResource.triggerInitialScroll(rlvRetainList, liveListAdapter)
        AppMethodBeat.o(66444)
    }

    /**
     * 宝箱倒计时，定时刷新
     */
    private fun showCountdown(
        panelBox: TimeBoxPanelBox?,
        rewardInfo: TimeBoxPanelReward
    ) {
        AppMethodBeat.i(66442)
        // Without a box the reward views and timer are left untouched.
        if (null == panelBox) {
            AppMethodBeat.o(66442)
            return
        }
        rlpTopGift?.loadString(rewardInfo.image)
        rlpTopGiftName?.text = rewardInfo.name
        // Clamps the countdown to 0–3600 seconds; 4000 becomes 3600 and -5 becomes 0.
        val countdown = Math.min(3600, Math.max(0, panelBox.countdown))
        addToComposite(
            Flowable.intervalRange(
                0,
                (countdown + 1).toLong(),
                0,
                1000L,
                TimeUnit.MILLISECONDS
            )
                .map { s ->
                    AppMethodBeat.i(66410)
                    val remain = (countdown - s)
                    AppMethodBeat.o(66410)
                    remain
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Any>() {
                    override fun onResult(success: Boolean, remain: Any?) {
                        AppMethodBeat.i(66415)
                        onTick(success, remain as Long?)
                        AppMethodBeat.o(66415)
                    }

                    private fun onTick(success: Boolean, remain: Long?) {
                        AppMethodBeat.i(66414)
                        // A null value counts as zero and so also triggers a new panel request.
                        val remains = remain ?: 0L
                        if (remains >= 0) {
                            // Minutes and seconds as two digits: 125 shows "02" and "05", and 3600
                            // shows "60" and "00".
                            rlpTopTimeText1?.text = String.format("%02d", (remains / 60))
                            rlpTopTimeText2?.text = String.format("%02d", (remains % 60))
                        }
                        if (remains == 0L) {
                            // At zero the panel is requested again; a successful response starts a
                            // new countdown.
                            observeBoxPanel()
                        }
                        AppMethodBeat.o(66414)
                    }
                })
        )
        AppMethodBeat.o(66442)
    }

    // Called only from the exit button, just before the dialog dismisses.
    interface OnInspireRetainClickListener {
        fun onExit()
    }
}
