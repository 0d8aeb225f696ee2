/*
 * Shows the current user's guild invitations in a pull-to-refresh list and lets them accept or
 * refuse each one. initView creates the view model and adapter, wires listeners and observers,
 * then starts an automatic refresh whose listener calls queryInvitations with the user's uid. The
 * list result ends the refresh and replaces the adapter's data. A row button tap stores its
 * position and calls respondInvitation, after which joinResultLiveData redraws that row, while
 * needConfirmLiveData opens a confirmation dialog before accepting.
 */
package com.elralix.chatroom.ui.voiceorder

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.InvitationQueryListModel
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.chatroom_activity_guild_invite.*

@Route(path = "/chatroom/guildinvite")
class ChatRoomGuildInviteActivity : BaseAppCompatActivity() {

    // Position of the most recent row button tap, null until the first; the join-result observer
    // uses it to pick which row to redraw.
    private var clickedPosition: Int? = null

    private var viewModel: GuildInviteViewModel? = null
    private var adapter: ChatRoomGuildInviteAdapter? = null

    override fun getLayoutId() = R.layout.chatroom_activity_guild_invite

    override fun initView() {
        super.initView()
        QMUIStatusBarHelper.translucent(this, Color.parseColor("#FFF6F7F9"))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        CommonUtils.applyIconTypeface(tvClose)
        // Only pull-to-refresh is used, since each query result replaces the whole list.
        refreshLayout.setEnableLoadMore(false)
        viewModel = ViewModelProvider(this).get(GuildInviteViewModel::class.java)
        adapter = ChatRoomGuildInviteAdapter(mutableListOf())
        inviteRecyclerView.adapter = adapter
        bindListeners()
        observeViewModel()
        // Runs last because the refresh listener bound above is what issues the query, and the
        // observers must already be registered to receive its result.
        refreshLayout.autoRefresh()
    }

    private fun observeViewModel() {
        viewModel?.inviteListLiveData?.observe(
            this,
            object : Observer<InvitationQueryListModel?> {
                override fun onChanged(t: InvitationQueryListModel?) {
                    // Called before the null check, so the refresh indicator also stops when the
                    // result is null.
                    refreshLayout.finishRefresh()
                    if (t == null) {
                        return
                    }
                    adapter?.setNewData(t.unionInvitationDTOS)
                }

            }
        )
        viewModel?.joinResultLiveData?.observe(
            this,
            object : Observer<InvitationQueryListModel.InvitationQueryInfo> {
                override fun onChanged(t: InvitationQueryListModel.InvitationQueryInfo?) {
                    if (t == null) return
                    // The row is rebound from its current data item through the adapter's convert;
                    // nothing is redrawn if no row was tapped.
                    clickedPosition?.let {
                        adapter?.notifyItemChanged(it)
                    }
                }
            }
        )
        viewModel?.needConfirmLiveData?.observe(
            this,
            object : Observer<InvitationQueryListModel.InvitationQueryInfo> {
                override fun onChanged(t: InvitationQueryListModel.InvitationQueryInfo?) {
                    if (t == null) return
                    GuildInviteConfirmDialog.newInstance {
                        // The dialog's action sends acceptance for the same invitation with a
                        // fifth argument of true, which the row taps below do not pass.
                        viewModel?.respondInvitation(t, ChatRoomUserManager.instance.uid, true, this@ChatRoomGuildInviteActivity, true)
                    }.showDialog(supportFragmentManager)
                }

            }
        )
    }

    private fun bindListeners() {
        tvClose.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            viewModel?.queryInvitations(ChatRoomUserManager.instance.uid)
        }
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                clickedPosition = position
                // Safe cast: if the item is not an InvitationQueryInfo, null is passed on to
                // respondInvitation.
                val invitationInfo = (adapter.data[position] as? InvitationQueryListModel.InvitationQueryInfo)
                // Taps on any other child view only update clickedPosition.
                if (view.id == R.id.tvRefuse) {
                    viewModel?.respondInvitation(invitationInfo, ChatRoomUserManager.instance.uid, false, this@ChatRoomGuildInviteActivity)
                } else if (view.id == R.id.tvAgree) {
                    viewModel?.respondInvitation(invitationInfo, ChatRoomUserManager.instance.uid, true, this@ChatRoomGuildInviteActivity)
                }
            }

        })
    }

}
