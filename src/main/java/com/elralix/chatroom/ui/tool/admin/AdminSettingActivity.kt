/*
 * Screen that lists a chat room's administrators, adds one by user id and removes one after
 * confirmation. The list is fetched from ChatRoomApi into the admins list given to AdminAdapter,
 * and the same data is published to ChatRoomDriver as a CRoomAdminModelList. Adding and removing
 * go through the room's AdminPlugin. A successful add fetches the whole list again, while a
 * successful removal edits the driver's cached lists and the adapter in place. Fetch subscriptions
 * are kept in disposables and disposed in onDestroy.
 */
package com.elralix.chatroom.ui.tool.admin

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.AdminModel
import com.elralix.chatroom.entity.CRoomAdminModel
import com.elralix.chatroom.main.CRoomAdminModelList
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.ui.tool.SearchUserDialog
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.util.base.ResourceUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_admin_setting.*
import com.elralix.chatroom.main.getRoom

class AdminSettingActivity : BaseChatroomActivity() {

    companion object {
        /**
         * Checked only on the add button against the loaded list size: with 8 admins shown, a tap
         * shows a toast and no search dialog opens.
         */
        private const val MAX_ADMIN_COUNT = 8
        fun start(context: Context) {
            AppMethodBeat.i(14689)
            context.startActivity(Intent(context, AdminSettingActivity::class.java))
            AppMethodBeat.o(14689)
        }
    }

    /**
     * Given to the adapter once; updateAdminList refills it in place instead of replacing it.
     */
    private val admins: MutableList<CRoomAdminModel> = mutableListOf()
    /**
     * Holds only the admin list requests; the plugin calls in addAdmin and removeAdmin are not
     * added here.
     */
    private val disposables = CompositeDisposable()
    private var adapter: AdminAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_setting
    }

    override fun initView() {
        AppMethodBeat.i(14699)
        adapter = AdminAdapter(admins)
        val linearLayoutManager = LinearLayoutManager(this)
        mRvAdmins.layoutManager = linearLayoutManager
        mRvAdmins.adapter = adapter
        // Any item child click the adapter reports leads to the removal confirmation for that
        // row's admin.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int
            ) {
                AppMethodBeat.i(14690)
                val adminModel = adapter?.data?.get(position) as CRoomAdminModel
                showSetAdminConfirm(adminModel)
                AppMethodBeat.o(14690)
            }
        })
        // Shows a count of zero until the first fetch returns.
        updateAdminCount(0)
        // Starts the admin list fetch; the same call runs again after each successful add.
        initToolbar()

        mIvBack.setOnClickListener {
            AppMethodBeat.i(14691)
            onBackPressed()
            AppMethodBeat.o(14691)
        }
        mIvAdd.setOnClickListener {
            AppMethodBeat.i(14693)
            if (admins.size >= MAX_ADMIN_COUNT) {
                ToastUtil.showShortAsync("最多设置${MAX_ADMIN_COUNT}个管理员哟！")
                AppMethodBeat.o(14693)
                return@setOnClickListener
            }
            SearchUserDialog.newBuilder().setTitle("设置管理员").setHint("请输入要添加的管理员ID")
                .setActionName("设置为管理员").setSearchListener(object : SearchUserDialog.SearchListener {
                    override fun onSearch(text: String?) {
                        AppMethodBeat.i(14692)
                        // Only null or empty input is ignored; whitespace or any other string is
                        // still passed on to addAdmin.
                        if (text.isNullOrEmpty().not()) {
                            addAdmin(text.orEmpty())
                        }
                        AppMethodBeat.o(14692)
                    }
                }).build().showDialog(supportFragmentManager)
            AppMethodBeat.o(14693)
        }
        AppMethodBeat.o(14699)
    }

    override fun initContentView() {
        AppMethodBeat.i(14699)
        AppMethodBeat.o(14699)
    }

    override fun onDestroy() {
        AppMethodBeat.i(14699)
        disposables.dispose()
        super.onDestroy()
        AppMethodBeat.o(14699)
    }

    private fun updateAdminCount(count: Int) {
        AppMethodBeat.i(14700)
        mTxvAdminCount.text = ResourceUtils.getString(R.string.admin_count, count)
        AppMethodBeat.o(14700)
    }

    /**
     * Fetches the admins for the driver's room; a null result leaves the current list and count
     * untouched.
     */
    private fun initToolbar() {
        AppMethodBeat.i(14699)
        disposables.add(ChatRoomApi.getRoomAdmins(ChatRoomDriver.getInstance()?.getRoomId2())
            .subscribeWith(object : ApiSubscriber<List<CRoomAdminModel>>() {
                override fun handleData(result: List<CRoomAdminModel>?) {
                    AppMethodBeat.i(14695)
                    result ?: run {
                        AppMethodBeat.o(14695)
                        return
                    }
                    updateAdminList(result)
                    AppMethodBeat.o(14695)
                }
            }))
        AppMethodBeat.o(14699)
    }

    /**
     * Refreshes every row and publishes the list to the driver, so other code can acquire it as
     * CRoomAdminModelList; removeAdmin later removes entries from what the driver returns for that
     * type.
     */
    private fun updateAdminList(adminList: List<CRoomAdminModel>) {
        AppMethodBeat.i(14701)
        admins.clear()
        admins.addAll(adminList)
        adapter?.notifyDataSetChanged()
        updateAdminCount(adminList.size)
        ChatRoomDriver.getInstance()?.provide(CRoomAdminModelList(adminList))
        AppMethodBeat.o(14701)
    }

    private fun showSetAdminConfirm(adminModel: CRoomAdminModel) {
        AppMethodBeat.i(14702)
        // The positive action removes the given admin; any other action only closes the dialog.
        NewDialogUtil.showConfirmDialog(
            this,
            getString(R.string.tools_set_admin),
            R.string.confirm,
            R.string.cancel,
            object : NewDialogUtil.DialogCallback {
                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                    AppMethodBeat.i(14698)
                    dialog?.dismiss()
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        removeAdmin(adminModel)
                    }
                    AppMethodBeat.o(14698)
                }
            })
        AppMethodBeat.o(14702)
    }

    /**
     * Requires a non-empty room id from the driver. If the room or its AdminPlugin is missing,
     * nothing happens and no toast is shown.
     */
    private fun addAdmin(uid: String) {
        AppMethodBeat.i(14703)
        val roomId = ChatRoomDriver.getInstance()?.getRoomId2()
        if (roomId.isNullOrEmpty() == false) {
            ChatRoomDriver.getInstance()?.getRoom()?.getPlugin(AdminPlugin::class.java)?.let {
                it.addAdmin(uid, object : PluginCallback {
                    override fun onFailure(code: Int, message: String?) {
                        // Prefers the plugin's message and falls back to the fixed text when it is
                        // null or empty.
                        ToastUtil.showShortAsync(message?.takeIf { m -> m.isNotEmpty() } ?: "设置管理员有点问题。请稍后再试")
                    }

                    override fun onSuccess() {
                        AppMethodBeat.i(14697)
                        // Reloads the whole list from the server rather than inserting the new
                        // admin locally.
                        initToolbar()
                        AppMethodBeat.o(14697)
                    }

                })
            }
        } else {
            ToastUtil.showShortAsync("设置管理员有点问题。请稍后再试")
        }
        AppMethodBeat.o(14703)
    }

    /**
     * Unlike addAdmin, this does not check the room id first; it needs only the room and its
     * AdminPlugin.
     */
    private fun removeAdmin(adminModel: CRoomAdminModel) {
        AppMethodBeat.i(14702)
        ChatRoomDriver.getInstance()?.getRoom()?.getPlugin(AdminPlugin::class.java)?.let {
            it.removeAdmin(adminModel.uid, object : PluginCallback {
                override fun onFailure(code: Int, message: String?) {
                    ToastUtil.showShortAsync(message?.takeIf { m -> m.isNotEmpty() } ?: "设置管理员有点问题。请稍后再试")
                }

                override fun onSuccess() {
                    AppMethodBeat.i(14694)
                    // Keeps the driver's cached admin lists in step with the removal, so later
                    // readers see it without a reload.
                    ChatRoomDriver.getInstance()?.let { driver ->
                        // Drop only the first entry with the removed uid from each cached list
                        driver.acquire(CRoomAdminModelList::class.java)?.adminModels
                            ?.let { models ->
                                val iterator = (models as MutableList<CRoomAdminModel>).iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().uid == adminModel.uid) {
                                        iterator.remove()
                                        break
                                    }
                                }
                            }

                        // Same single-match removal, applied to the AdminModel accounts of the
                        // room create model; a null list is skipped.
                        driver.getRoomCreateModel().adminAccList?.let { accounts ->
                            val iterator = (accounts as MutableList<AdminModel>).iterator()
                            while (iterator.hasNext()) {
                                if (iterator.next().uid == adminModel.uid) {
                                    iterator.remove()
                                    break
                                }
                            }
                        }
                    }

                    // The count comes from the adapter's item count after its own removal, not
                    // from admins; a null adapter skips both steps.
                    adapter?.let { adapter ->
                        adapter.removeAdmin(adminModel.uid)
                        updateAdminCount(adapter.itemCount)
                    }
                    AppMethodBeat.o(14694)
                }


            })
        }
        AppMethodBeat.o(14702)
    }

}
