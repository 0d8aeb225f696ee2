/*
 * Shows private messages in a dialog whose root is one FrameLayout holding a single child page. It
 * opens on the session list, or on a chat with peopleInfo when that is set before initViews. After
 * that, EventBus events navigate: a chat event opens that message's chat, back shows a new session
 * list and dismiss closes the dialog. The subscription lasts from initViews to onDestroyView.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.BackPressEvent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.ChatEvent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.DismissEvent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.P2PSessionFragment
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.RecentSessionFragment
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 私信弹窗：会话列表，点开一条进入聊天页；peopleInfo 不为空时直接打开与此人的聊天页
 */
class CMsgsDialog : ManagedDialogFragment() {

    /**
     * Read only in initViews, so setting it later does not change the page.
     */
    var peopleInfo: LivePeopleInfo? = null

    /**
     * Generated once per dialog, so child transactions target this dialog's own frame.
     */
    private val containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = FrameLayout(inflater.context).apply { id = containerId }
        mRootView = rootView
        return rootView
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        val people = peopleInfo
        showPage(
            if (people == null) RecentSessionFragment()
            else chatPage(BusinessMessage(people.uid, people.username, people.avatar))
        )
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: DismissEvent) {
        dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPressEvent(event: BackPressEvent) {
        showPage(RecentSessionFragment())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatEvent(event: ChatEvent) {
        showPage(chatPage(event.message))
    }

    private fun chatPage(message: BusinessMessage): Fragment = P2PSessionFragment().apply {
        // The conversation travels as a Parcelable under the Business_Message key.
        arguments = Bundle().apply { putParcelable("Business_Message", message) }
    }

    private fun showPage(page: Fragment) {
        // Replace drops the previous page. Allowing state loss lets an event that arrives after
        // the state is saved still switch pages instead of throwing.
        childFragmentManager.beginTransaction().replace(containerId, page).commitAllowingStateLoss()
    }

    override fun getDialogHeight(): Int = 80

    companion object {
        fun newInstance(): CMsgsDialog = CMsgsDialog()
    }
}
