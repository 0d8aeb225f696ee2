/*
 * Shows the users that match a search keyword in a paged list. initView injects the keyword,
 * builds the toolbar and adapter, subscribes to three SearchViewModel LiveData streams, and then
 * starts the first search. Every response appends users and decides whether load-more stays on;
 * later pages are requested through searchSecondary. Row taps open a profile page and send a
 * tracking event. Avatar taps may follow a live scheme instead. The follow button flips the row's
 * follow state straight away, asking for confirmation only when unfollowing.
 */
package com.selmebex.search

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.selmebex.search.data.response.SearchResponse
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlin.jvm.JvmField

@PageId(name = "PageId-4G955A97")
@Route(path = "/search/relatedUser")
class SearchRelatedUserActivity : UniverseBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set in initView. Every use goes through ?., so calls made before initView do nothing.
     */
    private var viewModel: SearchViewModel? = null

    @JvmField
    @Autowired(name = "keyword")
    var keyword: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.sc_search_relate_user
    }

    override fun initView() {
        super.initView()
        // Must run before startNewLiveSearch at the end of this method, or the first search
        // would use the default keyword.
        ARouter.getInstance().inject(this)
        val luxToolbar = findViewById<XxqLuxToolbar>(R.id.luxToolbar)
        luxToolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { onBackPressed() })).setTitleBold(true).setTitleText("相关用户")

        // Scoped to this activity, so the same SearchViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get<SearchViewModel>(SearchViewModel::class.java)
        setupRecyclerView()
        observeViewModel()
        viewModel?.startNewLiveSearch(keyword)
    }

    private fun observeViewModel() {
        // Both the first-search stream and the update stream feed appendUsers, so both add to the
        // same list. secondLoadError only stops the load-more spinner and leaves the list and the
        // load-more flag unchanged.
        viewModel?.liveSearchResponse?.observe(this, Observer { response -> appendUsers(response) })
        viewModel?.responseUpdates?.observe(this, Observer { response -> appendUsers(response) })
        viewModel?.secondLoadError?.observe(this, Observer { finishLoadMore() })
    }


    /**
     * Only appendUsers adds to this list and nothing here clears it, so every observed response
     * adds to what is already shown.
     */
    private val userList: ArrayList<SearchUserInfo> = ArrayList<SearchUserInfo>()
    /**
     * Built on the first read of userAdapter, which happens in setupRecyclerView.
     */
    private val adapterLazy = lazy {
        SearchUserAdapter(userList)
    }

    private val userAdapter: SearchUserAdapter
        get() = adapterLazy.value

    fun setupRecyclerView() {
        userAdapter.setHeaderFooterEmpty(false, true)
        findViewById<RecyclerView>(R.id.rlvSearchUserList).adapter = userAdapter
        userAdapter.setOnLoadMoreListener(this, findViewById(R.id.rlvSearchUserList))
        // Stays off until a response reports that more pages exist (see appendUsers).
        userAdapter.setEnableLoadMore(false)
        userAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View?, position: Int) {
                // The adapter position is also sent as the tracked "position", as a string.
                val item = adapter.data[position]
                if (item is SearchUserInfo) {
                    ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", item.uid).navigation(this@SearchRelatedUserActivity) // 进入 个人页面
                    // Tracking carries the target uid, the row index, the username as
                    // searchContent and a fixed isRecommend of "-1".
                    var mapExt = HashMap<String, String>()
                    mapExt["targetUid"] = item.uid
                    mapExt["position"] = "$position"
                    mapExt["isRecommend"] = "-1"
                    mapExt["searchContent"] = item.username
                    YppTracker.trackClickWithParams("ElementId-6B3C6696", "PageId-4G955A97", mapExt)
                }
            }
        })
        userAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position)
                // Items that are not SearchUserInfo are ignored for child clicks.
                val userInfo: SearchUserInfo? = if (item is SearchUserInfo) {
                    item
                } else {
                    null
                }
                userInfo?.also { u ->
                    when (view.id) {
                        R.id.ivAvatar -> {
                            // 头像跳转到直播间, 如果没有跳过直播间 那么和其他跳转到个人页面
                            if (u.isLivingOrLinking()) {
                                // A non-empty scheme routes through ARouter to that path. Without
                                // one, a live user falls back to the profile page, the same as a
                                // user who is not live.
                                if (!TextUtils.isEmpty(u.userStatusInfo?.scheme)) {
                                    ARouter.getInstance().build(u.userStatusInfo?.scheme).navigation(this@SearchRelatedUserActivity)
                                } else {
                                    ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", u.uid).navigation()
                                }

                            } else {
                                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", u.uid).navigation()
                            }
                        }
                        R.id.luxFollow -> {
                            handleFollow(u, adapter, position)
                        }
                    }
                }
            }
        })
    }

    /**
     * A user who is not logged in only has their session cleared, and nothing else happens.
     * Following takes effect in the row as soon as followUser is called, not after any result.
     * Unfollowing first shows a confirmation dialog, and cancelling it changes nothing.
     */
    private fun handleFollow(info: SearchUserInfo, adapter: BaseQuickAdapter<Any?, BaseViewHolder>, position: Int) {
        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn()) {
            AccountService.getInstance().clearSession()
            return
        }
        if (info.isFollow) {
            LuxAlertDialog.Builder(this).setTitle("确定要取消关注该用户吗?").setNegativeButton("取消", UnfollowCancelListener).setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    viewModel?.unfollowUser(info.uid)
                    // The row's model is changed in place and then only that position is redrawn.
                    info.isFollow = false
                    adapter.notifyItemChanged(position)
                    dialog?.dismiss()
                }
            }).show()
        } else {
            viewModel?.followUser(info.uid)
            info.isFollow = true
            adapter.notifyItemChanged(position)
        }
    }


    /**
     * Example: 20 users with lastUser=false turn load-more on, remove the footer, append all 20
     * and stop the spinner. With lastUser=true, load-more turns off and the no-more footer is
     * added. A null user list changes nothing and does not stop the spinner.
     */
    private fun appendUsers(response: SearchResponse) {
        val liveUsers = response.user
        if (liveUsers != null) {
            val hasMore = !response.lastUser
            userAdapter.setEnableLoadMore(hasMore)
            updateFooter(!hasMore)
            userList.addAll(liveUsers)
            userAdapter.notifyDataSetChanged()
            finishLoadMore()
        }
    }

    private fun updateFooter(isNotMore: Boolean) {
        if (isNotMore) {
            //如果 footer已经显示了就不要重复显示
            if (userAdapter.footerLayoutCount == 0) {
                userAdapter.addFooterView(NoMoreBottomView(this, null))
            }
        } else {
            userAdapter.removeAllFooterView()
        }
    }

    private fun finishLoadMore() {
        userAdapter.loadMoreComplete()
    }

    override fun onLoadMoreRequested() {
        // Uses searchSecondary; initView starts with startNewLiveSearch.
        viewModel?.searchSecondary(keyword)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
