/*
 * Shows the union notification list for one IM session and lets the user agree to or reject each
 * request. loadList pages items from IMBusinessApi into unionList, which the adapter shares, and
 * pull-to-refresh triggers further loads. A reject or agree tap goes through checkUnionMsg, then,
 * for some agree cases, through getUnionCompanyList and a company picker, then usually a confirm
 * dialog, and finally updateUnionCompanyStatus, whose success marks the matching model handled in
 * place. The toolbar menu and header view work with the session's no-disturb and sticky settings,
 * and onResume clears the session's unread count.
 */
package com.ixrovio.im.notification

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.im.data.bean.PickerInfoRequest
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.view.NotifyHeaderView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * Registered under the ARouter path "/notify/union", so it is opened by building that path.
 */
@Route(path = "/notify/union")
@PageId(name = "PageId-9A5CH675")
class UnionMessageActivity : UniverseBaseActivity() {
    /**
     * Key in MsgUnionModel.data whose value, when present, becomes the body of the confirm text
     * built by getMessageText.
     */
    private val toastTextKey = "toastText"
    /**
     * Status codes sent to checkUnionMsg and updateUnionCompanyStatus; they also choose the picker
     * path, the handled label, the toast and the tracking element.
     */
    private val rejectStatus = 2
    private val agreeStatus = 1
    /**
     * Same list instance the adapter renders, so loadList and sendUnionResponse change it in place
     * and then call notifyDataSetChanged instead of giving the adapter a new list.
     */
    private val unionList: ArrayList<MsgUnionModel> = arrayListOf()
    private val adapter by lazy { NewUnionListAdapter(unionList) }
    /**
     * Paging cursor passed to getNotifyUnionList; while it is empty, the next load counts as a
     * first page and clears unionList before appending.
     */
    private var anchor: String = ""
    /**
     * Read once when the activity is constructed and reused for the header query, the menu dialog,
     * the sticky call and the unread reset.
     */
    private val sessionId = NotifySessionIdManager.getUnionSessionId()

    /**
     * Injected by ARouter from the "notifyTitle" route extra; the string resource is the fallback
     * when nothing is injected, and initToolbar reads it once for the title.
     */
    @Autowired(name = "notifyTitle")
    @JvmField
    var notifyTitle: String = ResourceUtil.getString(R.string.im_union_message)


    override fun getLayoutId(): Int {
        return R.layout.im_activity_notify_list
    }

    private fun initToolbar() {
        val toolbar: XxqLuxToolbar = findViewById(R.id.notifyListToolbar)
        toolbar.apply {
            addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
                onBackPressed()
            })
            addRightItem(ToolbarItem(1, R.string.llux_xe6ad).setOnClickListener {
                showMenuDialog()
            })
            setShowShadow(true)
            setTitleText(notifyTitle)
        }
        val headerView: NotifyHeaderView = findViewById(R.id.notifyHeaderView)
        headerView.setHintText(ResourceUtil.getString(R.string.im_union_notify_hint))
        val preference = GeneralPreference.getInstance()
        val time = System.currentTimeMillis()
        // 首次显示，或者24小时后仍然显示消息盒子
        val exceedOneDay = DateUtil.isWithin24Hours(preference.getNotifyHeaderCloseTime(), time)
        NotifyOperationMenu().queryRecent(sessionId) {
            val headerView1: NotifyHeaderView = findViewById(R.id.notifyHeaderView)
            // Shown only when the session is no-disturb and isWithin24Hours returned false for the
            // stored close time; a null result from queryRecent hides the header.
            headerView1.visibility = if (it?.isNoDisturb == true && !exceedOneDay) View.VISIBLE else View.GONE
        }
        headerView.setNotifyHeaderListener(object : NotifyHeaderView.NotifyHeaderListener {
            override fun onOpen() {
                NotifyOperationMenu.getInstance().setContactSticky(false, sessionId)
            }

            override fun onClose() {
                // This stores the moment of the click.
                preference.setNotifyHeaderCloseTime(System.currentTimeMillis())
            }

        })
    }

    /**
     * Dispatches taps on a row's child views by view id; rows whose data is not a MsgUnionModel
     * are ignored.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        val item: Any? = adapter.data[position]
        (item as? MsgUnionModel)?.also { info ->
            when (view.id) {
                R.id.cardClickView -> {
                    // A non-null pattern always wins: its linkUrl is used even when empty, and
                    // then nothing opens even if info.url is set.
                    val url = if (info.pattern == null) info.url else info.pattern.linkUrl
                    if (!TextUtils.isEmpty(url)) ARouter.getInstance().build(url).navigation()
                }
                R.id.ivTextAvatar -> {
                    // With a data map, the profile uid is its "applyUid" entry; without one, the
                    // model's uid. The click is tracked with senderId.
                    ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", if (info.data != null) info.data["applyUid"] else info.uid).navigation()
                    YppTracker.trackClickLegacy("ElementId-GFFA3ED5", "targetUid", info.senderId)
                }
                R.id.btnTextReject -> respond(info, rejectStatus)
                R.id.btnTextConfirm -> respond(info, agreeStatus)
            }

        }
    }

    override fun initView() {
        super.initView()
        initToolbar()
        initList()
        initRefresh()
    }

    private fun initList() {
        val recyclerView: RecyclerView = findViewById(R.id.rlvNoticeList)
        // reverseLayout is true, so position 0 is drawn at the bottom and later items stack
        // upward.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        adapter.bindToRecyclerView(recyclerView)
        adapter.onItemChildClickListener = itemChildClickListener
    }

    private fun respond(msgUnionModel: MsgUnionModel, status: Int) {
        // The model is marked handled and its buttons hidden only after updateUnionCompanyStatus
        // succeeds, and the list then redraws.
        sendMessageResponse(msgUnionModel.data, status, msgUnionModel)
    }

    /**
     * First step of a response: sends the status to checkUnionMsg with a loading indicator, and
     * its result decides in handleCheckResult whether a confirm dialog or a toast follows.
     */
    private fun sendMessageResponse(
        data: HashMap<String, String>,
        status: Int,
        model: MsgUnionModel
    ) {
        register(IMBusinessApi
            .checkUnionMsg(data, status)
            .subscribeWith(object : XxqResultSubscriber<UnionMsgCheckResult>(showLoading = true) {
                fun onCheckResult(msgCheckerInfo: UnionMsgCheckResult?) {
                    super.onSuccesses(msgCheckerInfo)
                    if (status == agreeStatus) {      //  是否同意
                        // Only agreeing on bizType 0 or 3 fetches the company list; every reject
                        // and every other agree goes straight to handleCheckResult with an empty
                        // company id.
                        if (model.bizType == 0 || model.bizType == 3) {
                            loadPickerList(status, model, msgCheckerInfo)
                        } else {
                            handleCheckResult(status, model, msgCheckerInfo, "")
                        }
                    } else {
                        handleCheckResult(status, model, msgCheckerInfo, "")
                    }
                }

                // Delegates so the base onSuccesses still runs before the branching in
                // onCheckResult.
                override fun onSuccesses(msgCheckerInfo: UnionMsgCheckResult?) = onCheckResult(msgCheckerInfo)
            }))
    }

    private fun handleCheckResult(
        confirmStatus: Int,
        msgUnionModel: MsgUnionModel,
        msgCheckerInfo: UnionMsgCheckResult?,
        unionCompanyId: String?
    ) {
        // A null check result or a false result ends the flow: the server message is toasted and
        // nothing is sent.
        if (msgCheckerInfo?.result.booleanOrFalse()) {
            showConfirmDialog(msgUnionModel, confirmStatus, msgCheckerInfo?.msg, unionCompanyId)
        } else {
            LuxToast.show(msgCheckerInfo?.msg)
        }
    }

    /**
     * Fetches the UnionCompanyInfo list for the request data. With two or more entries, the
     * picker's choice goes straight to sendUnionResponse, skipping the confirm dialog. With
     * exactly one entry, its id is passed on; with none, null is passed; if the fetch fails, "" is
     * passed. For example, 3 companies open UnionInviteDialog, while 1 company yields
     * model[0].unionCompanyId.
     */
    private fun loadPickerList(
        confirmStatus: Int,
        msgUnionModel: MsgUnionModel,
        msgCheckerInfo: UnionMsgCheckResult?
    ) {
        val request = PickerInfoRequest(msgUnionModel.data)
        register(IMBusinessApi
            .getUnionCompanyList(request)
            .subscribeWith(object : XxqResultSubscriber<List<UnionCompanyInfo>>() {
                override fun onSuccesses(model: List<UnionCompanyInfo>?) {
                    onCompanyListLoaded(model)
                }

                private fun onCompanyListLoaded(model: List<UnionCompanyInfo>?) {
                    super.onSuccesses(model)
                    // A null list stops here: no dialog, toast or request follows.
                    if (model != null) {
                        if (!model.isEmpty() && model.size != 1) {
                            val name = msgUnionModel.data?.get("nickName")
                            val companyDialog =
                                UnionInviteDialog(model, name)
                            companyDialog.setCallback { unionCompanyId: String? ->
                                sendUnionResponse(
                                    msgUnionModel.data,
                                    confirmStatus,
                                    msgUnionModel.getSenderId(),
                                    unionCompanyId
                                )
                            }
                            companyDialog.show(supportFragmentManager)
                        } else {
                            handleCheckResult(
                                confirmStatus,
                                msgUnionModel,
                                msgCheckerInfo,
                                if (model.isNotEmpty()) model[0].unionCompanyId else null
                            )
                        }
                    }
                }

                // Failure still continues to handleCheckResult with the earlier check result, so a
                // failed list fetch does not block the answer.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    handleCheckResult(confirmStatus, msgUnionModel, msgCheckerInfo, "")
                }
            }))
    }

    /**
     * Builds the confirm text from the action prefix and getMessageText. With no server message
     * and text longer than 28 characters, the text goes into the dialog body; otherwise it is the
     * title. For example, the 4-character prefix plus a 30-character toastText gives 34, so it
     * goes in the body; with a 10-character toastText it gives 14, so it becomes the title. Every
     * variant's confirm button calls sendUnionResponse with the same arguments.
     */
    private fun showConfirmDialog(
        msgUnionModel: MsgUnionModel,
        confirmStatus: Int,
        resultMsg: String?,
        unionCompanyId: String?
    ) {
        val text =
            (if (confirmStatus == rejectStatus) "确定拒绝" else "确定同意") + getMessageText(msgUnionModel)
        if (TextUtils.isEmpty(resultMsg)) {
            if (text.length > 28) {
                LuxAlertDialog.Builder(this)
                    .setMessage(text)
                    .setNegativeButton(
                        "取消",
                        { dialog: DialogInterface, which: Int -> dialog.dismiss() })
                    .setPositiveButton(
                        "确定",
                        { dialog: DialogInterface?, which: Int ->
                            sendUnionResponse(msgUnionModel.data, confirmStatus, msgUnionModel.getSenderId(), unionCompanyId)
                        }).show()
            } else LuxAlertDialog.Builder(this)
                .setTitle(text)
                .setNegativeButton(
                    "取消",
                    { dialog: DialogInterface, which: Int -> dialog.dismiss() })
                .setPositiveButton(
                    "确定",
                    { dialog: DialogInterface?, which: Int ->
                        sendUnionResponse(msgUnionModel.data, confirmStatus, msgUnionModel.getSenderId(), unionCompanyId)
                    }).show()
        }
        else LuxAlertDialog.Builder(this)
            .setTitle(text)
            .setNegativeButton(
                "取消",
                { dialog: DialogInterface, which: Int -> dialog.dismiss() })
            .setPositiveButton(
                "确定",
                { dialog: DialogInterface?, which: Int ->
                    sendUnionResponse(msgUnionModel.data, confirmStatus, msgUnionModel.getSenderId(), unionCompanyId)
                }).show()
    }

    /**
     * Without a data map, the model's title is used; with one, the "toastText" entry if present,
     * otherwise an empty string, which leaves only the prefix.
     */
    private fun getMessageText(msgUnionModel: MsgUnionModel): String? {
        return if (msgUnionModel.data == null) {
            msgUnionModel.title
        } else if (msgUnionModel.data.containsKey(toastTextKey)) {
            msgUnionModel.data[toastTextKey]
        } else {
            ""
        }
    }

    /**
     * Final step: posts the status and company id to updateUnionCompanyStatus. Both success and
     * failure are tracked under the element id for that status, with result "0" or "1".
     */
    private fun sendUnionResponse(
        data: HashMap<String, String>,
        status: Int,
        targetId: String?,
        unionCompanyId: String?
    ) {
        register(IMBusinessApi
            .updateUnionCompanyStatus(data, status, unionCompanyId)
            .subscribeWith(object : XxqResultSubscriber<Boolean>(showLoading = true) {
                fun onSendSuccess(aBoolean: Boolean?) {
                    super.onSuccesses(aBoolean)
                    // Matches by identity of the data map, so only the model the tap came from is
                    // updated. If unionList holds new objects by then, no row changes, but the
                    // redraw and toast still happen.
                    unionList.firstOrNull { it.data === data }?.also { handled ->
                        handled.handledResult = if (status == rejectStatus) "已拒绝" else "已同意"
                        handled.isbutton = false
                    }
                    adapter.notifyDataSetChanged()
                    if (status == rejectStatus) {
                        LuxToast.show("已拒绝")
                        trackElement("ElementId-F48659CE", targetId, "0")
                    } else {
                        ToastUtil.showToast("已同意")
                        trackElement("ElementId-AG6CG289", targetId, "0")
                    }
                }

                override fun onSuccesses(aBoolean: Boolean?) {
                    onSendSuccess(aBoolean)
                }

                // On failure, the row keeps its buttons, so the user can respond again.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    if (status == rejectStatus) {
                        trackElement("ElementId-F48659CE", targetId, "1")
                    } else {
                        trackElement("ElementId-AG6CG289", targetId, "1")
                    }
                }
            }))
    }

    /**
     * Requests getNotifyUnionList with the current anchor and 20. On a first page (empty anchor),
     * the list is cleared and the empty view is enabled only if that page is empty. The anchor
     * from the response, or "" when it is null, is stored for the next call.
     */
    private fun loadList() {
        register(IMBusinessApi
            .getNotifyUnionList(anchor, 20)
            .subscribeWith(object : XxqResultSubscriber<NotifyUnionList>() {
                override fun onSuccesses(unionList: NotifyUnionList?) {
                    onListLoaded(unionList)
                }

                private fun onListLoaded(unionList: NotifyUnionList?) {
                    // Runs on success and on failure, so no refresh or load-more indicator stays
                    // active.
                    stopRefreshing()
                    if (unionList != null) {
                        val list = unionList.list
                        if (TextUtils.isEmpty(anchor)) {
                            this@UnionMessageActivity.unionList.clear()
                            adapter.isUseEmpty(list.isEmpty())
                        }
                        // A null anchor becomes "", so the next loadList again counts as a first
                        // page.
                        anchor = unionList.anchor ?: ""
                        this@UnionMessageActivity.unionList.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    stopRefreshing()
                }
            }))
    }

    /**
     * Finishes both indicators even though load-more is disabled in initRefresh.
     */
    private fun stopRefreshing() {
        val refreshLayout: SmartRefreshLayout = findViewById(R.id.sRefreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Sends a legacy click event whose targetUid is empty when targetId is null.
     */
    private fun trackElement(elementId: String, targetId: String?, result: String) {
        val data: MutableMap<String, String> = HashMap()
        data["targetUid"] = targetId ?: ""
        data["result"] = result
        YppTracker.trackClickLegacyMap(elementId, data)
    }

    private fun showMenuDialog() {
        NotifyOperationMenu().notifySwitchDialog(sessionId) { on: Boolean ->
            if (!on) return@notifySwitchDialog
            val headerView: NotifyHeaderView = findViewById(R.id.notifyHeaderView)
            headerView.visibility = View.GONE
        }
    }

    /**
     * With load-more off, loads come only from this first call and from pull-to-refresh, which
     * reuses the stored anchor.
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnRefreshListener { loadList() }
        loadList()
        initEmptyView()
    }

    /**
     * The empty view stays disabled until a first page arrives empty, so no empty state shows
     * during the initial load.
     */
    private fun initEmptyView() {
        adapter.setEmptyView(R.layout.im_system_notice_empty_layout)
        adapter.isUseEmpty(false)
    }

    override fun onBackPressed() {
        // Sets RESULT_OK on every back path, including the toolbar's back item, which calls this
        // method.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so unread counts that arrive while the screen is in the background
        // are cleared when the user returns.
        IMService.getInstance().contactManager.clearUnreadCount(sessionId)
    }
}
