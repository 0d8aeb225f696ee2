/*
 * Drives the room's top banner carousel. It fetches activity banners for the room and its current
 * host, and merges them with a world red-packet banner built from bottom-banner info. It then
 * rebuilds a looping ViewPager of fragments from the merged list. mData is the shared source list,
 * and every path that changes it ends in updateFragments, which replaces the fragments, the
 * adapter and the indicator count. setup must find the views before onCreate starts the first
 * fetch and registers observers. onDestroy removes the red-packet timer listener that onCreate
 * added.
 */
package com.elralix.chatroom.main.middle

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomActivityBannerModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomWorldRedPacketBannerModel
import com.elralix.chatroom.kotlin.isCollectionNotEmpty
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BottomBannerInfoModel
import com.elralix.chatroom.main.fragmentManager
import com.elralix.chatroom.main.masterSeat
import com.elralix.chatroom.main.playType
import com.elralix.chatroom.main.roomId
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.main.RedPacketTimerListenerList
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.middle.banner.ActiveHostTaskFragment
import com.elralix.chatroom.main.middle.banner.ActiveNormalImageFragment
import com.elralix.chatroom.main.middle.banner.AnniversaryActivityFragment
import com.elralix.chatroom.main.middle.banner.LoopBannerPagerAdapter
import com.elralix.chatroom.main.middle.banner.RedPacketWorldFragment
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.room.listener.RedPacketTimerListener
import com.elralix.chatroom.widget.viewpager2banner.IndicatorView
import com.velvatra.pattern.Container
import com.velvatra.util.base.ScreenUtil

/**
 * 顶部轮播
 */
class BannerBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Real banner entries in display order, with no loop copies. Type-99 entries are the
     * red-packet banners, and both update paths place them ahead of the fetched banners.
     */
    private var mData = mutableListOf<CRoomActivityBannerModel>()

    private var llBanner: LinearLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Null until the first non-empty fetch. It is then handed to every type-2 fragment that
     * createFragment builds.
     */
    private var onCountDownListener: LoopBannerPagerAdapter.OnCountDownListener? = null

    override fun setup(root: ViewGroup) {
        llBanner = root.findViewById(R.id.llBanner)
        viewPager = root.findViewById(R.id.viewPager)
        if (llBanner != null) {
            // The cast assumes the banner sits in a FrameLayout; any other parent throws
            // ClassCastException. Radio and tick play types push the banner 58dp down, and
            // reassigning layoutParams applies the margin.
            val layoutParams = llBanner!!.layoutParams as FrameLayout.LayoutParams
            if (playType == PlayType.RADIO || playType == PlayType.TICK) {
                layoutParams.topMargin = ScreenUtil.dpToPx(58f)
            }
            llBanner!!.layoutParams = layoutParams
        }
        // Runs after viewPager is looked up, because initIndicator attaches its page listener to
        // it.
        initIndicator(root)
    }

    override fun onCreate() {
        super.onCreate()
        // The fetch is asynchronous, so the adapter below starts with an empty fragments list and
        // is replaced when the response arrives.
        update()
        lastHostId = roomInfoModel?.masterSeat?.userInfo?.uid
        loopBannerPagerAdapter = LoopBannerPagerAdapter(fragmentManager, fragments)
        viewPager?.adapter = loopBannerPagerAdapter

        observe(CRoomInfoModel::class.java)?.addObserver { onRoomInfoChanged(it) }
        // If a RedPacketTimerListenerList is already provided, the listener joins its set.
        // Otherwise a new list holding only this listener is provided. The elvis fires only when
        // acquire or listeners is null, because also returns the set.
        acquire(RedPacketTimerListenerList::class.java)
            ?.let { it.listeners }
            ?.also { it.add(mRedPacketTimerListener) }
            ?: provide(RedPacketTimerListenerList(mutableSetOf(mRedPacketTimerListener)))

        observe(BottomBannerInfoModel::class.java)?.addObserver { onBottomBannerInfoChanged(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the listener is removed; the provided list stays in place for other boards.
        acquire(RedPacketTimerListenerList::class.java)
            ?.let { it.listeners }
            ?.also { it.remove(mRedPacketTimerListener) }
    }

    /**
     * Host uid used for the last fetch. It is compared on each room-info change so that banners
     * are refetched only when the host changes.
     */
    private var lastHostId: String? = null
    /**
     * The argument is ignored, and the host is read from the shared roomInfoModel instead. A
     * change that keeps the same uid, including null to null, does nothing.
     */
    private fun onRoomInfoChanged(@Suppress("UNUSED_PARAMETER") roomInfo: CRoomInfoModel) {
        runOnUIThread {
            if (lastHostId != roomInfoModel?.masterSeat?.userInfo?.uid) {
                lastHostId = roomInfoModel?.masterSeat?.userInfo?.uid
                update()
            }
        }
    }

    private fun onBottomBannerInfoChanged(b: BottomBannerInfoModel) {
        runOnUIThread {
            // Only the first world red-packet info counts. For example, amounts [3, 0] give one
            // new banner with packetCount 3 and that info's countdown. Old type-99 entries are
            // dropped and the new banner goes to index 0.
            val redPacketBannerInfoList = b.bannerInfos.filter { it.isWorldRedPacket() }
            if (redPacketBannerInfoList.isCollectionNotEmpty() && redPacketBannerInfoList[0].amount > 0) {
                val bannerList = mData.filter { it.type != 99 }
                val redPacketBannerModel =
                    CRoomWorldRedPacketBannerModel()
                redPacketBannerModel.packetCount = redPacketBannerInfoList[0].amount
                redPacketBannerModel.countDownSeconds = redPacketBannerInfoList[0].countDown
                mData.clear()
                mData.add(0, redPacketBannerModel)
                mData.addAll(bannerList)
                llBanner?.visibility = View.VISIBLE
            } else {
                // With no world red packet, or a first amount of 0 or less, the type-99 entries
                // are removed in place and the fetched banners stay.
                mData.iterator().also { iterator ->
                    while (iterator.hasNext()) {
                        if (iterator.next().type == 99) {
                            iterator.remove()
                        }
                    }
                }
            }

            // Both branches rebuild the pages, even when nothing was removed.
            updateFragments()
        }
    }

    /**
     * Only banner-update messages reach onReceiveMessage, and each one triggers a refetch.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_BANNER_UPDATE
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_BANNER_UPDATE -> {
                update()
            }
            else -> {}
        }
    }

    private fun update() {
        register(ChatRoomApi.getRoomActivityBanners(roomId, roomInfoModel?.masterSeat?.userInfo?.uid)
            .subscribeWith(object : ApiSubscriber<ArrayList<CRoomActivityBannerModel>>() {
                override fun handleData(b: ArrayList<CRoomActivityBannerModel>?) {
                    // A non-empty response replaces every non-99 entry while keeping type-99
                    // entries first. A null or empty response, like an error, only hides the
                    // banner and leaves mData and the pages untouched.
                    if (b?.isNotEmpty() == true) {
                        llBanner?.visibility = View.VISIBLE
                        val redPacketBannerList = mData.filter { it.type == 99 }
                        mData.clear()
                        mData.addAll(redPacketBannerList)
                        mData.addAll(b)
                        //倒计时结束刷新列表
                        onCountDownListener = object : LoopBannerPagerAdapter.OnCountDownListener {
                            override fun onCountDown() {
                                // When a countdown ends, type-2 entries are dropped from the
                                // current list. Any type-99 entry in mData is kept, because the
                                // list is rebuilt from mData.
                                val activityBannerList = mData.filter { it.type != 2 }
                                mData.clear()
                                mData.addAll(activityBannerList)
                                updateFragments()
                            }

                        }
                        updateFragments()
                    } else {
                        llBanner?.visibility = View.GONE
                    }
                }

                override fun handleError(e: Throwable) {
                    llBanner?.visibility = View.GONE
                }
            }))
    }

    private val mRedPacketTimerListener = object : RedPacketTimerListener {
        override fun onTick(tick: Int) {
            // Each timer tick goes to whichever adapter is current, including one made by a later
            // rebuild.
            loopBannerPagerAdapter?.updateCountDown(tick)
        }
    }

    private var indicatorView: IndicatorView? = null
    private fun initIndicator(root: ViewGroup) {
        indicatorView = root.findViewById(R.id.indicatorView)
        indicatorView?.apply {
            setIndicatorRadius(3f)
            setIndicatorSelectedRadius(3f)
            setIndicatorSpacing(4f)
            setIndicatorStyle(0)
            setIndicatorColor(Color.parseColor("#50ffffff"))
            setIndicatorSelectedColor(Color.parseColor("#FFFFFF"))
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    val count = loopBannerPagerAdapter?.count ?: 0
                    val curPosition = viewPager?.currentItem ?: 0
                    // With 0 or 1 page there are no loop copies to jump from.
                    if (count <= 1) return
                    val lastIndex = count - 1
                    // fragments holds the mData entries with copies at both ends. With three
                    // banners, count is 5: settling on page 0 (a copy of the last) jumps to page
                    // 3, and settling on page 4 (a copy of the first) jumps to page 1. Neither
                    // jump is animated.
                    when (curPosition) {
                        0 -> {
                            viewPager?.setCurrentItem(lastIndex - 1, false)
                        }
                        lastIndex -> {
                            viewPager?.setCurrentItem(1, false)
                        }
                        else -> {

                        }
                    }
                }
                indicatorView?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The indicator counts only real entries, so padded positions are mapped back
                // first.
                indicatorView?.onPageScrolled(
                    getRealPosition(
                        position
                    ), positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                indicatorView?.onPageSelected(getRealPosition(position))
            }

        })
    }

    private fun updateFragments() {
        //亲密度模式不展示
        if (roomInfoModel.isIntimateMode() || mData.isEmpty()) {
            // In intimate mode, or with no banners, the banner area is hidden, but the fragments are still rebuilt.
            llBanner?.visibility = View.GONE
        } else {
            llBanner?.visibility = View.VISIBLE
        }

        // Old pages are detached from the fragment manager. Any exception is swallowed so that the
        // rebuild still goes on.
        kotlin.runCatching {
            val transaction = fragmentManager.beginTransaction()
            fragments.forEach {
                transaction.remove(it)
            }
            transaction.commitAllowingStateLoss()
        }

        // The real count, without the two loop copies.
        indicatorView?.setIndicatorCount(mData.size)
        fragments.clear()
        mData.forEachIndexed { index, bannerModel ->
            fragments.add(createFragment(bannerModel, index))
        }

        //数据多余一张循环，少于2张单页
        if (mData.size < 2) {
            indicatorView?.visibility = View.INVISIBLE
        } else {
            indicatorView?.visibility = View.VISIBLE
            // For mData [a, b, c], fragments becomes [c, a, b, c, a]. Each copy gets the index of
            // the entry it duplicates.
            fragments.add(0, createFragment(mData[mData.size - 1], mData.size - 1))//复制最后一个元素添加到首部
            fragments.add(createFragment(mData[0], 0))//复制第一个元素添加到尾部
        }

        // A new adapter is made on every rebuild. Item 1 is the first real page when the list
        // loops.
        loopBannerPagerAdapter = LoopBannerPagerAdapter(fragmentManager, fragments)
        viewPager?.adapter = loopBannerPagerAdapter
        viewPager?.setCurrentItem(1, false)
    }

    private var loopBannerPagerAdapter: LoopBannerPagerAdapter? = null
    private var fragments = mutableListOf<Fragment>()
    private fun createFragment(
        cRoomActivityBannerModel: CRoomActivityBannerModel,
        position: Int
    ): Fragment =
        when (cRoomActivityBannerModel.type) {
            // Only type-2 pages get the countdown listener. Types 5 and 99 take no position, and
            // type 99 also gets this board.
            2 -> ActiveHostTaskFragment.newInstance(
                cRoomActivityBannerModel,
                position,
                onCountDownListener
            )
            5 -> AnniversaryActivityFragment.newInstance(cRoomActivityBannerModel)
            99 -> RedPacketWorldFragment.newInstance(cRoomActivityBannerModel, this)
            else -> ActiveNormalImageFragment.newInstance(
                cRoomActivityBannerModel,
                position
            )
        }

    /**
     * Reverses the padding. With three entries, 0 maps to 2, 4 maps to 0, and 2 maps to 1.
     */
    private fun getRealPosition(position: Int): Int =
        (if (position == 0) mData.size - 1
        else {
            if (position == (mData.size + 1)) {
                0
            } else {
                position - 1
            }
        })
}
