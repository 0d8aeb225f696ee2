/*
 * Shows the current room's blacklist, loaded with ChatRoomApi.getBlackList, as a BlackUserAdapter
 * list or an empty state. A long press on a row asks AdminPlugin to remove that uid. Adding a user
 * goes through SearchUserDialog, then the room tags from getRoomTags, then BlackReasonDialog if
 * there are tags, then AdminPlugin.addToBlacklist. After a successful add, the whole list is
 * fetched again. Every network subscription goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.elralix.chatroom.ui.blacklist

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.BlackUserModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.ui.tool.SearchUserDialog
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.util.base.ResourceUtils

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_room_black_list.*

/**
 * 聊天室黑名单页面
 */
class BlackListActivity : BaseChatroomActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_room_black_list
    }

    // Holds every request started here so that onDestroy can cancel them all at once and no result
    // is handled after the activity is gone.
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var adapter: BlackUserAdapter? = null

    override fun initView() {
        adapter = BlackUserAdapter(null)
        adapter!!.bindToRecyclerView(this.rvBlackList)
        adapter!!.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int): Boolean {
                // The cast holds because this adapter only ever receives getBlackList results
                // through setNewData; a missing uid is passed on as an empty string.
                val item = adapter!!.data[position] as BlackUserModel
                unblockUser(item.uid ?: "", position)
                return false
            }
        })
        this.mutiStatusView?.setHiddenViews(this.rvBlackList)
        // Despite its name, initToolbar fetches the blacklist; blockUserWithReason calls it again
        // to reload after a successful block.
        initToolbar()
        ivBack.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        ivAdd.setOnClickListener(View.OnClickListener {
            SearchUserDialog.newBuilder()
                    .setTitle(ResourceUtils.getString(R.string.make_user_black))
                    .setHint(ResourceUtils.getString(R.string.hint_input_black_id))
                    .setActionName(ResourceUtils.getString(R.string.make_this_user_black))
                    .setSearchListener(object : SearchUserDialog.SearchListener {
                        override fun onSearch(uid: String?) {
                            // The reasons are fetched first; the user is blocked only once a
                            // reason is chosen, or at once if there are none.
                            showBlockReasons(uid)
                        }
                    }).build().show(supportFragmentManager)
        })
    }

    override fun initContentView() {}

    override fun isBarVisible(): Boolean {
        return false
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun initToolbar() {
        // The room id comes from ChatRoomDriver and is null when there is no driver instance; on
        // success the adapter's rows are replaced.
        disposables.add(ChatRoomApi.getBlackList(ChatRoomDriver.getInstance()?.getRoomId())
                .subscribeWith(object : ApiSubscriber<List<BlackUserModel>>() {
                    override fun handleData(data: List<BlackUserModel>) {
                        showBlackUsers(data)
                    }
                }))
    }

    // Removes the row only after the server confirms. The row is looked up again by uid at that
    // point, since the captured position may no longer match it.
    private fun unblockUser(uid: String, position: Int) {
        val adminPlugin = ChatRoomDriver.getInstance()?.room?.getPlugin(AdminPlugin::class.java)
        adminPlugin?.removeFromBlacklist(uid, "", object : PluginCallback {
            override fun onSuccess() {
                // Yields -1 when the uid is no longer in the list, in which case nothing is
                // removed.
                val index = adapter?.data?.indexOfFirst { ((it as? BlackUserModel)?.uid ?: "") == uid } ?: -1
                if (index >= 0) {
                    adapter?.remove(index)
                }
                // Removing the last row switches to the same empty state that showBlackUsers uses
                // for an empty load.
                if (adapter == null || adapter!!.data.isEmpty() == true) {
                    mutiStatusView?.showEmptyWithTextRes(R.drawable.yr_empty_pic_1, R.string.no_black_list, 196)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                // Shows the server message, or the numeric error code when the message is null.
                Toast.makeText(this@BlackListActivity, msg ?: errorCode.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showBlockReasons(uid: String?) {
        disposables.add(ChatRoomApi.getRoomTags(ChatRoomDriver.getInstance()?.getPlayType()?.typeStr)
                .subscribeWith(object : ApiSubscriber<List<String>>() {
                    override fun handleData(data: List<String>) {
                        // With no tags, the user is blocked right away with an empty reason and no
                        // dialog is shown.
                        if (data.isEmpty()) {
                            blockUserWithReason(uid, "")
                            return
                        }
                        BlackReasonDialog.newInstance(data, object : BlackReasonDialog.SelectReasonListener {
                            override fun onReasonSelected(reason: String?) {
                                blockUserWithReason(uid, reason)
                            }
                        }).show(supportFragmentManager)
                    }
                }))
    }

    private fun showBlackUsers(data: List<BlackUserModel>?) {
        // A null or empty result shows the empty state and leaves any rows already in the adapter
        // as they were.
        if (data == null || data.isEmpty()) {
            mutiStatusView?.showEmptyWithTextRes(R.drawable.yr_empty_pic_1, R.string.no_black_list, 196)
            return
        }
        mutiStatusView?.hide()
        adapter?.setNewData(data)
    }

    private fun blockUserWithReason(uid: String?, reason: String?) {
        val adminPlugin = ChatRoomDriver.getInstance()?.room?.getPlugin(AdminPlugin::class.java)
        adminPlugin?.addToBlacklist(uid, reason, object : PluginCallback {
            override fun onSuccess() {
                // Reloads the full list so the new entry appears; failures below are ignored and
                // nothing is shown.
                initToolbar()
            }

            override fun onFailure(errorCode: Int, msg: String?) {}
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
