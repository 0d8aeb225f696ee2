/*
 * Shows a bottom dialog that lists the users currently on the mic, followed by audience members
 * who can be invited. requestListData fetches the audience list and the on-mic seats together,
 * combines them into one list of section headers and user rows, and copies that list into items,
 * which the adapter shares. Mute changes arrive through refreshMicState, and kick and invite
 * requests arrive as EventBus events. Those events are handled only between onCreateView and
 * onDestroyView, the span in which the dialog is registered.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AudienceBeanItem
import com.ixrovio.streaming.data.bean.DownMicTextInfo
import com.ixrovio.streaming.data.bean.LinkXBoxAudienceBean
import com.ixrovio.streaming.data.bean.LinkXBoxOnMicUserBean
import com.ixrovio.streaming.data.bean.OnMicTextInfo
import com.ixrovio.streaming.data.bean.OnMicUserSeatInfo
import com.ixrovio.streaming.room.gamecontainer.link.adapter.LinkXBoxAudienceListAdapter
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.bean.ResponseResult
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StmLinkXBoxAudienceListDialog : BaseDialogFragment() {

    private var adapter: LinkXBoxAudienceListAdapter? = null
    private var micChangeMessage: PKLinkXBoxMicChangeMessage? = null
    /**
     * This is the same list instance that is passed to the adapter, so it is filled and edited in
     * place and never reassigned.
     */
    private var items: MutableList<MultiItemEntity> = mutableListOf()
    private var showMic: Boolean? = true

    companion object {
        /**
         * The message and flag are stored in fields and read later, when the list is built, to set
         * the mute state and showMic of each on-mic user.
         */
        fun newInstance(message: PKLinkXBoxMicChangeMessage?, showMic: Boolean?): StmLinkXBoxAudienceListDialog {
            val dialog = StmLinkXBoxAudienceListDialog()
            dialog.micChangeMessage = message
            dialog.showMic = showMic
            return dialog
        }
    }

    override fun getDimAmount(): Float = 0.4F

    override fun getLayoutId(): Int = R.layout.stm_dialog_link_xbox_audience_list

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView2() {
        val container = requireView().findViewById<ConstraintLayout>(R.id.layContainer)
        container.easyBackground(16F, 16F, 0F, 0F, R.color.white)

        // The request starts before the adapter exists; the result handler calls the adapter
        // null-safely and fills the shared items list, which the adapter receives once it is
        // created.
        requestListData()

        val list = requireView().findViewById<RecyclerView>(R.id.rvList)
        list.layoutManager = LinearLayoutManager(context)
        adapter = LinkXBoxAudienceListAdapter(items)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }

    /**
     * Fetches and rebuilds both sections from the server again.
     */
    fun reloadData() {
        requestListData()
    }

    /**
     * Changes only on-mic seat rows whose uid matches and whose shut value differs. For example,
     * shut 1 on a row already at 1 triggers no rebind. The payload 1 asks the adapter for a
     * partial update of that row.
     */
    fun refreshMicState(uid: String?, shut: Int) {
        if (uid == null) return

        LogUtil.i("refreshMicState uid:$uid shut:$shut")

        items.forEachIndexed { index, item ->
            if (item is OnMicUserSeatInfo) {
                if (item.userInfo?.uid == uid) {
                    if (item.userInfo?.shut != shut) {
                        item.userInfo?.shut = shut
                        LogUtil.i("refreshMicState index:$index")
                        adapter?.notifyItemChanged(index, 1)
                    }
                }
            }
        }
    }

    private fun requestListData() {
        val avLinkData = Provider.acquire(AVLinkData::class.java)

        // A failed request falls back to an empty bean so the other list can still be shown
        val audienceListObservable = StreamApi
                .getAudienceList(LiveRepository.getInstance().liveRoomId)
                .onErrorReturn {
                    // Without this fallback, a failure in either request would fail the whole zip
                    // and neither section would be shown.
                    val resultBean = LinkXBoxAudienceBean()
                    ResponseResult.create("", "", "", resultBean, null) as ResponseResult<LinkXBoxAudienceBean>
                }
        val onMicUserObservable = StreamApi
                .getOnMicUser(avLinkData?.faceId.stringOrEmpty())
                .onErrorReturn {
                    val resultBean = LinkXBoxOnMicUserBean()
                    ResponseResult.create("", "", "", resultBean, null) as ResponseResult<LinkXBoxOnMicUserBean>
                }
        // zip emits once, pairing the two responses, so the list is built only after both requests
        // have finished or fallen back.
        addDisposable(
                Flowable.zip(audienceListObservable, onMicUserObservable, object : BiFunction<ResponseResult<LinkXBoxAudienceBean>, ResponseResult<LinkXBoxOnMicUserBean>, ArrayList<MultiItemEntity>?> {
                    override fun apply(t1: ResponseResult<LinkXBoxAudienceBean>, t2: ResponseResult<LinkXBoxOnMicUserBean>): ArrayList<MultiItemEntity> {
                        val listBean = t1.data
                        val onMicBean = t2.data

                        // Only audience entries with state 0 or -1 are kept; entries with any
                        // other state and null entries are left out.
                        val audienceList = listBean?.list?.filter { it?.state == 0 || it?.state == -1 }?.filterNotNull()
                        val onMicList = onMicBean?.userSeatInfoList?.filterNotNull()
                        val result = ArrayList<MultiItemEntity>()

                        if (onMicList?.isNotEmpty().booleanOrFalse()) {
                            // Take the mute state of each on-mic user from the seat message
                            micChangeMessage?.let {
                                val serverList = it.seatList
                                if (serverList != null && onMicList != null) {
                                    onMicList.forEach { localUser ->
                                        val serverUser = serverList.firstOrNull { it.user.uid == localUser.userInfo?.uid }
                                        localUser.userInfo?.shut = serverUser?.user?.shut
                                        localUser.userInfo?.showMic = showMic
                                    }
                                }
                            }

                            // The on-mic section is a header row followed by the user rows, and it
                            // is added only when at least one user is on the mic.
                            result.add(OnMicTextInfo())
                            result.addAll(onMicList!!)
                        }
                        if (audienceList?.isNotEmpty().booleanOrFalse()) {
                            // The audience header shows invite only when an on-mic section was
                            // added above it. For example, 2 on-mic users and 3 audience rows give
                            // the order header, 2 users, header with invite, 3 users.
                            val showInvite = result.isNotEmpty()
                            result.add(DownMicTextInfo(showInvite))
                            result.addAll(audienceList!!)
                        }
                        return result
                    }
                })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(object : SimpleSubscriber<List<MultiItemEntity>?>() {
                            override fun onResult(success: Boolean, t: List<MultiItemEntity>?) {
                                // An empty result leaves items and the current rows unchanged
                                // instead of clearing them.
                                if (t?.isNotEmpty().booleanOrFalse()) {
                                    items.clear()
                                    items.addAll(t!!)
                                    adapter?.notifyDataSetChanged()
                                }
                                // The empty view depends on items after the update, so an empty
                                // fetch over an earlier non-empty list keeps that view hidden.
                                view?.findViewById<LinearLayout>(R.id.layEmpty)?.visibleOrGone(items.size.intOrZero() <= 0)
                            }

                            override fun onError(e: Throwable?) {
                                super.onError(e)
                            }
                        })
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here pairs with unregistration in onDestroyView, so the @Subscribe handlers
        // run only while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickUserEvent(event: LiveEvent.LiveLinkXBoxKickedEvent) {
        // Nothing is sent for a null or empty uid; the subscriber shows a toast for the result.
        if (event.kickUid.isNullOrEmpty()) return

        addDisposable(
                StreamApi
                        .kickUser(event.kickUid.stringOrEmpty())
                        .subscribeWith(object : XxqResultSubscriber<Boolean>(showToast = true) {
                        })
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveInvitedEvent(event: LiveEvent.LiveLinkXBoxInvitedEvent) {
        val invitedUid = event.invitedUid
        if (invitedUid.isNullOrEmpty()) return

        addDisposable(
                StreamApi
                        .sendInvite(event.invitedUid.stringOrEmpty())
                        .subscribeWith(object : XxqResultSubscriber<Boolean>(showToast = true) {
                            override fun onSuccesses(model: Boolean?) {
                                super.onSuccesses(model)
                                // After a successful invite, the matching audience row is set to
                                // state 0. The row that gets refreshed is the one at
                                // event.position, which the event supplies rather than the lookup.
                                val entity = items.firstOrNull { it is AudienceBeanItem && it.userInfo?.uid == event.invitedUid } as? AudienceBeanItem
                                entity?.state = 0
                                adapter?.notifyItemChanged(event.position)
                            }
                        })
        )
    }
}
