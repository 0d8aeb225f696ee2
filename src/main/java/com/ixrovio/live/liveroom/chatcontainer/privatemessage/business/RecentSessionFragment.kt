package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import org.greenrobot.eventbus.EventBus

/**
 * @function
 *    聊天消息列表
 */
class RecentSessionFragment : BaseFragment() {
    /**
     * Each AppMethodBeat.i call is paired with an AppMethodBeat.o call using the same number, so
     * any path that passes i must also reach o.
     */
    override fun getLayoutId(): Int = R.layout.live_fragment_business_recent_session

    override fun onDestroyView() {
        AppMethodBeat.i(29871)
        super.onDestroyView()
        AppMethodBeat.o(29871)
    }

    private var adapter: CMsgAdapter? = null

    override fun initView() {
        // When a patch reports that it handles this call, the method returns before i is called,
        // so no trace pair is opened.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3803, 0).isSupported) return
        AppMethodBeat.i(29854)
        super.initView()
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.msgCancel))
        requireView().findViewById<TextView>(R.id.msgCancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3800, 0).isSupported) return
                    AppMethodBeat.i(29836)
                    EventBus.getDefault().post(DismissEvent)
                    AppMethodBeat.o(29836)
                }
            })

        // The button text formats the app name from ProjectConfigServiceImpl; the literal is the
        // argument passed to getAppName.
        requireView().findViewById<TextView>(R.id.jumpToApp).apply {
            this.text =
                    getString(R.string.live_business_recent_jump_text, ProjectConfigServiceImpl.getStringSetting8("\u661f\u6cb3\u79c0\u573a"))
        }
        requireView().findViewById<TextView>(R.id.jumpToApp)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3801, 0).isSupported) return
                    AppMethodBeat.i(29843)
                    // The panel is dismissed before the jump to the app starts.
                    EventBus.getDefault().post(DismissEvent)
                    context?.let { JumpUtils.jumpToApp(it) }
                    YppTracker.trackClickWithArgs("ElementId-7E7BF46B", "PageId-H89A69BG","btnType","0")
                    AppMethodBeat.o(29843)
                }
            })

        // The adapter starts with no data; loadRecentSessions fills it.
        adapter = CMsgAdapter(null)
            .apply {
            this.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                @Suppress("UNCHECKED_CAST")
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 3799, 0).isSupported) return
                    AppMethodBeat.i(29835)
                    // Here `adapter` is the callback parameter, which shadows the field, so the
                    // field is reached through this@RecentSessionFragment.
                    val item = adapter.data[position]
                    (item as? BusinessMessage)
                        ?.let {
                            // The item is marked read locally and the red point is hidden at once,
                            // without waiting for the list to rebind.
                            it.isRead = true
                            this@RecentSessionFragment.adapter?.notifyDataSetChanged()
                            view.findViewById<View>(R.id.redPoint)?.visibility = View.GONE
                            // A null fromUid is sent as an empty string.
                            LiveApi.queryFromUser(it.fromUid ?: "").subscribe()
                            EventBus.getDefault().post(ChatEvent(it))
                            (adapter.data as? List<BusinessMessage>).dispatchMessages()
                        }
                    AppMethodBeat.o(29835)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.msgList)
            .apply {
                this.adapter = this@RecentSessionFragment.adapter
            }

        loadRecentSessions()
        YppTracker.trackClickWithArgs("ElementId-D4FA65F6", "PageId-H89A69BG","msgType","0")
        AppMethodBeat.o(29854)
    }

    /**
     * 加载最近聊天会话
     */
    private fun loadRecentSessions() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3803, 1).isSupported) return
        AppMethodBeat.i(29855)
        addDisposable(LiveApi.getBusinessMessages()
            .subscribeWith(object : XxqResultSubscriber<List<BusinessMessage>?>() {
                override fun onSuccesses(result: List<BusinessMessage>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 3802, 0).isSupported) return
                    AppMethodBeat.i(29849)
                    // A null result leaves the list and the empty state unchanged, but line 114
                    // still posts the tip as false.
                    result?.apply {
                        this@RecentSessionFragment.adapter?.setNewData(this)
                        updateEmptyState(size <= 0)
                    }
                    result.dispatchMessages()
                    AppMethodBeat.o(29849)
                }
            }))
        AppMethodBeat.o(29855)
    }

    /**
     * 更新未读状态
     */
    private fun List<BusinessMessage>?.dispatchMessages(){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@RecentSessionFragment, false, 3803, 2).isSupported) return
        AppMethodBeat.i(29856)
        EventBus.getDefault().post(LiveEvent.UpdatePrivateTipEvent(this?.any { !it.isRead == true } == true))
        AppMethodBeat.o(29856)
    }

    /**
     * 显示无消息状态
     */
    private fun updateEmptyState(notData:Boolean){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(notData), this, false, 3803, 3).isSupported) return
        AppMethodBeat.i(29858)
        if (notData){
            requireView().findViewById<RelativeLayout>(R.id.noMsg).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.hasMsg).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.noMsg).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.hasMsg).visibility = View.VISIBLE
        }
        AppMethodBeat.o(29858)
    }
}
