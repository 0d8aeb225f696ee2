/*
 * Shows the system notification list: a toolbar with a back item and a title, above a
 * pull-to-refresh RecyclerView whose rows come from SystemNotifyListAdapter. initView wires things
 * in a fixed order. It gets NotifiesViewModel, builds the list around the view model's notices,
 * creates the exposure-tracking helper over that list, subscribes to the view model's LiveData,
 * clears the system session's red point and requests page 1. From then on the view model drives
 * the screen: emptyState toggles the empty view, and refreshEvent ends the refresh spinner and
 * redraws the list. Taps on a row's check-now button route to the notice's link and record a click
 * event.
 */
package com.ixrovio.im.notification

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.helper.NotifyTraceExposeHelper
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-2CG72BBB")
@Route(path = "/notify/system")
class SystemNotifiesActivity : UniverseBaseActivity() {

    /**
     * Set in initView through ViewModelProvider, so it outlives configuration changes. Every use
     * goes through ?., so calls made before initView do nothing.
     */
    var viewModel: NotifiesViewModel? = null

    /**
     * Built in initList and bound to rlvNoticeList. The observers and the trace helper reach the
     * list through this field.
     */
    var listAdapter: SystemNotifyListAdapter? = null

    /**
     * Created in initView after initList, so it receives a non-null adapter. The observers pause,
     * start and release tracking through it.
     */
    var traceHelper: NotifyTraceExposeHelper? = null

    /**
     * Property initializers and init blocks run in declaration order, so this block and the one
     * after title bracket the evaluation of title's default.
     */
    init {
        AppMethodBeat.i(20122) //SystemNotifiesActivity.<init>
    }

    @JvmField
    @Autowired(name = "notifyTitle")
    var title: String = ResourceUtil.getString(R.string.im_system_notification_text)

    init {
        AppMethodBeat.o(20122) //SystemNotifiesActivity.<init>
    }

    /**
     * 更新空页面
     */
    fun updateEmptyView() {
        // When the dispatcher reports the call as supported, the method returns at once and none
        // of the body runs. The same guard heads the other methods and callbacks in these files.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9798, 2).isSupported) return
        AppMethodBeat.i(19800) //SystemNotifiesActivity.updateEmptyView
        // The empty layout is attached here but kept hidden. It is shown only when the emptyState
        // observer below receives true.
        listAdapter?.setEmptyView(R.layout.im_system_notice_empty_layout)
        listAdapter?.isUseEmpty(false)
        AppMethodBeat.o(19800) //SystemNotifiesActivity.updateEmptyView
    }

    fun observeViewModel() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9798, 3).isSupported) return
        AppMethodBeat.i(20120) //SystemNotifiesActivity.observeViewModel
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel?.emptyState?.observe(this, object : Observer<Boolean> {
            override fun onChanged(emptyState: Boolean) {
                AppMethodBeat.i(19777)
                onEmptyStateChanged(emptyState)
                AppMethodBeat.o(19777)
            }

            private fun onEmptyStateChanged(emptyState: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(emptyState), this, false, 9795, 0).isSupported) return
                AppMethodBeat.i(19780) //SystemNotifiesActivity$observeViewModel$1.onChanged
                listAdapter?.isUseEmpty(emptyState)
                // Tracking is paused on every emptyState emission, true or false. It resumes only
                // in the refresh observer below, and only when the anchor is null or empty.
                traceHelper?.pauseTracking()
                AppMethodBeat.o(19780) //SystemNotifiesActivity$observeViewModel$1.onChanged
            }
        })

        viewModel?.refreshEvent?.observe(this, object : Observer<Void> {
            override fun onChanged(ignore: Void?) {
                AppMethodBeat.i(19784)
                onDataRefreshed(ignore)
                AppMethodBeat.o(19784)
            }

            private fun onDataRefreshed(ignore: Void?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(ignore), this, false, 9796, 0).isSupported) return
                AppMethodBeat.i(19786) //SystemNotifiesActivity$observeViewModel$2.onChanged
                // Tracking restarts only when the view model's anchor is null or empty. With any
                // other anchor, tracking stays in whatever state it had.
                if (viewModel?.anchor.isNullOrEmpty()){
                    traceHelper?.startTracking()
                }
                findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishRefresh()
                // The event carries no data, so the whole list is redrawn from the notices list
                // the adapter received in initList.
                listAdapter?.notifyDataSetChanged()
                AppMethodBeat.o(19786) //SystemNotifiesActivity$observeViewModel$2.onChanged
            }
        })
        AppMethodBeat.o(20120) //SystemNotifiesActivity.observeViewModel
    }

    override fun getLayoutId(): Int = R.layout.im_activity_notify_list

    fun initList() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9798, 1).isSupported) return
        AppMethodBeat.i(19797) //SystemNotifiesActivity.initList
        // The third argument reverses the layout, so adapter position 0 sits at the bottom and
        // later items stack above it.
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, true)
        findViewById<RecyclerView>(R.id.rlvNoticeList).layoutManager = layoutManager
        // The adapter takes the view model's notices list, so viewModel must already be set, as
        // initView does before calling this.
        listAdapter = SystemNotifyListAdapter(viewModel?.notices)
        listAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rlvNoticeList))
        // Fires only for child views the adapter registered in bindItem, which registers only
        // tvCheckNow.
        listAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 9793, 0).isSupported) return
                AppMethodBeat.i(19768) //SystemNotifiesActivity$initList$1.onItemChildClick
                if (view.id ==R.id.tvCheckNow){
                    val dataObject = adapter?.getItem(position)
                    val dataObj = if (dataObject is NoticeBaseInfo) { dataObject } else { null }
                    var url:String? = null
                    if (null != dataObj){
                        // The pattern's link wins. The notice's own url is used when pattern or
                        // linkUrl is null: with linkUrl "a" and url "b" the route is "a", and with
                        // no pattern it is "b".
                        url = dataObj.pattern?.linkUrl?:dataObj.url
                    }
                    ARouter.getInstance().build(url).navigation()
                    // The click event is recorded after navigation starts, with trace params built
                    // from the same notice.
                    YppTracker.trackClickWithParams("ElementId-GHF8D9GF", "PageId-2CG72BBB", traceHelper?.buildTraceParams(dataObj))
                }
                AppMethodBeat.o(19768) //SystemNotifiesActivity$initList$1.onItemChildClick
            }
        })
        findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshed: RefreshLayout) {
                onDataRefresh(refreshed)
            }

            private fun onDataRefresh(refreshed: RefreshLayout) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshed), this, false, 9794, 0).isSupported) return
                AppMethodBeat.i(19773) //SystemNotifiesActivity$initList$2.onRefresh
                // A pull always reloads page 1. Load-more is switched off below, so this screen
                // requests no other page.
                viewModel?.loadNotices(1)
                AppMethodBeat.o(19773) //SystemNotifiesActivity$initList$2.onRefresh
            }
        })
        findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
        // Runs after the adapter exists, because updateEmptyView works through listAdapter.
        updateEmptyView()
        AppMethodBeat.o(19797) //SystemNotifiesActivity.initList
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9798, 0).isSupported) return
        AppMethodBeat.i(19794) //SystemNotifiesActivity.initView
        super.initView()
        // Toolbar item 1 on the left acts as back. The title is either the injected extra or the
        // resource default.
        findViewById<XxqLuxToolbar>(R.id.notifyListToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 9797, 0).isSupported) return
                        AppMethodBeat.i(19790) //SystemNotifiesActivity$initView$1.onClick
                        onBackPressed()
                        AppMethodBeat.o(19790) //SystemNotifiesActivity$initView$1.onClick
                    }
                }))
                .setTitleBold(true)
                .setTitleText(title)
        findViewById<LinearLayoutCompat>(R.id.llNotifyList).setBackgroundColor(Color.parseColor("#F8F8F8"))
        // The order below matters. initList needs viewModel for the notices list. The trace helper
        // needs listAdapter from initList. The observers read traceHelper, so it exists before
        // they attach. The first load is requested last.
        viewModel = ViewModelProvider(this).get(NotifiesViewModel::class.java)
        initList()
        traceHelper = NotifyTraceExposeHelper(findViewById(R.id.rlvNoticeList), listAdapter)
        observeViewModel()
        // Clears the unread marker for the system notification session before the first page
        // loads.
        viewModel?.clearRedPoint(NotifySessionIdManager.getSystemSessionId())
        viewModel?.loadNotices(1)
        AppMethodBeat.o(19794) //SystemNotifiesActivity.initView
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9798, 4).isSupported) return
        AppMethodBeat.i(20121) //SystemNotifiesActivity.onDestroy
        super.onDestroy()
        // Tracking is released after the base class has run its own destroy steps.
        traceHelper?.releaseTracking()
        AppMethodBeat.o(20121) //SystemNotifiesActivity.onDestroy
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 9798, 7).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
