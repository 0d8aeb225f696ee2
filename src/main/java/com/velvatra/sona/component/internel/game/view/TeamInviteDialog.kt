/*
 * Bottom, full-width dialog that pages in invitable users and sends invites for one game.
 * newInstance supplies gameId and bridge; initView reads the room id and uid through the bridge,
 * gets TeamInviteViewModel, and wires the adapter, the scroll listener and the LiveData observers.
 * Each page is appended to the adapter, each invite subscription is tied to the dialog through
 * addDisposable, and a successful invite flips that member's inviteStatus and redraws only its
 * row.
 */
package com.velvatra.sona.component.internel.game.view

import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.GameComponentBridge
import com.velvatra.sona.component.internel.game.R
import com.velvatra.sona.component.internel.game.data.TeamInviteMember
import com.velvatra.sona.component.internel.game.data.ViewContainer
import com.velvatra.sona.component.internel.game.showToast
import com.velvatra.sona.component.internel.game.vm.TeamInviteViewModel
import com.velvatra.sona.component.internel.game.vm.TeamInviteViewModelFactory
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData

/**
 * 继续邀请弹窗：分页列出房间里可邀请的用户，邀请成功后该行显示已邀请
 */
class TeamInviteDialog : BaseKotlinDialogFragment() {

    /**
     * Set only by newInstance, like the other game dialogs.
     */
    private var gameId: String = ""
    /**
     * When null, initView falls back to empty roomId and uid.
     */
    private var bridge: GameComponentBridge? = null
    /**
     * Starts empty and only grows through addData, so each page lands below the last.
     */
    private val adapter = TeamInviteAdapter(ArrayList())

    companion object {
        @JvmStatic
        fun newInstance(gameId: String, bridge: GameComponentBridge): TeamInviteDialog {
            val dialog = TeamInviteDialog()
            dialog.gameId = gameId
            dialog.bridge = bridge
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sona_game_team_invite_layout
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getSizeMode(): Int {
        return 1
    }

    override fun initView() {
        super.initView()
        val roomId = bridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
        val uid = bridge?.acquire(UserData::class.java)?.uid ?: ""
        // The provider is scoped to this fragment, so the same view model serves the dialog's
        // lifetime; uid goes in through the factory.
        val viewModel = ViewModelProvider(this, TeamInviteViewModelFactory(uid)).get(TeamInviteViewModel::class.java)
        val rvInvite = rootView.findViewById<RecyclerView>(R.id.rvInvite)
        rvInvite.layoutManager = LinearLayoutManager(context)
        rvInvite.adapter = adapter
        // position is the adapter row, used to redraw that row only; a null member uid is sent as
        // an empty string.
        adapter.inviteListener = { member: TeamInviteMember, position: Int ->
            addDisposable(viewModel.invite(gameId, member.uid ?: "").subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    // Only true counts; false or null leaves the row as is. Example: inviting the
                    // member at row 3 sets inviteStatus 1 and calls notifyItemChanged(3).
                    if (data == true) {
                        member.inviteStatus = 1
                        adapter.notifyItemChanged(position)
                    }
                }

                override fun handleError(e: Throwable?) {
                    // Only ApiException shows a toast with its message; other failures end here
                    // silently.
                    if (e is ApiException) {
                        showToast(e.message.toString())
                    }
                }
            }))
        }
        // pageData stays unset until the last page, so the next page is asked for at the list end.
        rvInvite.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only on a downward scroll that reaches the bottom. Example: the user
                // drags to the last row, canScrollVertically(1) turns false, and with pageData
                // still null the next page is requested.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && viewModel.pageData.value == null) {
                    viewModel.requestMember(roomId)
                }
            }
        })
        viewModel.introduction.observe(this, Observer {
            // tvIntro is looked up on every update.
            rootView.findViewById<TextView>(R.id.tvIntro).text = it
        })
        viewModel.memberData.observe(this, Observer {
            // A null list is ignored.
            it?.let { list -> adapter.addData(list) }
        })
        // First page request; later pages come from the scroll listener.
        viewModel.requestMember(roomId)
    }

    /**
     * GameComponent sets flag 2 before showing this dialog; it is cleared here so it can show again.
     */
    override fun onDestroy() {
        super.onDestroy()
        ViewContainer.removeFlags(2)
    }
}
