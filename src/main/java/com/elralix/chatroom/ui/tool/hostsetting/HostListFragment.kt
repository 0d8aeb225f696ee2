/*
 * Manages the room's host list: it loads the hosts, adds a host by id from a search dialog,
 * removes one after a confirmation, and moves one onto the master seat. getHostList fetches from
 * ChatRoomApi; on success it installs the empty view once and passes the list to refreshList.
 * refreshList hands the list to the ChatRoomDriver and then to the adapter. Add and remove reload
 * the list only when the server answers true; a successful seat change finishes the hosting
 * activity. initData must run before showAddHostDialog or any callback, because the adapter is
 * lateinit. Every request is added to disposables.
 */
package com.elralix.chatroom.ui.tool.hostsetting

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.HostModel
import com.elralix.chatroom.kotlin.sizeOrZero
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.HostModelList
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatRoomFragment
import com.elralix.chatroom.ui.tool.SearchUserDialog
import com.elralix.chatroom.util.NewDialogUtil
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils

class HostListFragment : BaseChatRoomFragment() {
    override fun getLayoutResId(): Int {
        var layoutResId = R.layout.fragment_host_list
        return layoutResId
    }

    companion object {
        /**
         * Arguments are an empty Bundle; nothing in this class reads them.
         */
        fun newInstance(): HostListFragment {
            AppMethodBeat.i(14712);
            val args = Bundle()
            val fragment = HostListFragment()
            fragment.arguments = args
            AppMethodBeat.o(14712);
            return fragment
        }
    }
    /**
     * Both views are assigned in initData; touching either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRvHost: RecyclerView
    private lateinit var mHostAdapter: HostAdapter

    /**
     * Builds the adapter with no data, attaches it, wires the row buttons and starts the first
     * load.
     */
    override fun initData() {
        AppMethodBeat.i(14728);
        mRvHost = mRootView.findViewById(R.id.rvHost)
        mHostAdapter = HostAdapter(null)

        mHostAdapter.bindToRecyclerView(mRvHost)
        mRvHost.adapter = mHostAdapter

        mHostAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(14725);
                // The position indexes the adapter's current data, so the clicked row is the model
                // shown when the click happened.
                val hostModel = adapter?.data?.get(position) as HostModel?
                if (hostModel != null) {
                    when (view?.id) {
                        R.id.btnUpSeat -> {
                            confirmUpSeat(hostModel)
                        }

                        R.id.tvRemove -> {
                            // The message names the host. Both choices dismiss the dialog, and
                            // only POSITIVE sends the removal.
                            NewDialogUtil.showDialog(mContext, getString(R.string.remove_host_query_msg, hostModel!!.nickName), R.string.ensure, R.string.cancel, object : NewDialogUtil.DialogCallback {
                                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                                    AppMethodBeat.i(14724);
                                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                        dialog?.dismiss()
                                        removeHostById(hostModel.uid)
                                    } else {
                                        dialog?.dismiss()
                                    }
                                    AppMethodBeat.o(14724);
                                }
                            })
                        }
                    }
                }
                AppMethodBeat.o(14725);
            }
        })
        // Starts the first load; the list stays empty until the request returns.
        getHostList()
        AppMethodBeat.o(14728);
    }

    fun showAddHostDialog() {
        AppMethodBeat.i(14728);
        val originData = mHostAdapter.data
        // The cap counts the rows currently loaded, and sizeOrZero treats a missing list as 0.
        // With 30 hosts shown, a toast appears and no dialog opens.
        if (originData.sizeOrZero() >= maxHostSize) {
            ToastUtil.showShortResAsync(R.string.chatroom_add_host_max_size)
            AppMethodBeat.o(14728);
            return
        }
        SearchUserDialog.newBuilder()
                .setTitle(ResourceUtils.getString(R.string.add_host))
                .setHint(ResourceUtils.getString(R.string.hint_input_host_id))
                .setActionName(ResourceUtils.getString(R.string.action_set_host))
                .setSearchListener(object : SearchUserDialog.SearchListener {
                    override fun onSearch(keyword: String?) {
                        AppMethodBeat.i(14720);
                        // A null keyword is sent as an empty string; it is not checked here.
                        addHostById(keyword ?: "")
                        AppMethodBeat.o(14720);
                    }
                }).build().show(fragmentManager)
        AppMethodBeat.o(14728);
    }

    /**
     * A property initialiser, so it is set during construction, before showAddHostDialog can run.
     */
    private val maxHostSize = 30

    /**
     * The keyword typed in the search dialog is sent as the id to addRoomAdmin. With no room id,
     * only an error toast is shown and nothing is sent.
     */
    private fun addHostById(keyword: String) {
        AppMethodBeat.i(14729);
        var roomId = ChatRoomDriver.instance?.getRoomId()
        if (roomId == null)
            ToastUtil.showShortResAsync(R.string.error_roomId)
        else
            disposables.add(ChatRoomApi.addRoomAdmin(roomId, keyword)
                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                        override fun handleData(result: Boolean?) {
                            AppMethodBeat.i(14714);
                            onResult(result)
                            AppMethodBeat.o(14714);
                        }

                        private fun onResult(result: Boolean?) {
                            AppMethodBeat.i(14713);
                            // Only a true result shows the success toast and reloads; false or
                            // null does nothing here.
                            if (result == true) {
                                ToastUtil.showShortResAsync(R.string.chatroom_add_host_success)
                                getHostList()
                            }
                            AppMethodBeat.o(14713);
                        }
                    }))
        AppMethodBeat.o(14729);
    }

    /**
     * The room id is read from the driver and passed on as it is, nullable, together with the uid
     * chosen from the row.
     */
    private fun removeHostById(keyword: String?) {
        AppMethodBeat.i(14729);
        var roomId = ChatRoomDriver.instance?.getRoomId()
        disposables.add(ChatRoomApi.removeRoomAdmin(roomId, keyword)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(result: Boolean?) {
                        AppMethodBeat.i(14727);
                        onResult(result)
                        AppMethodBeat.o(14727);
                    }

                    private fun onResult(result: Boolean?) {
                        AppMethodBeat.i(14726);
                        // Only a true result reloads, and no toast is shown.
                        if (result == true) {
                            getHostList()
                        }
                        AppMethodBeat.o(14726);
                    }
                }))
        AppMethodBeat.o(14729);
    }

    /**
     * Fetches the hosts for the driver's room id. Each emitted list goes through onLoaded.
     */
    private fun getHostList() {
        AppMethodBeat.i(14728);
        disposables.add(ChatRoomApi.getRoomHosts(ChatRoomDriver.instance?.getRoomId())
                .subscribeWith(object : SimpleSubscriber<List<HostModel>>() {
                    override fun onNext(hostModels: List<HostModel>) {
                        AppMethodBeat.i(14723);
                        onLoaded(hostModels)
                        AppMethodBeat.o(14723);
                    }

                    private fun onLoaded(data: List<HostModel>) {
                        AppMethodBeat.i(14722);
                        // The empty view is built only on the first load. Its add button opens
                        // showAddHostDialog, and later loads reuse the same view.
                        if (mHostAdapter.emptyView == null) {
                            mHostAdapter.setEmptyView(R.layout.layout_empty_view_set_host)
                            mHostAdapter.emptyView!!.findViewById<TextView>(R.id.btnAddHost).setOnClickListener(object : View.OnClickListener {
                                @TrackerDataInstrumented
                                override fun onClick(view: View) {
                                    AppMethodBeat.i(14721);
                                    showAddHostDialog()
                                    AutoTrackerHelper.trackViewOnClick(view)
                                    AppMethodBeat.o(14721);
                                }
                            })
                        }
                        refreshList(data)
                        AppMethodBeat.o(14722);
                    }
                }))
        AppMethodBeat.o(14728);
    }

    private fun refreshList(data: List<HostModel>?) {
        AppMethodBeat.i(14730);
        // A null response returns before both the driver and the adapter are updated; an empty
        // list clears both.
        if (data == null) {
            AppMethodBeat.o(14730);
            return
        }
        // The driver receives the list, wrapped as HostModelList, before the adapter replaces its
        // rows.
        ChatRoomDriver.instance?.provide(HostModelList(data))
        mHostAdapter.setNewData(data)
        AppMethodBeat.o(14730);
    }

    /**
     * Reads the room info and the master seat from the driver; a missing driver or model throws at
     * these !! calls. An occupied seat, meaning a non-empty uid, leads to a confirmation dialog
     * that names both users, and confirming sends changeHost with "is_uppered". An empty seat
     * sends changeHost with an empty string and no dialog.
     */
    private fun confirmUpSeat(item: HostModel) {
        AppMethodBeat.i(14731);
        val driver = ChatRoomDriver.instance!!
        var seat = getMasterSeat(driver.acquire(CRoomInfoModel::class.java)!! as CRoomInfoModel)
        // Someone already sits on the master seat: ask before replacing them
        if (seat != null && !TextUtils.isEmpty(seat.userInfo.uid))
            NewDialogUtil.showTextButtonDialog(mContext, ResourceUtils.getFormattedString(R.string.tip_host_is_on_seat, seat.userInfo.nickname, item.nickName), "确定", "取消", false, object : NewDialogUtil.DialogCallback {
                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                    AppMethodBeat.i(14717);
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        dialog?.dismiss()
                        disposables.add(ChatRoomApi.changeHost(driver.acquire(CRoomCreateModel::class.java)!!.roomId, item.uid, "is_uppered")
                                .subscribeWith(object : ApiSubscriber<Boolean>() {
                                    override fun handleData(data: Boolean?) {
                                        AppMethodBeat.i(14716);
                                        onResult(data)
                                        AppMethodBeat.o(14716);
                                    }

                                    private fun onResult(result: Boolean?) {
                                        AppMethodBeat.i(14715);
                                        // The base handler gets the result before the activity is
                                        // finished.
                                        super.handleData(result)
                                        if (result != null && result) {
                                            activity!!.finish()
                                        }
                                        AppMethodBeat.o(14715);
                                    }

                                }))
                        // In RADIO play type the activity finishes right after the request is
                        // subscribed, without waiting for its result.
                        if (PlayType.templateOf(ChatRoomDriver.instance!!.acquire(CRoomConfigModel::class.java)!!.playType) == PlayType.RADIO) {
                            activity!!.finish()
                        }
                    } else {
                        dialog?.dismiss()
                    }
                    AppMethodBeat.o(14717);
                }
            })
        else {
            // An empty seat needs no confirmation, so the change is sent at once with an empty
            // third argument.
            disposables.add(ChatRoomApi.changeHost(driver.acquire(CRoomCreateModel::class.java)!!.roomId, item.uid, "")
                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                        override fun handleData(data: Boolean?) {
                            AppMethodBeat.i(14719);
                            onResult(data)
                            AppMethodBeat.o(14719);
                        }

                        private fun onResult(data: Boolean?) {
                            AppMethodBeat.i(14718);
                            // The base handler gets the result first; only a true result finishes
                            // the activity.
                            super.handleData(data)
                            if (data != null && data) {
                                activity!!.finish()
                            }
                            AppMethodBeat.o(14718);
                        }

                    }))
            // Same as the confirmed path: in RADIO play type the activity finishes without waiting
            // for the response.
            if (PlayType.templateOf(driver.acquire(CRoomConfigModel::class.java)!!.playType) == PlayType.RADIO) {
                activity!!.finish()
            }
        }
        AppMethodBeat.o(14731);
    }
}
