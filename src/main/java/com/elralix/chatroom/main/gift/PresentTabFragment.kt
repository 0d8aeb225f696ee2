/*
 * Shows one tab of the chat-room gift panel as a horizontally paged grid, two rows by four columns
 * per page. The factory and bindTabVO first put the tab's activity entries in front of its gifts,
 * then updateGiftPages reorders that list into pagedGifts, hands it to the adapter, can scroll to
 * the page of a default gift and shows the page indicator when there is more than one page. Clicks
 * either open an activity link or publish the chosen gift to the ChatRoomDriver container's
 * SelectedGiftModel and tell the listener. Visibility changes add or remove the free-gift observer
 * and record page views.
 */
package com.elralix.chatroom.main.gift

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.entity.present.PresentActivityInfo
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.PresentTabVO
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.DefaultSelectGift
import com.elralix.chatroom.main.PresentRedPointHide
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.roomId2
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.gift.recyclerviewpage.GridPagerSnapHelper
import com.elralix.chatroom.main.gift.recyclerviewpage.GridPagerUtils
import com.elralix.chatroom.main.gift.recyclerviewpage.SnapHelper
import com.elralix.chatroom.main.gift.recyclerviewpage.transform.TwoRowDataTransform
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.ui.base.BaseFragment
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.chatroom_present_tab_fragment.*

class PresentTabFragment : BaseFragment() {

    companion object {

        /**
         * The fragment's gifts is the same list object as presentTabVO.giftList, changed in place
         * by prepareGiftList. When giftList is null the fragment gets a new empty list and no
         * activity entries. A null tabName becomes "".
         */
        fun newInstance(presentTabVO: PresentTabVO, listener: PresentClickListener?): PresentTabFragment {
            AppMethodBeat.i(12315)
            val fragment = PresentTabFragment()
            prepareGiftList(presentTabVO)
            fragment.gifts = presentTabVO.giftList ?: mutableListOf()
            fragment.tabId = presentTabVO.tabId
            fragment.tabName = presentTabVO.tabName ?: ""
            fragment.listener = listener

            AppMethodBeat.o(12315)
            return fragment
        }

        /**
         * Removing old activity entries first means preparing the same VO twice, as newInstance
         * and then bindTabVO may do, does not add the activities twice.
         */
        private fun prepareGiftList(vo: PresentTabVO) {
            AppMethodBeat.i(12316)
            vo.giftList?.let { giftList ->
                // remove all local activities
                giftList.filter {
                    // filter builds a separate list, so removing items from vo.giftList does not
                    // change the list being looped over.
                    it.isActivityType()
                }.forEach {
                    vo.giftList?.remove(it)
                }
            }
            vo.activityList?.takeIf { it.isNotEmpty() }?.let { activityList ->
                for (i in activityList.size - 1 downTo 0) {
                    val info = activityList[i]
                    // With no gift list there is nowhere to insert, so every activity is skipped.
                    val giftList = vo.giftList ?: continue
                    val localActivity = PresentBasisInfo()
                    localActivity.localActivityInfo = info
                    giftList.add(0, localActivity)
                }
            }
            AppMethodBeat.o(12316)
        }
    }

    var tabId: Int? = null
    private var listener: PresentClickListener? = null

    // Zero-based index of the page on screen. Page turns and the default-gift scroll set it, and
    // trackPageShow reports it.
    private var page = 0
    var gifts: MutableList<PresentBasisInfo> = mutableListOf()
    // The adapter reads these items, not gifts. The lazy adapter starts with whatever this holds
    // on first use, and later rebuilds replace it through setNewData.
    var pagedGifts: List<PresentBasisInfo> = mutableListOf()
    private val mPresentAdapter by lazy {
        PresentAdapter(pagedGifts)
    }

    var tabName: String = ""
    private var rowCount = 2
    private var columnCount = 4
    // Computed once, from the starting values (8). Changing rowCount or columnCount later does not
    // update it.
    private var pageSize = rowCount * columnCount

    override fun getLayoutId(): Int {
        AppMethodBeat.i(12338);
        val present_tab_fragment = R.layout.chatroom_present_tab_fragment
        AppMethodBeat.o(12338);
        return present_tab_fragment
    }

    // Replaces the gift list and rebuilds the pages with horizontalScroll set, so the view jumps
    // to the default gift's page if one is set.
    fun bindTabVO(presentTabVO: PresentTabVO) {
        AppMethodBeat.i(12335)
        prepareGiftList(presentTabVO)
        gifts = presentTabVO.giftList ?: mutableListOf()
        updateGiftPages(true)
        AppMethodBeat.o(12335)
    }

    // Rebuilds pages from the current gifts without looking up or scrolling to a default gift.
    fun refreshGiftList() {
        AppMethodBeat.i(12331)
        updateGiftPages()
        AppMethodBeat.o(12331)
    }

    override fun initView() {
        AppMethodBeat.i(12331)
        super.initView()
        initRecyclerView()
        bindAdapter()
        AppMethodBeat.o(12331)
    }

    private fun initRecyclerView() {
        AppMethodBeat.i(12331)
        (rlvGifts.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rlvGifts.setHasFixedSize(true)
        // In a horizontal GridLayoutManager the span count is the number of rows, and items fill
        // each column top to bottom. The reordering in updateGiftPages arranges the list for this
        // layout.
        val manager = GridLayoutManager(getContext(), rowCount, GridLayoutManager.HORIZONTAL, false)
        rlvGifts.layoutManager = manager

        val helper = GridPagerSnapHelper()
        helper.setRow(rowCount).setColumn(columnCount)
        helper.attachToRecyclerView(rlvGifts)
        helper.setOnPageTurningListener(object : SnapHelper.IPageTurningListener {
            override fun onPageTurning(position: Int) {
                AppMethodBeat.i(12323)
                // The adapter position becomes a page index by dividing by the page size. For
                // example, position 13 with 8 per page gives page 1.
                page = position / pageSize
                trackPageShow()
                AppMethodBeat.o(12323)
            }
        })
        AppMethodBeat.o(12331)
    }

    private fun trackPageShow() {
        AppMethodBeat.i(12331)
        // orEmpty sends "" when the driver or the model is missing.
        val roomTag = ChatRoomDriver.getInstance()?.acquire(CRoomCreateModel::class.java)?.roomTag.orEmpty()
        val roomId = ChatRoomDriver.getInstance()?.roomId2.orEmpty()
        YppTracker.trackEvent(
            "ElementId-G8C595EE",
            "PageId-58F7722D",
            mapOf(
                "page" to page.toString(),
                "type" to tabName,
                "roomChannel" to roomTag,
                "roomId" to roomId
            )
        )
        AppMethodBeat.o(12331)
    }

    private fun bindAdapter() {
        AppMethodBeat.i(12331)
        rlvGifts.adapter = mPresentAdapter
        mPresentAdapter.bindToRecyclerView(rlvGifts)
        mPresentAdapter
            .setOnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(12322)
                // Any Throwable raised while handling a click is caught and dropped, which ends
                // the handling with no further effect.
                try {
                    val gift = adapter.data[position] as PresentBasisInfo
                    if (gift.isActivityType()) {
                        // 点击活动
                        if (gift.localActivityInfo?.openType != PresentActivityInfo.HALF_SCREEN) {
                            gift.localActivityInfo?.linkUrl?.let {
                                RouterManager.openRouterLink(it)
                            }
                            // hide gift panel on full-screen activity click.
                            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GIFT_PANEL_HIDE)
                        } else {
                            gift.localActivityInfo?.linkUrl?.let { url ->
                                val context = getContext()
                                if (context is ChatRoomActivity) {
                                    // The dialog height is 1.08 × the screen width; a 1080 px wide
                                    // screen gives 1166. Nothing opens unless the context is a
                                    // ChatRoomActivity.
                                    val height = (ScreenUtil.getScreenWidth() * 1.08f).toInt()
                                    RouterManager.showH5DialogWithParams(
                                        getChildFragmentManager(), url, height, "presentPanel"
                                    )
                                }
                            }
                        }
                        AppMethodBeat.o(12322)
                        return@setOnItemClickListener
                    }

                    // Tapping the gift that is already selected (same giftId; TextUtils.equals
                    // counts two nulls as equal) returns early. There is then no listener call, no
                    // tracking and no red-point handling.
                    if (ChatRoomDriver.getInstance()?.container?.acquire(SelectedGiftModel::class.java)
                            ?.let { selected ->
                                TextUtils.equals(selected.presentBasisInfo.giftId, gift.giftId)
                            } == true
                    ) {
                        AppMethodBeat.o(12322)
                        return@setOnItemClickListener
                    }
                    // The Setter changes the existing model in place, or makes a new
                    // SelectedGiftModel when none exists yet.
                    ChatRoomDriver.getInstance()?.container?.observe(SelectedGiftModel::class.java)?.update(
                        Setter { p ->
                            p?.also {
                                it.presentBasisInfo = gift
                            } ?: SelectedGiftModel(gift)
                        }
                    )
                    // A red point is cleared locally through PresentRedPointHide and reported to
                    // the server through postNewGiftPoint.
                    if (gift.isShowRedPoint()) {
                        ChatRoomDriver.getInstance()?.container?.observe(PresentRedPointHide::class.java)
                            ?.update(
                                Setter {
                                    PresentRedPointHide(gift)
                                }
                            )
                        postNewGiftPoint(gift.giftId)
                    }
                    YppTracker.trackEvent(
                        "ElementId-FDDH989G",
                        "PageId-H8EEBE69",
                        hashMapOf<String, String>().apply {
                            put("roomId", ChatRoomDriver.getInstance()?.container?.driver?.roomId2 ?: "")
                        }
                    )
                    listener?.onGiftClick(gift)
                    // Rebinds every item so the changed selection is drawn.
                    adapter.notifyDataSetChanged()
                } catch (t: Throwable) {
                }
                AppMethodBeat.o(12322)
            }
        // The first build asks for the default-gift scroll. Page-show tracking runs here only if
        // the tab is already visible.
        updateGiftPages(true)
        if (userVisibleHint) {
            trackPageShow()
        }
        AppMethodBeat.o(12331)
    }

    private fun updateGiftPages(horizontalScroll: Boolean = false) {
        AppMethodBeat.i(12336)

        // While the seat-entry animation can play, the first gift that is not free is marked for
        // guide selection. Flags set on earlier rebuilds are not cleared here.
        if (PresentAnimHelper.canPlaySeatEntryAnim()) {
            for (gift in gifts) {
                if (!gift.isFreeGiftType()) {
                    gift.localIsGuideSelect = true
                    break
                }
            }
        }

        pagedGifts = GridPagerUtils
            .transform(
                TwoRowDataTransform(rowCount, columnCount),
                gifts
            )
        // This must run after pagedGifts is rebuilt, because the result is an index into it. The
        // lookup also publishes the default gift as the selection.
        val defaultGiftIndex = if (horizontalScroll) findDefaultGiftPosition() else -1
        mPresentAdapter.setNewData(pagedGifts)
        if (defaultGiftIndex != -1) {
            // Posting delays the scroll until the RecyclerView has handled the new data.
            rlvGifts.post {
                AppMethodBeat.i(12328)
                val pageTarget = defaultGiftIndex / pageSize
                // Scrolls to the last item of the target page so that the whole page comes into
                // view. For example, index 10 is page 1, so the scroll goes to position 15.
                rlvGifts.scrollToPosition((pageTarget + 1) * pageSize - 1)
                dIndicator.selectPage(pageTarget)
                page = pageTarget
                AppMethodBeat.o(12328)
            }
        }

        updateIndicator()
        AppMethodBeat.o(12336)
    }

    private fun updateIndicator() {
        AppMethodBeat.i(12331)
        // dIndicator is null when there is no view, so nothing is updated.
        if (dIndicator == null) return AppMethodBeat.o(12331)
        // Shown only when there is more than one page: 9 items show it, 8 do not. INVISIBLE keeps
        // the indicator's space in the layout.
        if (pagedGifts.size > pageSize) {
            dIndicator.setRecyclerView(rlvGifts)
            dIndicator.setPageColumn(columnCount)
            dIndicator.visibility = View.VISIBLE
        } else {
            dIndicator.visibility = View.INVISIBLE
        }
        AppMethodBeat.o(12331)
    }

    // Selects the first non-null item whose giftId matches. A null giftId matches items whose
    // giftId is also null. With no match, nothing changes.
    fun selectGift(giftId: String?) {
        AppMethodBeat.i(12334)
        pagedGifts.forEach {
            // paged data may contain empty placeholders
            if (giftId == it?.giftId && it != null) {
                setSelectedGift(it)
                mPresentAdapter.notifyDataSetChanged()
                AppMethodBeat.o(12334)
                return
            }
        }
        AppMethodBeat.o(12334)
    }

    // Returns the index of the first item in pagedGifts whose tabId and giftId both match
    // DefaultSelectGift, and selects it. Returns -1 when no default is set or nothing matches.
    private fun findDefaultGiftPosition(): Int {
        AppMethodBeat.i(12338)
        return ChatRoomDriver
            .getInstance()?.container?.acquire(DefaultSelectGift::class.java)
            ?.let { selected ->
                pagedGifts.forEachIndexed { index, gift ->
                    if (gift != null && gift.tabId == selected.tabId && gift.giftId == selected.giftId) {
                        setSelectedGift(gift)
                        AppMethodBeat.o(12338)
                        return@let index
                    }
                }
                AppMethodBeat.o(12338)
                return@let -1
            } ?: run {
            AppMethodBeat.o(12338)
            -1
        }
    }

    // Unlike a click, this always stores a new SelectedGiftModel instead of changing the existing
    // one. It also calls the listener.
    private fun setSelectedGift(gift: PresentBasisInfo) {
        AppMethodBeat.i(12339)
        ChatRoomDriver.getInstance()?.container?.observe(SelectedGiftModel::class.java)?.update(Setter {
            SelectedGiftModel(gift)
        })
        listener?.onGiftClick(gift)
        AppMethodBeat.o(12339)
    }

    private fun postNewGiftPoint(giftId: String?) {
        AppMethodBeat.i(12334)
        if (giftId == null) return AppMethodBeat.o(12334)
        // The response is ignored. Registering it through addDisposable ties the request to the
        // fragment's disposables.
        addDisposable(
            ChatRoomApi.operateGift(0, giftId).subscribeWith(
                object : ApiSubscriber<Any>() {

                }
            )
        )
        AppMethodBeat.o(12334)
    }

    // This can be called before the fragment is added, so tracking waits for isAdded. Only a shown
    // tab keeps the free-gift observer, so hidden tabs do not refresh on free-gift changes.
    override fun setUserVisibleHint(isShow: Boolean) {
        AppMethodBeat.i(12336)
        super.setUserVisibleHint(isShow)
        ChatRoomDriver.getInstance()?.container?.let {
            if (isShow) {
                if (isAdded()) {
                    trackPageShow()
                }
                it.observe(CRoomFreeGiftModel::class.java)?.addObserver(freeGiftObserver)
            } else
                it.observe(CRoomFreeGiftModel::class.java)?.removeObserver(freeGiftObserver)
        }
        // This runs even before any view exists; the lazy adapter is created here on first use.
        mPresentAdapter.notifyDataSetChanged()
        AppMethodBeat.o(12336)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(12331)
        super.onDestroyView()
        mPresentAdapter.releaseWaveViews()
        // Removed again here in case the view is destroyed while still shown. The listener is
        // kept until the fragment itself is destroyed, since the view may be recreated.
        ChatRoomDriver.getInstance()?.container?.observe(CRoomFreeGiftModel::class.java)
            ?.removeObserver(freeGiftObserver)
        AppMethodBeat.o(12331)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so later selection calls stop reaching it.
        listener = null
    }

    private val freeGiftObserver
            : IObserver<CRoomFreeGiftModel> = object : IObserver<CRoomFreeGiftModel> {
        // Hands each free gift in the model to refreshItem. A null model or null gift list changes
        // nothing.
        override fun onChanged(model: CRoomFreeGiftModel?) {
            AppMethodBeat.i(12326)
            AppMethodBeat.i(12327)
            model?.gifts?.forEach { gift ->
                mPresentAdapter.refreshItem(gift)
            }
            AppMethodBeat.o(12327)
            AppMethodBeat.o(12326)
        }
    }

    fun isLazyLoad() = true

}
