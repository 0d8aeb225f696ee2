/*
 * Shows interaction notices in a list backed by the notices field, which the adapter holds.
 * initView sets up the toolbar and adapter, clears the unread counts of both like sessions and
 * loads the first page. Pull-to-refresh resets anchor and loads again. Each successful load sets
 * row types, updates the list and anchor and stops the refresh spinner, as a failed load also
 * does.
 */
package com.ixrovio.im.notification

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.InteractNotifyList
import com.ixrovio.im.data.bean.NoticeInfo
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.recent.RedPointManager
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.SmartRefreshLayout

/**
 * 互动消息: the interaction notices (comments, likes, follows) of the like sessions, newest page
 * first, pulled again on refresh.
 */
@Route(path = "/notify/interact")
class InteractionNotifyActivity : UniverseBaseActivity() {

    private val notices = ArrayList<NoticeInfo>()

    private var listAdapter: InteractionListAdapter? = null

    /**
     * The page cursor: empty means the next load is the first page, whose result replaces the
     * list.
     */
    private var anchor: String? = ""

    override fun getLayoutId(): Int = R.layout.im_activity_interaction_notify

    override fun initView() {
        super.initView()
        val title = intent.getStringExtra("notifyTitle")
        findViewById<XxqLuxToolbar>(R.id.toolBar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { onBackPressed() }))
            .setTitleBold(true)
            .setTitleText(if (TextUtils.isEmpty(title)) "互动消息" else title)
        findViewById<RecyclerView>(R.id.rlv_notice_list).layoutManager = LinearLayoutManager(this)
        listAdapter = InteractionListAdapter(notices)
        listAdapter?.bindToRecyclerView(findViewById(R.id.rlv_notice_list))
        listAdapter?.setEmptyView(R.layout.im_system_notice_empty_layout)
        // The empty view stays off until a load finishes, so an empty list does not show it before
        // data arrives.
        listAdapter?.isUseEmpty(false)
        findViewById<SmartRefreshLayout>(R.id.rf_layout).setOnRefreshListener {
            anchor = ""
            loadNotices()
        }
        // With load-more off, only initView and refresh call loadNotices, and both start from an
        // empty anchor, so each load fetches the first page.
        findViewById<SmartRefreshLayout>(R.id.rf_layout).setEnableLoadMore(false)
        RedPointManager().clearUnread(NotifySessionIdManager.getLikeSessionId())
        RedPointManager().clearUnread(NotifySessionIdManager.getSecondLikeSessionId())
        loadNotices()
    }

    private fun loadNotices() {
        register(IMBusinessApi.getInteractNotifyList(anchor, 20).subscribeWith(object : XxqResultSubscriber<InteractNotifyList>() {
            override fun onSuccesses(model: InteractNotifyList?) {
                super.onSuccesses(model)
                // The first page replaces the list; later pages are appended.
                if (TextUtils.isEmpty(anchor)) {
                    notices.clear()
                }
                model?.list?.let {
                    // Row types are set before the notices are added, so getItemType already holds
                    // the right layout when the adapter reads it.
                    InteractionListAdapter.markLocalNoticeTypes(it)
                    notices.addAll(it)
                }
                // A response without an anchor keeps the previous cursor.
                anchor = model?.anchor ?: anchor
                listAdapter?.isUseEmpty(notices.isEmpty())
                listAdapter?.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.rf_layout).finishRefresh()
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                // A failure also stops the spinner and leaves the list as it was.
                findViewById<SmartRefreshLayout>(R.id.rf_layout).finishRefresh()
            }
        }))
    }
}
