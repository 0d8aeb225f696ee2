/*
 * Shows the recent-conversation list and keeps its rows, connection-status text, gaming-room row
 * and push-notice header in step with RecentViewModel. initData3 creates the view model, then
 * builds the views, the list and the observers; the LiveData observers push session, status and
 * gaming-room changes into RecentContactAdapter. Visibility and resume events trigger reloads and
 * a one-shot network check. Row taps and long presses either open a notice page or chat, or change
 * the session through the view model. When PatchDispatcher.dispatch reports isSupported, each
 * method returns at once, using the dispatcher's result where it has a return value.
 */
package com.ixrovio.im.recent

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baseim.sp.IMSpUtil
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.im.IMUtil
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.GamingLiveRoomInfo
import com.ixrovio.im.data.bean.GamingLiveRoomItemBean
import com.ixrovio.im.event.DismissEvent
import com.ixrovio.im.event.ToP2pChatEvent
import com.ixrovio.im.event.ToStrangerListFragmentEvent
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.helper.SessionChangeManager
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.im.util.IMEnvironmentUtil
import com.ixrovio.im.view.NotifyHeaderView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.extensions.isSameDay
import com.mivomex.common.util.NetworkUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setMarginTop
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新版消息列表页
 */
@PageId(name = "PageId-85BDC88A")
class NewRecentContactsFragment : UniverseBaseFragmentV2() {
    /**
     * 私信列表ViewModel
     */
    private var viewModel: RecentViewModel? = null

    /**
     * 私信列表Adapter
     */
    private var adapter: RecentContactAdapter? = null

    /**
     * 待刷新条目
     */
    private var pendingRecent: RecentContactsWrapper? = null

    /**
     * 状态文字(已连接,同步中等)
     */
    private var statusView: TextView? = null

    /**
     * Read from the "FROM" argument in initView; only the value "IMMain" selects the embedded
     * layout and gaming-room handling, and any other value, null included, selects the standalone
     * toolbar.
     */
    private var from: String? = null

    /**
     * Time of the last forced session load; starting at 0 makes the first check in
     * onFragmentVisible count as timed out.
     */
    private var lastLoadTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.im_fragment_conversation
    }

    /**
     * AppMethodBeat.i and AppMethodBeat.o bracket each method body here, and every early return
     * calls o with the same id as the opening i.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20831)
        super.initView()
        from = arguments?.getString("FROM")
        // Embedded case: the toolbar is hidden, tvLeft shows the connection status, and the first
        // list row may be updated with gaming rooms.
        if (from == "IMMain") {
            statusView = requireView().findViewById(R.id.tvLeft)
            requireView().findViewById<RelativeLayout>(R.id.rlToolbar).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlToolbar).setMarginTop(LuxScreenUtil.dp2px(24F))

            // viewModel must already be assigned, as initData3 does before calling initView;
            // otherwise the safe call skips the observer.
            observeGamingRooms()
        } else {
            // Standalone case: tvCentre shows the status text, and tvLeft becomes an icon-font
            // button that posts DismissEvent.
            requireView().findViewById<RelativeLayout>(R.id.rlToolbar).setMarginTop(0)
            requireView().findViewById<TextView>(R.id.tvCentre).visibility = View.VISIBLE
            statusView = requireView().findViewById(R.id.tvCentre)
            statusView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            requireView().findViewById<TextView>(R.id.tvLeft)?.setTextColor(resources.getColor(R.color.lux_c2))

            requireView().findViewById<TextView>(R.id.tvLeft).setText(R.string.llux_xe6bd)
            IconFontUtils.applyIconFont(
                requireView().findViewById(R.id.tvLeft)
            )
            requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 9839, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(20756)
                EventBus.getDefault().post(DismissEvent())
                AppMethodBeat.o(20756)
            }
        }
        AppMethodBeat.o(20831)
    }

    override fun initData3() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20826)
        // The view model must exist before initView, initRecyclerView and observeSessionState run,
        // because all of them reach it through safe calls that would silently do nothing.
        viewModel = ViewModelProvider(this).get(RecentViewModel::class.java)
        initView()
        // The list is set up before the observers, so the first session or status update always
        // finds an adapter.
        initRecyclerView()
        observeSessionState()
        initNotifyHeader()
        AppMethodBeat.o(20826)
    }

    override fun isVisibleJobEnabled() = true

    override fun onFragmentVisible() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 2).isSupported) {
            return
        }
        AppMethodBeat.i(20832)
        super.onFragmentVisible()
        // Example: last forced load at t and the fragment visible again at t + 30 s gives false,
        // so loadSessions(false) runs and lastLoadTime keeps t. At t + 61 s the value is true and
        // the window restarts from then.
        val isTimeOut = System.currentTimeMillis() - lastLoadTime > 60 * 1000
        if (isTimeOut) lastLoadTime = System.currentTimeMillis()

        viewModel?.loadSessions(isTimeOut)
        LogUtil.i("[sessionLoad]FragmentFirstVisible  load")
        // Each call adds a new one-shot network check; onResume adds another.
        subscribeNetworkStatus()
        AppMethodBeat.o(20832)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 3).isSupported) {
            return
        }
        AppMethodBeat.i(20834)
        super.onResume()
        // pendingRecent is set when a row is tapped; coming back refreshes that row once, then
        // clears it so later resumes skip it.
        val pending = pendingRecent
        if (null != pending) {
            adapter?.updateItem(pending)
            pendingRecent = null
        }
        reloadOnResume()
        subscribeNetworkStatus()
        AppMethodBeat.o(20834)
    }

    /**
     * onResume后执行的刷新动作
     */
    private fun reloadOnResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 4).isSupported) {
            return
        }
        AppMethodBeat.i(20835)

        //刷新电竞直播间列表
        if (from == "IMMain") {
            viewModel?.loadGamingRooms()
        }
        AppMethodBeat.o(20835)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 22).isSupported) {
            return
        }
        AppMethodBeat.i(21180)
        super.onDestroy()
        // Listeners are cleared only when isImEnabled() returns false.
        if (!isImEnabled()) {
            SessionChangeManager.clearListeners()
        }
        AppMethodBeat.o(21180)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(21221)
        super.onDestroyView()
        AppMethodBeat.o(21221)
    }

    private fun subscribeNetworkStatus() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 7).isSupported) {
            return
        }
        AppMethodBeat.i(20843)
        // The flow emits a single value. Connected leads to a login retry, while disconnected
        // shows the UNLOGIN status text at once without waiting for the view model.
        val subscribe = networkConnectedFlow().subscribe { isConnected: Boolean ->
            if (PatchDispatcher.dispatch(arrayOf<Any>(isConnected), this, false, 9834, 0).isSupported) {
                return@subscribe
            }
            AppMethodBeat.i(20713)

            if (isConnected) {
                IMUtil.retryLoginIM(null)
            } else {
                updateConnectionStatus(StatusCodeEnum.UNLOGIN)
            }
            AppMethodBeat.o(20713)
        }
        // The subscription is handed to addDisposable2 so that it is tracked together with the
        // fragment's other disposables.
        subscribe.addDisposable2()
        AppMethodBeat.o(20843)
    }

    private fun initNotifyHeader() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 6).isSupported) {
            return
        }
        AppMethodBeat.i(20840)
        // The header is set up only when the float-window permission is missing and isImEnabled()
        // is false; otherwise the method returns before touching the view.
        if (YppPermission
                .isFloatWindowPermitted(EnvironmentService.getInstance().context)
        ) {
            AppMethodBeat.o(20840)
            return
        }
        if (isImEnabled()) {
            AppMethodBeat.o(20840)
            return
        }
        val systemNotifyHeaderTipTime =
            IMSpUtil.getInstance().getSystemNotifyHeaderTipTime()
        val currentTime = System.currentTimeMillis()
        // Shown only when the saved tip time is on a different day from now, so after a dismissal
        // the header stays hidden for the rest of that day.
        requireView().findViewById<NotifyHeaderView>(R.id.nrcNotifyHeader)
            ?.visibleOrGone(!systemNotifyHeaderTipTime.isSameDay(currentTime))

        requireView().findViewById<NotifyHeaderView>(R.id.nrcNotifyHeader)
            .setHintText("打开推送，不会错过重要消息哦～")
            .setOpenText("去开启")
            .setNotifyHeaderListener(object : NotifyHeaderView.NotifyHeaderListener {
                override fun onOpen() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9835, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20720)
                    activity?.let {
                        YppForbiddenUtil.clearForbidden(it)
                    }
                    // Both buttons save currentTime, which was captured when the header was set
                    // up, not when the button was clicked.
                    IMSpUtil.getInstance().setSystemNotifyHeaderTipTime(currentTime)
                    AppMethodBeat.o(20720)
                }

                override fun onClose() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9835, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20723)
                    IMSpUtil.getInstance().setSystemNotifyHeaderTipTime(currentTime)
                    AppMethodBeat.o(20723)
                }
            })
        AppMethodBeat.o(20840)
    }

    /**
     * Called from the long-press popup. It deletes the session in the view model, tracks the
     * click, then resets the stored per-session info.
     */
    fun deleteRecentSession(item: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(item), this, false, 9847, 19).isSupported) {
            return
        }
        AppMethodBeat.i(21169)
        viewModel?.deleteSession(item.contactId)
        val buildTrackMap = buildTrackMap(item)
        buildTrackMap["UnreadNum"] = item.unreadCount.toString()
        YppTracker.trackClickLegacyMap("ElementId-G2B5GF58", buildTrackMap)
        // A null contactId becomes the empty key, so the reset still goes through IMSpUtil.
        val sessionId = item.contactId ?: ""
        val sessionInfo = IMSpUtil.getInstance().getSessionInfo(sessionId)
        sessionInfo.reset()
        IMSpUtil.getInstance().saveSessionInfo(sessionId, sessionInfo)
        AppMethodBeat.o(21169)
    }

    private fun observeGamingRooms() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 5).isSupported) {
            return
        }
        AppMethodBeat.i(20836)
        viewModel?.getGamingRoomLiveData()?.observe(this, Observer { result: List<GamingLiveRoomInfo>? ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 9836, 0).isSupported) {
                return@Observer
            }
            AppMethodBeat.i(20732)

            // Rooms are written only into an existing first row of type GamingLiveRoomItemBean;
            // with an empty list, or another row type in first place, the result is dropped.
            if (adapter?.data.isNullOrEmpty()) {
                AppMethodBeat.o(20732)
                return@Observer
            }

            adapter?.data?.get(0)?.let {
                if (it is GamingLiveRoomItemBean) {
                    it.gamingRoomList = result
                    // Only position 0 is redrawn, so the session rows below it are left alone.
                    adapter?.notifyItemChanged(0)
                }
            }

            AppMethodBeat.o(20732)
        })
        AppMethodBeat.o(20836)
    }

    fun setRecentTop(recentContactItem: RecentContactsWrapper, top: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(recentContactItem, top), this, false, 9847, 18).isSupported) {
            return
        }
        AppMethodBeat.i(21166)
        viewModel?.toggleTop(top, recentContactItem.contactId)
        val buildTrackMap = buildTrackMap(recentContactItem)
        buildTrackMap["UnreadNum"] = recentContactItem.unreadCount.toString()
        // The tracked switch value is inverted from the flag: top = true records "0", and top =
        // false records "1".
        buildTrackMap["switch"] = if (top) "0" else "1"
        YppTracker.trackClickLegacyMap("ElementId-3B4ADG37", buildTrackMap)
        AppMethodBeat.o(21166)
    }

    /**
     * Returns a new map holding only MsgGroupType. Callers add their own keys, such as UnreadNum,
     * before tracking. Example: msgType 208 gives "2"; any type not listed gives "7".
     */
    fun buildTrackMap(recentContactItem: RecentContactsWrapper): HashMap<String, String> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(recentContactItem), this, false, 9847, 20)
        if (result.isSupported) {
            return result.result as HashMap<String, String>
        }
        AppMethodBeat.i(21173)
        val map = HashMap<String, String>()
        when (recentContactItem.msgType) {
            202 -> {
                map["MsgGroupType"] = "4"
            }
            208 -> {
                map["MsgGroupType"] = "2"
            }
            301 -> {
                map["MsgGroupType"] = "1"
            }
            302 -> {
                map["MsgGroupType"] = "3"
            }
            303 -> {
                map["MsgGroupType"] = "5"
            }
            304 -> {
                map["MsgGroupType"] = "6"
            }
            else -> {
                map["MsgGroupType"] = "7"
            }
        }
        AppMethodBeat.o(21173)
        return map
    }

    /**
     * 观察会话列表和连接状态
     */
    private fun observeSessionState() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 11).isSupported) {
            return
        }
        AppMethodBeat.i(21131)
        // The posted value itself is not read; each update only recomputes the empty state and
        // redraws the session rows.
        viewModel?.getSessionsLiveData()?.observe(this, Observer {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 9837, 0).isSupported) {
                return@Observer
            }
            AppMethodBeat.i(20739)
            LogUtil.i("[sessionLoad] session result")
            refreshEmptyState()
            AppMethodBeat.o(20739)
        })

        viewModel?.getConnectStatusLiveData()?.observe(this, Observer { sce: StatusCodeEnum ->
            if (PatchDispatcher.dispatch(arrayOf<Any>(sce), this, false, 9838, 0).isSupported) {
                return@Observer
            }
            AppMethodBeat.i(20749)
            updateConnectionStatus(sce)
            AppMethodBeat.o(20749)
        })
        AppMethodBeat.o(21131)
    }

    private fun navigateWithTitle(path: String, title: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path, title), this, false, 9847, 15).isSupported) {
            return
        }
        AppMethodBeat.i(21151)
        // A null title is sent as the empty string, so the target page always receives a
        // "notifyTitle" extra.
        val actualTitle = title ?: ""
        ARouter.getInstance()
            .build(path)
            .withString("notifyTitle", actualTitle)
            .navigation()
        AppMethodBeat.o(21151)
    }

    /**
     * 初始化RecyclerView与Adapter
     */
    private fun initRecyclerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 9).isSupported) {
            return
        }
        AppMethodBeat.i(21121)
        // The adapter is built on the view model's session list, which refreshEmptyState also
        // reads to decide whether the empty view shows.
        adapter = RecentContactAdapter(viewModel?.getSessionList())
        requireView().findViewById<RecyclerView>(R.id.rlvConversationList).apply {
            context?.let {
                // The layout manager is set only when the RecyclerView's context is non-null.
                layoutManager = FixedLinearLayoutManager(it)
            }
            // Item animations are turned off, so range refreshes redraw rows without change
            // animations.
            itemAnimator = null
            adapter = this@NewRecentContactsFragment.adapter
        }

        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.setOnItemLongClickListener(itemLongClickListener)

        setupAdapter()
        AppMethodBeat.o(21121)
    }

    /**
     * Initialised when the fragment is constructed, so it exists before initRecyclerView attaches
     * it. Only RecentContactsWrapper rows react to taps.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
        val result =
            PatchDispatcher.dispatch(arrayOf(adapter, view, i), this, false, 9842, 0)
        if (result.isSupported) {
            return@OnItemClickListener
        }
        AppMethodBeat.i(20786)
        val item = adapter.getItem(i)
        if (item is RecentContactsWrapper) {
            // Remembered here so that onResume can refresh this row after the opened page returns.
            pendingRecent = item
            val buildTrackMap = buildTrackMap(item)
            buildTrackMap["UnreadNum"] = item.unreadCount.toString()
            YppTracker.trackClickLegacyMap("ElementId-98EE525G", buildTrackMap)
            // Notice-type rows open a notice page titled with the row's nickname; every other
            // msgType goes to openRecent.
            when (item.msgType) {
                202 -> {
                    navigateWithTitle("/notify/system", item.nickname)
                }
                301 -> {
                    navigateWithTitle("/notify/official", item.nickname)
                }
                302 -> {
                    navigateWithTitle("/notify/anchor", item.nickname)
                }
                208 -> {
                    navigateWithTitle("/notify/interact", item.nickname)
                }
                304 -> {
                    navigateWithTitle("/notify/union", item.nickname)
                }
                303 -> {
                    navigateWithTitle("/notify/activity", item.nickname)
                }
                else -> {
                    openRecent(item)
                }
            }
        }
        AppMethodBeat.o(20786)
    }

    private val itemLongClickListener = RecentLongClickListener(this)

    /**
     * Sets the status text for the disconnected, connecting and syncing states. LOGINED leaves the
     * text unchanged and forces a session reload. Every other code resets the text to the default
     * label.
     */
    private fun updateConnectionStatus(sce: StatusCodeEnum) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sce), this, false, 9847, 14).isSupported) {
            return
        }
        AppMethodBeat.i(21146)
        when (sce) {
            StatusCodeEnum.UNLOGIN -> {
                statusView?.text = "未连接"
                // Only the UNLOGIN state reports an error, and it does so each time that state
                // arrives, from the view model or from the network check.
                Soraka.reportErrorWithTrace(
                    "IM", "IM_CONNECT_EXCEPTION", "IM连接异常", "未连接"
                )
            }
            StatusCodeEnum.CONNECTING -> {
                statusView?.text = "连接中..."
            }
            StatusCodeEnum.SYNCING -> {
                statusView?.text = "同步中..."
            }

            StatusCodeEnum.LOGINED -> {
                viewModel?.loadSessions(true)
                LogUtil.i(" [sessionLoad] : nim login load")
            }
            else -> {
                statusView?.text = "消息"
            }
        }
        AppMethodBeat.o(21146)
    }

    private fun setupAdapter() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 10).isSupported) {
            return
        }
        AppMethodBeat.i(21125)
        // The empty view is registered here but kept off; refreshEmptyState switches it on only
        // when the session list is empty.
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlvConversationList))
        adapter?.setEmptyView(R.layout.im_system_notice_empty_layout)
        //默认不展示空布局
        adapter?.isUseEmpty(false)
        AppMethodBeat.o(21125)
    }


    /**
     * 刷新空状态
     */
    private fun refreshEmptyState() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 12).isSupported) {
            return
        }
        AppMethodBeat.i(21136)
        adapter?.let {
            // A null view model or list gives false here, so the empty view stays hidden.
            it.isUseEmpty(viewModel?.getSessionList()?.isEmpty() == true)

            val gamingRoomItemBean: GamingLiveRoomItemBean? =
                it.data.find { multiItemEntity -> multiItemEntity is GamingLiveRoomItemBean } as GamingLiveRoomItemBean?
            notifyItemRangeChangedSafe(if (gamingRoomItemBean != null) 1 else 0,
                if (gamingRoomItemBean != null) it.data.size - 1 else it.data.size
            )
        }
        AppMethodBeat.o(21136)
    }

    /**
     * Does nothing when the view is gone or the list is not attached. During a layout pass it
     * posts itself to the list and checks again, because notifying the adapter while RecyclerView
     * computes its layout is not allowed.
     */
    private fun notifyItemRangeChangedSafe(positionStart: Int, itemCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(positionStart, itemCount), this, false, 9847, 13).isSupported) {
            return
        }
        AppMethodBeat.i(21141)
        if (view?.findViewById<RecyclerView>(R.id.rlvConversationList) != null
            && requireView().findViewById<RecyclerView>(R.id.rlvConversationList).isAttachedToWindow
        ) {
            if (requireView().findViewById<RecyclerView>(R.id.rlvConversationList).isComputingLayout) {
                requireView().findViewById<RecyclerView>(R.id.rlvConversationList).post {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any>(),
                            this,
                            false,
                            9846,
                            0
                        ).isSupported
                    ) {
                        return@post
                    }
                    AppMethodBeat.i(20812)
                    notifyItemRangeChangedSafe(positionStart, itemCount)
                    AppMethodBeat.o(20812)
                }
            } else {
                adapter?.notifyItemRangeChanged(positionStart, itemCount)
            }
        }
        AppMethodBeat.o(21141)
    }

    /**
     * Returns IMEnvironmentUtil.isLiveRoomContext(context). When true, openRecent posts EventBus
     * events instead of routing, and the notify header and listener clearing are skipped.
     */
    private fun isImEnabled(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 16)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            AppMethodBeat.i(21156)
            val isEnabled =
                IMEnvironmentUtil.isLiveRoomContext(context)
            AppMethodBeat.o(21156)
            isEnabled
        }
    }

    private fun openRecent(recentInfo: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(recentInfo), this, false, 9847, 17).isSupported) {
            return
        }
        AppMethodBeat.i(21161)
        // Null uid, contactId or nickname become empty strings before they are passed on.
        val uid = recentInfo.uid ?: ""
        val sessionId = recentInfo.contactId ?: ""
        val nickname = recentInfo.nickname ?: ""
        // Special rows open the stranger list instead of a chat.
        if (recentInfo.isSpecial) {
            if (isImEnabled()) {
                EventBus.getDefault().post(ToStrangerListFragmentEvent(sessionId))
            } else {
                ARouter.getInstance()
                    .build("/recent/strangers")
                    .withString("sessionId", sessionId)
                    .navigation()
            }
        } else {
            // The customer-service session opens its own page and clears its unread count, then
            // returns before the session info is saved.
            if (sessionId == NotifySessionIdManager.getCustomerServiceSessionId()) {
                ARouter.getInstance().build("exampleapp://npage/customerService/startChat").navigation()
                RedPointManager().clearUnread(sessionId)
                AppMethodBeat.o(21161)
                return
            }

            val sessionInfo = IMSpUtil.getInstance().getSessionInfo(sessionId)
            // The flag is saved before the chat opens, so the chat reads the updated session info.
            sessionInfo.hasShowSameCity = true
            IMSpUtil.getInstance().saveSessionInfo(sessionId, sessionInfo)
            if (isImEnabled()) {
                val p2pChatExt = P2PChatExt()
                p2pChatExt.setUid(uid)
                p2pChatExt.contactId = sessionId
                p2pChatExt.name = nickname
                EventBus.getDefault().post(ToP2pChatEvent(p2pChatExt))
            } else {
                ARouter.getInstance()
                    .build("/p2p/entry")
                    .withString("uid", uid)
                    .withString("accId", sessionId)
                    .withString("name", nickname)
                    .navigation()
            }
        }
        AppMethodBeat.o(21161)
    }

    private fun networkConnectedFlow(): Flowable<Boolean> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9847, 8)
        return if (result.isSupported) {
            result.result as Flowable<Boolean>
        } else {
            AppMethodBeat.i(21118)
            val subscribeOn = Flowable
                .create({ e: FlowableEmitter<Boolean> ->
                    if (PatchDispatcher.dispatch(arrayOf<Any>(e), this, false, 9840, 0).isSupported) {
                        return@create
                    }
                    AppMethodBeat.i(20763)
                    // The emitted false only triggers the chain; map replaces it with the result
                    // of NetworkUtils.isNetworkConnected.
                    e.onNext(false)
                    AppMethodBeat.o(20763)
                }, BackpressureStrategy.BUFFER)
                .map<Boolean> {
                    val mapResult = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 9841, 0)
                    if (mapResult.isSupported) {
                        mapResult.result as Boolean
                    } else {
                        AppMethodBeat.i(20777)
                        val connected = NetworkUtils.isNetworkConnected()
                        AppMethodBeat.o(20777)
                        connected
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            AppMethodBeat.o(21118)
            subscribeOn
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackDelRecent(event: BlackEvent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 9847, 21).isSupported) {
            return
        }
        AppMethodBeat.i(21175)
        if (event == null) {
            AppMethodBeat.o(21175)
            return
        }
        // Only action 101 deletes the session named by the event; other actions and a null event
        // do nothing.
        if (event.action == 101) {
            viewModel?.deleteSession(event.getContractId())
        }
        AppMethodBeat.o(21175)
    }

    companion object {
        /**
         * The default is "IMMain"; passing null stores a null argument, which initView treats as
         * the standalone layout.
         */
        fun newInstance(from: String? = "IMMain"): NewRecentContactsFragment {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(from), this, false, 9832, 0)
            if (result.isSupported) {
                return result.result as NewRecentContactsFragment
            }
            AppMethodBeat.i(20693)
            val fragment = NewRecentContactsFragment()
            val args = Bundle()
            args.putString("FROM", from)
            fragment.arguments = args
            AppMethodBeat.o(20693)
            return fragment
        }
    }
}
