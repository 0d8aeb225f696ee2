/*
 * Shows the list of recent stranger conversations and lets the user open, delete or mark them
 * read. initData2 reads the session id from the arguments, gets a StrangerViewModel, and wires the
 * adapter, the finish observer, the read-all button and the toolbar, in that order. onResume asks
 * the view model to refresh. When its finishEvent fires, the adapter either gets the new contacts
 * or shows the empty layout, and in the empty case a BlackEvent is posted. Chat navigation and
 * back handling depend on isImEnvironmentEnabled: in that context they post EventBus events,
 * otherwise ARouter or the default back behaviour is used.
 */
package com.ixrovio.im.notification

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.im.R
import com.ixrovio.im.event.PopStackEvent
import com.ixrovio.im.event.ToP2pChatEvent
import com.ixrovio.im.helper.MsgOperatePopupwindow
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.im.util.IMEnvironmentUtil
import com.mivomex.common.base.UniverseBaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.imservice.IIMService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus

class StrangerListRecentFragment constructor() : UniverseBaseFragment() {
    private var viewModel: StrangerViewModel? = null

    private var adapter: StrangerContactAdapter? = null

    /**
     * Filled from the "SESSION_ID" argument that newInstance writes. It becomes null if the
     * fragment has no arguments. It is used as the target of the unread query, of clearing unread
     * counts and of BlackEvent.
     */
    var sessionId: String? = ""
        private set

    /**
     * The order matters here. setupAdapter passes viewModel.contacts, so the view model must exist
     * first. setupAdapter also calls requireView, so this runs only once the layout is inflated.
     */
    public override fun initData2() {
        AppMethodBeat.i(19648)
        val bundle = getArguments()
        sessionId = bundle?.getString("SESSION_ID")
        viewModel = ViewModelProvider(this).get(StrangerViewModel::class.java)
        setupAdapter()
        observeContacts()
        setupReadAllButton()
        setupToolbar()
        AppMethodBeat.o(19648)
    }

    override fun getLayoutId(): Int {
            return R.layout.im_strange_men_fragment
        }

    override fun onBackPressed(): Boolean {
        AppMethodBeat.i(19667)
        var result: Boolean = false
        // In the live-room context the pop is posted as PopStackEvent and false is returned.
        // Otherwise the base class decides.
        if (isImEnvironmentEnabled()) {
            EventBus.getDefault().post(PopStackEvent())
        } else {
            result = super.onBackPressed()
        }
        AppMethodBeat.o(19667)
        return result
    }

    override fun onDestroyView() {
        AppMethodBeat.i(19688)
        super.onDestroyView()
        AppMethodBeat.o(19688)
    }

    override fun onResume() {
        AppMethodBeat.i(19650)
        super.onResume()
        // Reloads the contacts on every resume. The adapter is not updated here; finishEvent
        // delivers the result to the observer registered in observeContacts.
        if (viewModel != null) {
            viewModel!!.refresh()
        }
        AppMethodBeat.o(19650)
    }

    private fun sendBlackEvent() {
        AppMethodBeat.i(19665)
        var event: BlackEvent = BlackEvent(101)
        event.setContractId(sessionId)
        EventBus.getDefault().post(event)
        AppMethodBeat.o(19665)
    }

    private fun observeContacts() {
        AppMethodBeat.i(19663)
        var model: StrangerViewModel? = viewModel
        // The observer is registered only if the view model exposes a finishEvent. Without one,
        // the list never updates after its first data.
        if ((model?.finishEvent) != null) {
            model.finishEvent!!.observe(this, Observer<Void?>({ aVoid ->
                run {
                    AppMethodBeat.i(19614)
                    var currentModel: StrangerViewModel? = viewModel
                    // An empty result turns on the empty view that setupEmptyView left off, then
                    // redraws. It also posts the BlackEvent for this session. A non-empty result
                    // replaces the adapter data with the current contacts list.
                    if ((currentModel?.contacts)!!.isEmpty()) {
                        if (adapter != null) {
                            adapter!!.isUseEmpty(true)
                        }
                        if (adapter != null) {
                            adapter!!.notifyDataSetChanged()
                        }
                        sendBlackEvent()
                    } else if (adapter != null) {

                        adapter!!.setNewData(if (viewModel != null) viewModel!!.contacts else null)
                    }
                    AppMethodBeat.o(19614)
                }
            }))
        }
        AppMethodBeat.o(19663)
    }

    private fun setupAdapter() {
        AppMethodBeat.i(19660)
        var model: StrangerViewModel? = viewModel
        // The adapter starts with the view model's contacts list, or null if there is no view
        // model.
        adapter = StrangerContactAdapter((if (model != null) model.contacts else null))
        var rlStrangeList: RecyclerView = requireView().findViewById(R.id.rlStrangeList)
        rlStrangeList.setAdapter(adapter)
        adapter!!.setOnItemClickListener(itemClickListener)
        adapter!!.setOnItemLongClickListener(itemLongClickListener)
        setupEmptyView()
        AppMethodBeat.o(19660)
    }

    private fun setupToolbar() {
        AppMethodBeat.i(19654)
        setTitle2("陌生人消息")
        var toolbar: Toolbar = getView()!!.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.im_icon_nav_back)
        if (isImEnvironmentEnabled()) {
            var txvTitle: TextView = toolbar.findViewById(R.id.txv_title)
            txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        AppMethodBeat.o(19654)
    }

    private fun queryUnreadCount() {
        AppMethodBeat.i(19656)
        var imService: IIMService = IMService.getInstance()
        // Asks for the recent-contact record of this fragment's sessionId as a P2P session. Only
        // onSuccess is overridden, so a failed query shows nothing to the user.
        imService.getContactManager().queryRecentContactByType(sessionId, SessionTypeEnum.P2P, object : SimpleRequestCallback<RecentContact>() {
            override fun onSuccess(param: RecentContact?) {
                AppMethodBeat.i(19633)
                super.onSuccess(param)

                // The callback may arrive off the main thread, so the toast or dialog is shown on
                // the UI thread. A missing record or an unread count of 0 gives a toast. Any
                // positive count opens the confirmation dialog.
                runOnUiThread {
                    AppMethodBeat.i(19631)

                    if (param == null || param.unreadCount == 0) {
                        LuxToast.show("没有未读消息")
                    } else {

                        showMarkAllReadDialog()
                    }
                    AppMethodBeat.o(19631)
                }
                AppMethodBeat.o(19633)
            }

        })
        AppMethodBeat.o(19656)
    }

    private fun setupReadAllButton() {
        AppMethodBeat.i(19652)
        // The right-hand button is optional in the layout. Each step is skipped when it is absent,
        // and then the read-all flow cannot be reached.
        var btn: Button? = getView()?.findViewById(R.id.btn_right)
        if (btn != null) {
            btn?.setVisibility(View.VISIBLE)
        }
        if (btn != null) {
            btn?.setText("一键已读")
        }
        if (btn != null) {
            // A tap does not clear anything at once. It first checks the unread count through
            // queryUnreadCount, which decides whether to show the dialog.
            btn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(19637)
                    queryUnreadCount()
                    AppMethodBeat.o(19637)
                }

            })
        }
        AppMethodBeat.o(19652)
    }

    private fun showMarkAllReadDialog() {
        AppMethodBeat.i(19658)
        LuxAlertDialog.Builder(getContext()).setTitle("是否将全部未读消息标为已读？").setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
            run {
                AppMethodBeat.i(19640)
                dialog.dismiss()
                AppMethodBeat.o(19640)
            }
        }).setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            run {
                AppMethodBeat.i(19643)

                var imService: IIMService = IMService.getInstance()
                imService.getContactManager().clearUnreadCount(sessionId)
                AppMethodBeat.o(19643)
            }
        }).show()
        AppMethodBeat.o(19658)
    }

    /**
     * Binds the adapter to the RecyclerView and sets the empty layout, but turns it off. The empty
     * layout stays hidden until the finish observer finds an empty contacts list.
     */
    private fun setupEmptyView() {
        AppMethodBeat.i(19661)
        adapter!!.bindToRecyclerView(getView()?.findViewById<RecyclerView>(R.id.rlStrangeList))
        adapter!!.setEmptyView(R.layout.im_system_notice_empty_layout)
        adapter!!.isUseEmpty(false)
        AppMethodBeat.o(19661)
    }

    /**
     * Opens a P2P chat for a tapped RecentContactsWrapper; taps on items of any other type are
     * ignored. Null uid, contactId and nickname become "" before use, so the event or route never
     * carries null. For example, a contact with a null nickname is passed on with name "".
     */
    private val itemClickListener: BaseQuickAdapter.OnItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
            AppMethodBeat.i(19617)
            val item: Any? = adapter.getItem(position)
            if (item is RecentContactsWrapper) {
                run {
                    val contact = item
                    var uid: String?
                    if (contact.uid == null) {
                        uid = ""
                    } else {
                        uid = contact.uid
                    }

                    var contactId: String? = if (contact.contactId == null) "" else contact.contactId
                    var name: String?
                    if (contact.nickname == null) {
                        name = ""
                    } else {
                        name = contact.nickname
                    }

                    if (isImEnvironmentEnabled()) {
                        var ext: P2PChatExt = P2PChatExt()
                        ext.setUid(uid)
                        ext.setContactId(contactId)
                        ext.setName(name)
                        EventBus.getDefault().post(ToP2pChatEvent(ext))
                    } else {
                        // Outside the live-room context, the chat is opened through the
                        // "/p2p/entry" route. The contactId is passed under the key "accId".
                        ARouter.getInstance().build("/p2p/entry").withString("uid", uid).withString("accId", contactId).withString("name", name).navigation(this@StrangerListRecentFragment.getContext())
                    }
                }
            }

            AppMethodBeat.o(19617)
        }
    }

    /**
     * A long press on a contact shows an operate popup anchored to the pressed view. The popup's
     * second callback deletes that contact's recent entry through the view model. The first
     * callback does nothing.
     */
    private val itemLongClickListener: BaseQuickAdapter.OnItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int): Boolean {
            AppMethodBeat.i(19628)
            val item: Any? = adapter.getItem(position)
            if (item is RecentContactsWrapper) {
                run {
                    val contact = item
                    val popView = LayoutInflater.from(getContext()).inflate(R.layout.im_stranger_operate_popup_layout, null)
                    var popupWindow: MsgOperatePopupwindow = MsgOperatePopupwindow(popView, contact, 49.0f,
                            { }, {
                                AppMethodBeat.i(19625)
                                if (viewModel != null) {
                                    viewModel!!.deleteRecent(contact.contactId)
                                }
                                AppMethodBeat.o(19625)
                            })
                    popupWindow.show(view!!)
                }
            }

            AppMethodBeat.o(19628)
            // Returns true only for contact items, so the long press is consumed just when a popup
            // was shown.
            return item is RecentContactsWrapper
        }
    }

    // When true, chat navigation and back handling go through EventBus instead of ARouter.
    private fun isImEnvironmentEnabled(): Boolean {
        // Evaluated fresh on every call from the current context, so the result can change between
        // calls.
        AppMethodBeat.i(19668)
        var enabled: Boolean = IMEnvironmentUtil.isLiveRoomContext(getContext())
        AppMethodBeat.o(19668)
        return enabled
    }

    companion object {
        /**
         * Stores sessionId under "SESSION_ID", the key that initData2 reads back.
         */
        fun newInstance(sessionId: String): StrangerListRecentFragment {
            AppMethodBeat.i(19505)
            var fragment: StrangerListRecentFragment = StrangerListRecentFragment()
            var bundle: Bundle = Bundle()
            bundle.putString("SESSION_ID", sessionId)
            fragment.setArguments(bundle)
            AppMethodBeat.o(19505)
            return fragment
        }
    }
}
