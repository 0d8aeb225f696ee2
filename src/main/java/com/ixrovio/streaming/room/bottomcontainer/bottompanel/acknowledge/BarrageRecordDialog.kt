/*
 * Shows a paged list of barrage records in a dialog, with pull-to-refresh and load-more. The
 * shared loadState field tells requestRecords which anchor to send. It also tells handleResult and
 * finishLoad whether to replace rows and close the refresh header, or to append rows and close the
 * load-more footer. The anchor from each response is stored and sent with the next load-more
 * request, and each request is registered through addToComposite.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.constant.RefreshState
import com.velvatra.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.stm_dialog_barrage_record.*

class BarrageRecordDialog : BaseBarrageDialog() {

    /**
     * 初始进房间首次加载 loadState 为 FIRST
     * 下拉刷新 loadState 为 REFRESH
     * 上拉加载 loadState 为 LOAD_MORE
     */
    private var loadState = LoadState.FIRST

    // Paging cursor taken from the latest non-null result; it starts at "0", so the first load
    // asks for the same page a refresh does.
    private var anchor = "0"
    private val barrageRecordAdapter by lazy { BarrageRecordAdapter() }

    override fun getLayoutId(): Int = R.layout.stm_dialog_barrage_record

    // Registered as the adapter's load-more callback in initList; it switches to LOAD_MORE before
    // requesting so the response is appended rather than replacing rows.
    private val loadMoreListener: () -> Unit = {
        loadState = LoadState.LOAD_MORE
        requestRecords()
    }

    // The list and its listeners are wired before requestRecords, so the first response, handled
    // with loadState FIRST, finds the adapter already attached.
    override fun initView2() {
        initContainer()
        initTitleBar()
        initList()
        requestRecords()
    }

    private fun initContainer() {
        containerView.easyBackground(16f, 16f, 0f, 0f, R.color.lux_c12)
    }

    private fun initTitleBar() {
        titleBar
                .setLeftItem(BarrageTitleBar.Item().apply { iconRes = R.string.live_close_icon })
                .setLeftClick {
                    dismiss()
                }.setCenterItem(BarrageTitleBar.Item().apply { textRes = R.string.stm_session_barrage_record })
    }

    private fun initList() {
        barrageRecordAdapter.setOnLoadMoreListener(loadMoreListener, rvBarrageRecord)

        rvBarrageRecord.adapter = barrageRecordAdapter

        smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh requests from the initial anchor, so it fetches the first page
                // again, just like the first load.
                loadState = LoadState.REFRESH
                requestRecords()
            }
        })
    }

    // Runs on an error or a null result: a LOAD_MORE request only closes the footer, while FIRST
    // and REFRESH stop the refresh header and re-check the empty view.
    private fun finishLoad() {
        if (loadState == LoadState.LOAD_MORE) {
            barrageRecordAdapter.loadMoreComplete()
        } else {
            stopRefreshing()
            updateEmptyView()
        }
    }

    private fun stopRefreshing() {
        // Finishes only while a refresh is in progress; the first load also passes through here
        // without any pull gesture.
        if (smartRefresh.state == RefreshState.Refreshing) {
            smartRefresh.finishRefresh()
        }
    }


    private fun requestRecords() {
        addToComposite(
                StreamApi.getBarrageRecords(if (loadState == LoadState.REFRESH) "0" else anchor).subscribeWith(object : XxqResultSubscriber<BarrageRecordResult?>() {
                    override fun onSuccesses(t: BarrageRecordResult?) {
                        handleResult(t)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        finishLoad()
                    }
                })
        )
    }

    private fun handleResult(result: BarrageRecordResult?) {
        // A null result keeps the current anchor and rows and closes the active loading indicator.
        if (result == null) {
            finishLoad()
            return
        }
        // Stored before the branch, so the next load-more continues from this page whichever state
        // produced it.
        anchor = result.anchor.stringOrEmpty

        when (loadState) {
            LoadState.FIRST, LoadState.REFRESH -> {
                stopRefreshing()
                barrageRecordAdapter.setNewData(result.list)
                updateEmptyView()
            }
            LoadState.LOAD_MORE -> {
                val list = result.list
                // A null or empty page on load-more adds nothing and keeps the rows already shown.
                if (!list.isNullOrEmpty()) {
                    barrageRecordAdapter.addData(list)
                }
            }
            else -> {}
        }
        // Load-more stays enabled until the result's end flag reports the last page.
        barrageRecordAdapter.setEnableLoadMore(!result.end.booleanOrFalse)
        barrageRecordAdapter.loadMoreComplete()
    }

    private fun updateEmptyView() {
        // Reads the adapter's rows after setNewData, so the empty view follows what the list
        // actually holds.
        val empty = barrageRecordAdapter.data.isEmpty()
        emptyView.visibleOrGone(empty)
    }
}
