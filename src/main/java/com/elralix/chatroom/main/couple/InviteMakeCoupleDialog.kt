/*
 * Shows pending couple invitations as a stack of slide cards in a dialog that does not close on
 * outside touch, and sends the user's answer to the server. The first invitation comes through
 * newInstance and is put into the adapter in initViews. Later ones are appended with addCouple.
 * Reject, accept, open-route and close each end in removeCurrentCouple, so the card list decides
 * how long the dialog stays open.
 */
package com.elralix.chatroom.main.couple

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.im.attachment.CoupleInviteAttachment
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.widget.slidecard.SlideCardLayoutManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class InviteMakeCoupleDialog : BaseKotlinDialogFragment() {

    companion object {
        /**
         * The attachment goes into a field rather than the arguments bundle, so it must be set
         * here before initViews reads it.
         */
        fun newInstance(attachment: CoupleInviteAttachment?): InviteMakeCoupleDialog {
            AppMethodBeat.i(11746)
            val bundle = Bundle()
            val fragment = InviteMakeCoupleDialog()
            fragment.setArguments(bundle)
            fragment.attachment = attachment
            AppMethodBeat.o(11746)
            return fragment
        }
    }

    private var attachment: CoupleInviteAttachment? = null

    /**
     * Lazy, so addCouple can append cards whether or not initViews has run; initViews attaches
     * this same instance to the RecyclerView.
     */
    private val makeCoupleAdapter: InviteMakeCoupleAdapter by lazy {
        InviteMakeCoupleAdapter(ArrayList())
    }

    override fun getLayoutResId() = R.layout.chatroom_dialog_invite_make_couple

    override fun initViews() {
        AppMethodBeat.i(11755)
        mRootView.findViewById<RecyclerView>(R.id.rvSlideCard).layoutManager = SlideCardLayoutManager()
        mRootView.findViewById<RecyclerView>(R.id.rvSlideCard).setHasFixedSize(true)
        // A null attachment adds no card, so the list stays empty until addCouple supplies one.
        attachment?.let {
            makeCoupleAdapter.addData(CoupleItem(it))
        }
        mRootView.findViewById<RecyclerView>(R.id.rvSlideCard).adapter = makeCoupleAdapter
        makeCoupleAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                AppMethodBeat.i(11747)
                // The clicked position's item supplies the uid and msgId; a null item leaves both
                // null, and the tracked uid becomes an empty string.
                val couple = adapter.data[position] as CoupleItem?
                val attachment = couple?.attachment
                when (view.id) {
                    R.id.btnReject -> {
                        trackEvent("ElementId-H6BF77C5", attachment?.uid ?: "")
                        // "0" is sent for reject and "1" for accept; the card is removed only when
                        // the request finishes.
                        respondToInvite(attachment?.uid, "0", attachment?.msgId)
                    }
                    R.id.btnAccept -> {
                        trackEvent("ElementId-292354A2", attachment?.uid ?: "")
                        respondToInvite(attachment?.uid, "1", attachment?.msgId)
                    }
                    R.id.tvOpenPromiseCp -> openRoute(attachment?.oathScheme)
                }
                AppMethodBeat.o(11747)
            }
        })
        // With no cards the close button only dismisses. Otherwise it logs the front card's
        // inviter and discards that one card, so the dialog stays open while others remain; with
        // three cards, one tap leaves two.
        mRootView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { v ->
            AppMethodBeat.i(11748)
            if (makeCoupleAdapter.data.isNullOrEmpty()) {
                dismiss()
            } else {
                val attachment: CoupleInviteAttachment? = makeCoupleAdapter.data[0]?.attachment
                trackEvent("ElementId-D48EEHDD", attachment?.uid ?: "")
                removeCurrentCouple()
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(11748)
        }
        AppMethodBeat.o(11755)
    }

    fun addCouple(attachment: CoupleInviteAttachment?) {
        AppMethodBeat.i(11757)
        attachment?.let {
            makeCoupleAdapter.addData(CoupleItem(attachment))
        }
        AppMethodBeat.o(11757)
    }

    private fun respondToInvite(inviter: String?, event: String, msgId: String?) {
        AppMethodBeat.i(11758)
        ChatRoomApi.sendRoomBroadcastPlaceholder(inviter, event, msgId)
                .compose(RxSchedulers.withContextDialog(getContext()))
                .subscribe(object : ApiSubscriber<Boolean?>() {
                    override fun handleData(t: Boolean?) {
                        AppMethodBeat.i(11752)
                        super.handleData(t)
                        // Success and error both remove the card, so a failed request does not
                        // leave the same invitation showing.
                        removeCurrentCouple()
                        AppMethodBeat.o(11752)
                    }

                    override fun handleError(t: Throwable?) {
                        AppMethodBeat.i(11754)
                        super.handleError(t)
                        removeCurrentCouple()
                        AppMethodBeat.o(11754)
                    }
                })
        AppMethodBeat.o(11758)
    }

    /**
     * A null scheme opens nothing, but the card is still removed.
     */
    private fun openRoute(scheme: String?) {
        AppMethodBeat.i(11759)
        scheme?.let {
            RouterManager.openRouterLink(it)
        }
        removeCurrentCouple()
        AppMethodBeat.o(11759)
    }

    // Drops the front card; closes the dialog once no card is left.
    private fun removeCurrentCouple() {
        AppMethodBeat.i(11755)
        // The guard keeps removeAt(0) from throwing when the list is already empty. Emptiness is
        // checked again afterwards, so removing the last card dismisses the dialog instead of
        // notifying a removal.
        if (!makeCoupleAdapter.data.isNullOrEmpty()) {
            makeCoupleAdapter.data.removeAt(0)
        }
        if (makeCoupleAdapter.data.isNullOrEmpty()) {
            dismiss()
        } else {
            makeCoupleAdapter.notifyItemRemoved(0)
        }
        AppMethodBeat.o(11755)
    }

    private fun trackEvent(eventId: String, targetUid: String) {
        AppMethodBeat.i(11760)
        val driver = ChatRoomDriver.getInstance()
        // roomId is null when ChatRoomDriver has no instance.
        YppTracker.track(eventId, "PageId-58F7722D", mapOf(
                Pair("roomId", driver?.getRoomId2()),
                Pair("targetUid", targetUid)))
        AppMethodBeat.o(11760)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(11755)
        super.onDestroyView()
        // Clearing the cards and the attachment here means a recreated view starts with no cards
        // unless addCouple runs again.
        makeCoupleAdapter.data.clear()
        attachment = null
        AppMethodBeat.o(11755)
    }

    override fun showDialog(fm: FragmentManager?) {
        AppMethodBeat.i(11761)
        val transaction = fm?.beginTransaction()
        // The isAdded check keeps a repeated showDialog from adding the fragment twice; a commit
        // failure is swallowed, so showing never throws.
        if (!isAdded() && transaction != null) {
            transaction.add(this, javaClass.simpleName)
        }
        try {
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
        AppMethodBeat.o(11761)
    }

    override fun dismiss() {
        AppMethodBeat.i(11755)
        // Dismissal is skipped when there is no activity or it is finishing, and exceptions from
        // it are swallowed.
        activity?.let {
            if (!it.isFinishing)
                try {
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                }
        }
        AppMethodBeat.o(11755)
    }

    override fun getWindowSizeMode() = 1

    override fun isCanceledOnTouchOutside() = false
}
