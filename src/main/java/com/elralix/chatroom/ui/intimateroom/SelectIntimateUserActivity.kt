/*
 * Lets the user pick an online member of the current chat room for intimate mode, invite a friend
 * through a share flow, or skip the choice. initContentView requests the first page of online
 * users from OnlineListViewModel with anchor "0". The load-more listener requests later pages with
 * the anchor saved from the previous response, and one LiveData observer renders every page.
 * Picking a user, skipping, or a successful share result each call
 * SwitchIntimateViewModel.switchIntimateMode, and the screen closes once switchSuccess emits true.
 */
package com.elralix.chatroom.ui.intimateroom

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.ui.onlinelist.OnlineListViewModel
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel.ChatroomOnlineUser
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.zedui.widget.loading.NONOLoadingView
import com.velvatra.tracker.YppTracker

class SelectIntimateUserActivity : BaseChatroomActivity() {
    companion object {
        /**
         * Request code for the share contact picker; onActivityResult acts only on results
         * carrying this code.
         */
        const val REQUEST_CODE_SHARE = 66
        const val PAGE_SIZE = 20
        /**
         * Anchor for the first page; the observer compares nextAnchor against it to tell the first
         * load from later pages.
         */
        const val START_ANCHOR = "0"
    }

    private val onlineListViewModel: OnlineListViewModel by lazy {
        ViewModelProvider(this).get(OnlineListViewModel::class.java)
    }

    private val switchIntimateViewModel: SwitchIntimateViewModel by lazy {
        ViewModelProvider(this).get(SwitchIntimateViewModel::class.java)
    }
    /**
     * Users already added to the adapter, used to drop repeats from later pages; it only grows
     * while it holds fewer than 80 users.
     */
    private val onlineUsers = mutableListOf<ChatroomOnlineUser>()

    /**
     * Paging cursor sent with each load; it stays "0" until a response carries a non-null anchor.
     */
    private var nextAnchor: String = START_ANCHOR

    private val onlineUserAdapter: OnlineUserAdapter by lazy {
        // Starts empty; the first non-empty page replaces its data through setNewData, and the
        // header added in initView stays above the items.
        OnlineUserAdapter(mutableListOf<ChatroomOnlineUser>())
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_select_intimate_user
    }

    override fun initView() {
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.tvBack))

        // Pull-to-refresh is off, so load-more is the only paging gesture.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        val nonoLoadingView = findViewById<NONOLoadingView>(R.id.loadingView)
        nonoLoadingView.tipText.visibility = View.GONE

        findViewById<RecyclerView>(R.id.rvUserList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvUserList).adapter = onlineUserAdapter
        onlineUserAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.chatroom_layout_select_intimate_user_header, null))

        initListeners()
        observeViewModels()
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvInviteFriend).setOnClickListener {
            // Guards against repeated taps starting several share-info requests.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            switchIntimateViewModel.loadShareInfo(ChatRoomDriver.instance?.getRoomId().orEmpty())
        }
        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            // Skip switches the mode with an empty target uid.
            switchIntimateViewModel.switchIntimateMode(ChatRoomDriver.instance?.getRoomId().orEmpty(), 1, "")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            onlineListViewModel.loadOnlineUsers(ChatRoomDriver.instance?.getRoomId().orEmpty(), nextAnchor, PAGE_SIZE)
        }
        onlineUserAdapter.setOnItemClickListener { adapter, _, position ->
            if (FastClickLimitUtil.isFastClick()) return@setOnItemClickListener
            NewDialogUtil.showDialog(
                this, "选择该好友加入亲密模式？", "确定后将清退房间的其他用户",
                "确定", "取消"
            ) { dialog, action ->
                if (action == NewDialogUtil.DialogAction.POSITIVE) {
                    dialog?.dismiss()
                    val item = adapter.data[position] as ChatroomOnlineUser
                    // Switches with the chosen user's uid, then records the click with the room
                    // and target uid.
                    switchIntimateViewModel.switchIntimateMode(ChatRoomDriver.instance?.getRoomId().orEmpty(), 1, item.uid.orEmpty())
                    YppTracker.trackClickWithParams("ElementId-BFAA62D2", "PageId-58F7722D", hashMapOf("roomId" to ChatRoomDriver.instance?.getRoomId().orEmpty(), "targetUid" to item.uid.orEmpty()))
                } else {
                    dialog?.dismiss()
                }
            }
        }
    }


    private fun observeViewModels() {
        // Tied to this activity's lifecycle, so the observer is removed when the activity is
        // destroyed and no longer holds a reference to it.
        onlineListViewModel.listLiveData.observe(this) {
            val loadingView = findViewById<NONOLoadingView>(R.id.loadingView)
            // The loading view and the load-more spinner are cleared for every response, including
            // null, so neither is left running.
            loadingView.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

            // A null response disables load-more and shows llError while hiding llEmpty.
            if (it == null) {
                showEmptyView()
                return@observe
            }

            // An empty first page disables load-more and shows llEmpty instead.
            if (TextUtils.equals(START_ANCHOR, nextAnchor) && (it.list.isNullOrEmpty())) {//首次加载
                showErrorView()
                return@observe
            }

            if (!it.list.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE

                // Leave the current user out of the list
                val mAdapterList = it.list!!.filter { item ->
                    !TextUtils.equals(ChatRoomUserManager.instance.getUid(), item.uid)
                }

                // Example: with 75 users stored, a page of 20 containing 3 repeats adds 17, giving
                // 92. From then on, pages are appended without the repeat check and onlineUsers
                // stops growing.
                if (onlineUsers.size < 80) {
                    if (TextUtils.equals("0", nextAnchor)) {
                        // If the first page held only the current user, the filtered list is empty
                        // and the llEmpty view is shown.
                        if (mAdapterList.isNotEmpty()) {
                            onlineUserAdapter.setNewData(mAdapterList)
                            onlineUsers.addAll(mAdapterList)
                        } else showErrorView()
                    } else {
                        val filterUserList = mutableListOf<ChatroomOnlineUser>()
                        // contains relies on ChatroomOnlineUser equality to spot users already
                        // shown.
                        mAdapterList.forEach { item ->
                            if (!onlineUsers.contains(item)) filterUserList.add(item)
                        }
                        onlineUserAdapter.addData(filterUserList)
                        onlineUsers.addAll(filterUserList)
                    }
                } else {
                    onlineUserAdapter.addData(mAdapterList)
                }
            }

            // A null anchor leaves the previous one in place, so the next load-more repeats the
            // same cursor.
            if (it.anchor != null) {
                nextAnchor = it.anchor!!
            }

            // On the last page, paging is shut off so no further load-more requests are made.
            if (it.end) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
                    this.finishLoadMore()
                    this.setNoMoreData(true)
                    this.setEnableLoadMore(false)
                }
            }
        }

        switchIntimateViewModel.switchSuccess.observe(this) {
            // Only a true value closes the screen; false or null leave it open.
            if (it == true) finish()
        }

        switchIntimateViewModel.shareJson.observe(this) {
            // When non-empty share data arrives, it opens the contact picker for a result under
            // REQUEST_CODE_SHARE.
            if (!TextUtils.isEmpty(it)) {
                ARouter.getInstance().build("/share/selectlastestcontactforintimate").withString("shareToApp", it)
                    .navigation(this as Activity?, REQUEST_CODE_SHARE)
            }
        }
    }

    override fun initContentView() {
        // Initial request; nextAnchor is still START_ANCHOR here, so the observer treats the
        // response as the first page.
        onlineListViewModel.loadOnlineUsers(ChatRoomDriver.instance?.getRoomId().orEmpty(), nextAnchor, PAGE_SIZE)
    }

    /**
     * Shows llError and hides llEmpty; the null-response branch of the observer calls this.
     */
    private fun showEmptyView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llError).visibility = View.VISIBLE
    }

    /**
     * Shows llEmpty and hides llError; the observer calls this when the first page is empty.
     */
    private fun showErrorView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llError).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful share, the uid returned by the picker is only tracked. The mode
        // switch is sent with an empty target uid, as with skip.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SHARE) {
            val uid = data?.getStringExtra("uid")
            YppTracker.trackClickWithParams("ElementId-A2DFHG27", "PageId-58F7722D", hashMapOf("roomId" to ChatRoomDriver.instance?.getRoomId().orEmpty(), "targetUid" to uid.orEmpty()))

            switchIntimateViewModel.switchIntimateMode(ChatRoomDriver.instance?.getRoomId().orEmpty(), 1, "")
        }
    }

}
