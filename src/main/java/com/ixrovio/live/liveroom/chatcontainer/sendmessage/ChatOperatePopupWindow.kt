/*
 * Shows a popup of actions for one chat-room message: mention the sender, reply, repeat the text,
 * report, and sometimes greet. The actions are laid out in a grid of at most five columns. The
 * option list is built before the adapter and layout manager, which both read it. A greet option
 * is added later, only if an async precheck returns true, and the span count is then recomputed.
 * Chosen actions go to the listener from setListener, or trigger tracing, navigation or a network
 * request, and each handled action dismisses the popup.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateBean
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateType
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.paradigm.dataview.GridLayoutManagerFix
import com.velvatra.popup.BasePopupWindow
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
class ChatOperatePopupWindow(context: Context, val message: AbsCRoomMessage) :
        BasePopupWindow(context) {


    /**
     * Holds the greeting precheck subscription, which is cleared in onDismiss.
     */
    private val disposables = CompositeDisposable()
    /**
     * Passed to the adapter at construction. The span count and contentHeight are both computed
     * from its size.
     */
    private var operateList = mutableListOf<ChatOperateBean>()
    private var listener: ChatOperateListener? = null
    private var adapter: ChatOperateAdapter? = null
    private var recyclerView: RecyclerView? = null

    private var layoutManager: GridLayoutManagerFix? = null
    private var triAngleUpView: View? = null
    private var triAngleDownView: View? = null
    private var containerView: View? = null

    companion object {
        fun create(message: AbsCRoomMessage, context: Context) = ChatOperatePopupWindow(context, message)
    }

    init {
        // Must run first, because the adapter and the layout manager's span count below both
        // depend on operateList.
        initOperateList(message)
        adapter = ChatOperateAdapter(operateList)
        recyclerView = findViewById(R.id.rvChatOperate)
        triAngleUpView = findViewById(R.id.triAngleUp)
        triAngleDownView = findViewById(R.id.triAngleDown)

        containerView = findViewById<View>(R.id.layChatOperateContainer)
        containerView?.easyRoundView(R.dimen.dp_8, 0)
        // Columns equal the option count capped at 5. For example, 3 options give 3 columns and 6
        // options would give 5.
        layoutManager = GridLayoutManagerFix(context, operateList.size.coerceAtMost(5))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Click positions outside operateList are ignored rather than indexed.
        adapter?.setOnItemClickListener { _, _, i ->
            if (i in operateList.indices)
                handleOperate(operateList[i])
        }
        recyclerView?.itemAnimator = DefaultItemAnimator()
        setPopupFadeEnable(false)
        // The precheck is asynchronous, so a greet option may appear after the grid is already
        // shown.
        checkGreetingAvailable()
        setBackgroundColor(0)
    }

    private fun handleOperate(chatOperateBean: ChatOperateBean) {
        when (chatOperateBean.type) {
            ChatOperateType.AIT_TYPE -> {
                LiveTraceUtil.reportRoomTypeCode()
                listener?.onUserSelected(message.userNameSecret())
                dismiss()
            }
            ChatOperateType.REPLY_TYPE -> {
                LiveTraceUtil.reportRoomTypeAltTwo()
                // Text messages pass their raw content, and any other message type falls back to
                // contentText.
                listener?.onUserContentSelected(message.userNameSecret(), if (message is CRoomTextMessage) "${(message as CRoomTextMessage).rawContentText}" else "${message.contentText}")
                dismiss()
            }
            ChatOperateType.REPEAT_TYPE -> {
                LiveTraceUtil.reportRoomTypeAlt()
                listener?.onContentSelected(if (message is CRoomTextMessage) "${(message as CRoomTextMessage).rawContentText}" else "${message.contentText}")
                dismiss()
            }
            ChatOperateType.REPORT_TYPE -> {
                LiveTraceUtil.reportRoomTypeAltThree()
                // The popup closes before the login check, so it closes whether or not the report
                // page opens.
                dismiss()
                // When the user is logged out, the session is cleared and no report page opens.
                if (!AccountService.getInstance().isLoggedIn) {
                    AccountService.getInstance().clearSession()
                    return
                }
                val xxqSocialReportUrl = ConfigService.getInstance().getString("xxqReportUrl", "")
                // The report page opens only when config supplies a base URL. A path built from
                // the live id and the sender's uid is appended to it.
                if (!TextUtils.isEmpty(xxqSocialReportUrl)) {
                    val url: String = xxqSocialReportUrl + ApiConfig.H5ReportConfig.LIVE_MESSAGE.getReportUrl(LiveRepository.instance.liveId, message.uid)
                    ARouter.getInstance().build(url).navigation()
                }
            }
            ChatOperateType.GREET_TYPE -> {
                LiveTraceUtil.reportRoomMessage(message)
                requestGreetingSend()
                dismiss()
            }
            else -> {
            }
        }
    }

    private fun checkGreetingAvailable() {
        // Greeting is offered only when the cover title is set and the message is an enter
        // message.
        if (LiveRepository.instance.isCoverTitleSet() && message is CRoomEnterMessage) {
            LiveApiNew
                    .greetingPreCheck(
                            (message as CRoomEnterMessage).uid.stringOrEmpty())
                    .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                        override fun onSuccesses(model: Boolean?) {
                            super.onSuccesses(model)
                            if (model.booleanOrFalse()) {
                                addGreetOption()
                            }
                        }
                    }).addTo(disposables)
        }
    }

    private fun requestGreetingSend() {
        val greetUid = message
        // The precheck conditions are checked again here, because this is reached from the greet
        // option's click.
        if (!LiveRepository.instance.isCoverTitleSet() || greetUid !is CRoomEnterMessage) return
        val greetMessages: MutableList<String> = ArrayList()
        greetMessages.add((greetUid as CRoomEnterMessage).uid.stringOrEmpty())
        // Sends a one-element list holding the entering user's uid, and errors are shown as a
        // toast. This subscription is not added to disposables, so dismissing right after the
        // click does not cancel it.
        LiveApiNew
                .sendGreetMessages(1, greetMessages)
                .subscribe(object : XxqResultSubscriber<GreetResponseBean?>(showErrorToast = true) {
                    override fun onSuccesses(model: GreetResponseBean?) {
                        super.onSuccesses(model)
                        model?.dealGreetResponse()
                    }
                })
    }

    fun setListener(listener: ChatOperateListener) {
        this.listener = listener
    }

    /**
     * Orientation 1 shows the down arrow and 2 shows the up arrow. Any other value leaves both
     * arrows as they are.
     */
    fun updateTriAngle(orientation: Int) {
        when (orientation) {
            1 -> {
                triAngleDownView?.visibility = View.VISIBLE
                triAngleUpView?.visibility = View.GONE
            }
            2 -> {
                triAngleDownView?.visibility = View.GONE
                triAngleUpView?.visibility = View.VISIBLE
            }
        }
    }

    fun alignTriAngle(clickedView: View) {
        // Centres a 12dp arrow under the clicked view. For example, a measuredWidth of 100px with
        // dp2px(12f)=36 gives 50-18=32px. The clicked view must already be measured, or the width
        // reads 0.
        val offset = clickedView.measuredWidth / 2 - LuxScreenUtil.dp2px(12f) / 2
        triAngleDownView?.layoutParams?.let {
            // The margin is set only when the arrow's parent gives it margin-capable layout
            // params, and requestLayout applies it.
            if (it is ViewGroup.MarginLayoutParams) {
                it.marginStart = offset
                triAngleDownView?.requestLayout()
            }
        }
        triAngleUpView?.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.marginStart = offset
                triAngleUpView?.requestLayout()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        LiveTraceUtil.reportSimpleG()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Disposes the pending precheck, so a late result cannot add the greet option after
        // dismissal.
        disposables.clear()
    }


    override fun createContentView(): View {
        return createPopupById(R.layout.live_popup_chat_operate)
    }

    /**
     * Appends the greet option, then widens the grid. For example, 4 options become 5 items in 5
     * columns.
     */
    fun addGreetOption() {
        adapter?.addData(ChatOperateBean(R.drawable.live_chat_operate_hi, "打招呼", ChatOperateType.GREET_TYPE))
        layoutManager?.spanCount = operateList.size.coerceAtMost(5)
    }

    private fun initOperateList(message: AbsCRoomMessage) {
        operateList.clear()
        operateList.add(ChatOperateBean(R.drawable.live_chat_operate_ait, "@ta", ChatOperateType.AIT_TYPE))
        operateList.add(ChatOperateBean(R.drawable.live_chat_operate_reply, "回复", ChatOperateType.REPLY_TYPE))
        // The repeat option exists only for text messages, so the list starts with 3 or 4 entries.
        if (message is CRoomTextMessage) operateList.add(ChatOperateBean(R.drawable.live_chat_operate_repeat, "+1", ChatOperateType.REPEAT_TYPE))
        operateList.add(ChatOperateBean(R.drawable.live_chat_operate_report, "举报", ChatOperateType.REPORT_TYPE))
    }

    /**
     * Computes 12dp plus 68dp per grid row, where rows is the ceiling of items over spans. For
     * example, 6 items in 5 spans gives 2 rows, which is 12dp plus 136dp.
     */
    val contentHeight: Int
        get() {
            val spanCount = intOrDefault(layoutManager?.spanCount, 5)
            val itemCount = operateList.size
            val rows = itemCount / spanCount + if (itemCount % spanCount != 0) 1 else 0
            return LuxScreenUtil.dp2px(12f) + (LuxScreenUtil.dp2px(68f) * rows)
        }

}
