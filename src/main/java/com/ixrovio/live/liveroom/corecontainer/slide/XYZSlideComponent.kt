/*
 * Keeps an ordered list of live rooms around the one on screen and drives vertical swiping between
 * them. Rooms are fetched page by page with a cursor and stored in liveRoomInfoMap by room id. The
 * previous and next rooms are the entries on either side of liveRoomId; they feed the swipe
 * layout's previews and decide which room a swipe enters. The swipe layout comes from the hosting
 * SwipeActivity on first use, and its listener calls slideLiveRoom, which moves liveRoomId, enters
 * the new room through LiveRoomDriver and fetches the next page when the current room is among the
 * last three entries. A one-minute loop drops nearby rooms the server no longer returns, and the
 * list and cursor are parked in LiveRepository on destroy and taken back on a RESTORE refresh.
 */
package com.ixrovio.live.liveroom.corecontainer.slide

import android.text.TextUtils
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.SlideOrientation
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatSendInputView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.MicStatus
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMoreMagicIndicator
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMoreNestedScrollableHost
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.widget.XBoxSwipeView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 上下滑动切换直播间
 */
class XYZSlideComponent : BaseComponent() {

    /**
     * PAGE_SIZE is the count asked of each slide page fetch, and REFRESH_SIZE bounds how many
     * rooms on each side of the current one the filter loop checks. SLIDE_LIVE_ROOM_MAX_SIZE works
     * out to 5 * 10 + 1 = 51.
     */
    companion object {
        /** 每页数据量 */
        const val PAGE_SIZE = 5
        /** 下刷数据量 */
        const val REFRESH_SIZE = 10
        /** 存储全部直播间数据量 */
        const val SLIDE_LIVE_ROOM_MAX_SIZE = PAGE_SIZE * 10 + 1
    }

    /**
     * Rooms keyed by room id. The preview and neighbour lookups below take the entry just before
     * or after liveRoomId in this map's iteration order. The field is reassigned by
     * replaceCurrentLiveRoom and on restore, so it should not be cached elsewhere.
     */
    private var liveRoomInfoMap: LiveRoomInfoLinkedHashMap = LiveRoomInfoLinkedHashMap()
    /** 滑动的ViewGroup */
    private var swipeLayout: SwipeLayout? = null
    /** 当前页游标 */
    private var cursor: String? = null
    /** 当前展示的房间号 */
    private var liveRoomId: String? = null
    /** 滚动到了底部 */
    private var isBottomEnd: Boolean = false
    /** 滚动状态 */
    private var isBanSwipe: Boolean = false

    /** 轮询过滤未开播房间 */
    private var refreshLoopDisposable: Disposable? = null

    /**
     * 组装滑动时所需的播放地址信息
     */
    private fun assembleSlideData(liveRoomId: String?, coverImage: String?, liveMap: LinkedHashMap<String, SlideInfo.LiveRoomInfo>) {

        // With no room id there is no key to store the entry under, so nothing is added.
        if (liveRoomId.isNullOrEmpty()) return

        // 分辨率是否为4:3
        val screenRatio = acquire(PlayerResolution::class.java)?.run {
            (w.coerceAtLeast(h).toFloat() / w.coerceAtMost(h) * 10 - 13.333334f).toInt() == 0
        } ?: false

        // Stays null unless an AVLink is present and linking. In that case the stored entry
        // carries a FaceAVLink built from fixed values.
        var pkVjMediaInfo: LiveInfo.FaceAVLink? = null
        acquire(AVLink::class.java)?.run {
            if (isLinking) {
                pkVjMediaInfo = LiveInfo.FaceAVLink(true, "", true, true)
            }
        }

        // A snapshot of the room now on screen, read from LiveRepository rather than the server.
        // It writes into the map passed in, which lets replaceCurrentLiveRoom fill a fresh map in
        // order.
        liveMap[liveRoomId] = SlideInfo.LiveRoomInfo(
            coverImage,
            liveRoomId,
            LiveRepository.instance.liveType,
            if (LiveRepository.instance.isLiveActive) 1 else 0,
            LiveRepository.instance.landscape,
            LiveRepository.instance.roomType.type,
            LiveRepository.instance.getPullStreamInfo()?.pullUrls,
            LiveRepository.instance.getBackground(),
            pkVjMediaInfo,
            screenRatio,
            LiveRepository.instance.topCategoryId,
            gif = LiveRepository.instance.gif
        )

    }

    /**
     * When the game needs gestures, its container is taken off the swipe layout's excluded
     * classes. Otherwise it is added back, the same way initSwipeLayout registers the other
     * excluded views.
     */
    private fun changeSwipeStatus(event: LiveEvent.XboxGameNeedGestureEvent) {
        if (event.need) {
            swipeLayout?.removeExcludedViewClass(XxqMultiLinkXboxGameContainer::class.java)
        } else {
            swipeLayout?.addExcludedViewClass(XxqMultiLinkXboxGameContainer::class.java)
        }
    }

    /**
     * 过滤未开播房间逻辑
     */
    private fun filterNoLivingRoom() {
        // Builds a window of up to REFRESH_SIZE ids before the current room and up to REFRESH_SIZE
        // - 1 after it, leaving the current room out. For example, with index 15 in 30 entries,
        // indices 5..14 and 16..24 are checked. Keys that do not parse as a positive long are
        // skipped.
        if (liveRoomInfoMap.entries.isNotEmpty()) {
            val roomInfos = LinkedList(liveRoomInfoMap.entries)
            val currentRoomIds = ArrayList<Long>()
            val currentRoomEntry = roomInfos.firstOrNull { it.key == liveRoomId}
            val currentRoomIndex = roomInfos.indexOf(currentRoomEntry)

            // Near the top of the list the window starts at 0. At index 4, only the four rooms
            // above are taken.
            var beforeStart = when {
                currentRoomIndex > REFRESH_SIZE -> currentRoomIndex - REFRESH_SIZE
                else -> 0
            }
            if (beforeStart >= 0 && currentRoomIndex >= beforeStart && currentRoomIndex <= roomInfos.size) {
                val beforeRooms = roomInfos.subList(beforeStart, currentRoomIndex)/*获取展示房间号之前的房间*/
                beforeRooms.forEach {
                    try {
                        val roomId = it.key.toLong()
                        if (roomId > 0) currentRoomIds.add(roomId)
                    } catch (ignore: Throwable) {}
                }
            }
            // subList's end is exclusive, so currentRoomIndex + REFRESH_SIZE yields nine rooms
            // after the current one. Near the bottom, the end clamps to the list size.
            var afterEnd = when {
                currentRoomIndex + REFRESH_SIZE < roomInfos.size -> currentRoomIndex + REFRESH_SIZE
                else -> roomInfos.size
            }
            if (currentRoomIndex + 1 <= afterEnd && afterEnd <= roomInfos.size) {
                val afterRooms = roomInfos.subList(currentRoomIndex + 1, afterEnd)/*获取展示房间号之后的房间*/
                afterRooms.forEach {
                    try {
                        val roomId = it.key.toLong()
                        if (roomId > 0) currentRoomIds.add(roomId)
                    } catch (ignore: Throwable) {}
                }
            }
            if (currentRoomIds.isNotEmpty()) {
                // When SEI layout is on, no request is made at all, matching the early return in
                // startLoopFilterNoLiving.
                if (getAppConfigUserSEI()) return
                LiveApiNew.fetchFilteredLiveRooms(currentRoomIds)
                    .subscribeWith(object : XxqResultSubscriber<List<SlideInfo.LiveRoomInfo>>() {
                        // Rooms from the window that are missing from the response are removed
                        // from the map. Rooms that come back replace their entry with the fresh
                        // data. Rooms outside the window are not touched.
                        override fun onSuccesses(t: List<SlideInfo.LiveRoomInfo>?) {
                            super.onSuccesses(t)
                            t?.run {
                                currentRoomIds.forEach { roomId ->
                                    val any = this.firstOrNull { TextUtils.equals(it.liveRoomId, roomId.toString()) }
                                    if (any == null) {
                                        liveRoomInfoMap?.remove(roomId.toString())
                                    } else {
                                        liveRoomInfoMap?.put(any.liveRoomId ?: "", any)
                                    }
                                }
                            }
                        }
                    }).addToComposite()
            }
        }
    }

    /**
     * Reads the kPlayerLayoutUseSEI flag from ConfigService and returns false when it is not set.
     * Both entry points of the filter loop check it.
     */
    private fun getAppConfigUserSEI(): Boolean {
        return ConfigService.getInstance().getBoolean("kPlayerLayoutUseSEI", false)
    }

    /**
     * 获取底部房间封面
     */
    internal fun getBottomImage(): String? {
        // Scans a copy of the entries for liveRoomId. The entry right after it supplies the cover.
        // When liveRoomId is last or absent, the result is null.
        var imageUrl: String? = null
        LinkedList(liveRoomInfoMap.entries).let {
            val iterator = it.listIterator()
            var bottomLiveRoom: SlideInfo.LiveRoomInfo? = null
            while (iterator.hasNext()) {
                if (iterator.next().key == liveRoomId) {
                    if (iterator.nextIndex() <= it.size - 1) {
                        bottomLiveRoom = it[iterator.nextIndex()].value
                    }
                    break
                }
            }
            imageUrl = bottomLiveRoom?.coverImg
        }
        // Starts loading the cover in the background so the preview is ready before the swipe. The
        // returned URL is what preloadBackgrounds receives.
        imageUrl?.let {
            if (it.isNotEmpty()) {
                ImageLoaderNew.loadDrawableDefault(it, false).subscribe()
            }
        }
        return imageUrl
    }

    /**
     * 获取底部房间信息
     */
    internal fun getNextRoomInfo(): SlideInfo.LiveRoomInfo? {
        // Same lookup as getBottomImage but returns the whole entry. For entries [A, B, C] with
        // liveRoomId B, next() returns B, nextIndex() is 2, and C is returned.
        var roomInfo: SlideInfo.LiveRoomInfo? = null
        LinkedList(liveRoomInfoMap.entries).let {
            val iterator = it.listIterator()
            var bottomLiveRoom: SlideInfo.LiveRoomInfo? = null
            while (iterator.hasNext()) {
                if (iterator.next().key == liveRoomId) {
                    if (iterator.nextIndex() <= it.size - 1) {
                        bottomLiveRoom = it[iterator.nextIndex()].value
                    }
                    break
                }
            }
            roomInfo = bottomLiveRoom
        }
        return roomInfo
    }

    /**
     * 获取顶部房间信息
     */
    internal fun getPreRoomInfo(): SlideInfo.LiveRoomInfo? {
        // After next() matches, previousIndex() is the matched index, so subtracting one gives the
        // room above. For [A, B, C] with B current, index 1 - 1 = 0 gives A. For the first entry,
        // the result is null.
        var roomInfo: SlideInfo.LiveRoomInfo? = null
        LinkedList(liveRoomInfoMap.entries).let {
            val iterator = it.listIterator()
            var topLiveRoom: SlideInfo.LiveRoomInfo? = null
            while (iterator.hasNext()) {
                if (iterator.next().key == liveRoomId) {
                    if (iterator.previousIndex() - 1 >= 0) {
                        topLiveRoom = it[iterator.previousIndex() - 1].value
                    }
                    break
                }
            }
            roomInfo = topLiveRoom
        }
        return roomInfo
    }

    /**
     * 获取滑动上下布局
     */
    internal fun getSwipeLayout(): SwipeLayout? {
        // Sets the layout up lazily, so every caller in this class goes through here rather than
        // reading the field. When the context is not a SwipeActivity, it stays null.
        if (swipeLayout != null) return swipeLayout
        initSwipeLayout()
        return swipeLayout
    }

    /**
     * 获取上一个房间封面
     */
    internal fun getTopImage(): String? {
        // Mirror of getBottomImage for the room above, with the same background loading of a
        // non-empty cover.
        var imageUrl: String? = null
        LinkedList(liveRoomInfoMap.entries).let {
            val iterator = it.listIterator()
            var topLiveRoom: SlideInfo.LiveRoomInfo? = null
            while (iterator.hasNext()) {
                if (iterator.next().key == liveRoomId) {
                    if (iterator.previousIndex() - 1 >= 0) {
                        topLiveRoom = it[iterator.previousIndex() - 1].value
                    }
                    break
                }
            }
            imageUrl = topLiveRoom?.coverImg
        }
        imageUrl?.let {
            if (it.isNotEmpty()) {
                ImageLoaderNew.loadDrawableDefault(it, false).subscribe()
            }
        }
        return imageUrl
    }

    /**
     * 获取上下滚动直播间数据 仅一次
     */
    private fun initSlideRoomData(
        liveRoomId: String?,
        coverImg: String?,
        categoryId: Int?,
        callBack: (banSwipe: Boolean) -> Unit
    ) {
        // liveRoomId is updated before the early return, so neighbour lookups follow the current
        // room even when no request is made.
        this@XYZSlideComponent.liveRoomId = liveRoomId
        // A map that already holds rooms (after a restore or a room change) is reused without a
        // fetch. The callback then runs at once, and the preview refresh in refreshSlideRoomData
        // happens synchronously.
        if (liveRoomInfoMap.isNotEmpty()) {
            callBack(false)
            return
        }
        // The first page is anchored at the current room id. Later pages use the anchor the server
        // returns.
        if (cursor.isNullOrEmpty()) cursor = liveRoomId
        LiveApiNew.fetchSlideInfo(cursor.stringOrEmpty(), categoryId, PAGE_SIZE)
            .subscribeWith(object : XxqResultSubscriber<SlideInfo>() {
                override fun onSuccesses(slideInfo: SlideInfo?) {
                    super.onSuccesses(slideInfo)
                    // The current room is inserted before the fetched list, so an empty map gets
                    // it as its first entry. That way the neighbour lookups can find liveRoomId
                    // even if the server list omits it.
                    if (liveRoomInfoMap.isEmpty().booleanOrFalse() || !liveRoomInfoMap.containsKey(liveRoomId)) {
                        assembleSlideData(liveRoomId, coverImg, liveRoomInfoMap)/*补全当前房间位置*/
                    }
                    slideInfo?.run {/*填充数据*/
                        this.list?.forEach {
                            if (it?.liveRoomBriefInfoVO != null && !it.liveRoomBriefInfoVO.liveRoomId.isNullOrEmpty()) {
                                val roomId = it.liveRoomBriefInfoVO.liveRoomId.stringOrEmpty()
                                liveRoomInfoMap.put(roomId, it.liveRoomBriefInfoVO)
                            }
                        }
                    }
                    slideInfo?.run {
                        // This path only ever sets isBottomEnd to true. slideLiveRoom's page fetch
                        // is what can set it back to false.
                        if (end) isBottomEnd = true
                    }
                    // A missing anchor becomes an empty string. The next fetch then falls back to
                    // liveRoomId through the isNullOrEmpty checks.
                    cursor = slideInfo?.anchor.stringOrEmpty()
                    callBack(false)
                }
            }).addToComposite()
    }

    /**
     * Runs once per layout instance, guarded by the null check. It quietly does nothing when the
     * host is not a SwipeActivity. The classes registered next are handed to the layout's
     * exclusion list, the same list changeSwipeStatus edits.
     */
    private fun initSwipeLayout() {
        if (swipeLayout != null) return
        val activity = context as? SwipeActivity ?: return
        swipeLayout = activity.getSwipeLayout()
        swipeLayout?.addExcludedViewClass(RecommendMoreMagicIndicator::class.java)
        swipeLayout?.addExcludedViewClass(PartsView::class.java)
        swipeLayout?.addExcludedViewClass(ChatSendInputView::class.java)
        swipeLayout?.addExcludedViewClass(RecommendMoreNestedScrollableHost::class.java)
        swipeLayout?.addExcludedViewClass(XBoxSwipeView::class.java)
        swipeLayout?.setEdgeTrackingEnabled(12)
        swipeLayout?.setListener(object: SwipeLayout.SwipeListener {

            // Direction 0 goes to the next room (DOWN) and 1 to the previous one (UP). Other
            // values only post RoomSlideEvent.
            override fun onSwipe(direction: Int, slideFinish: () -> Unit) {
                LogUtil.i("[SwipeLayout] onScrollStateChange direction : $direction")
                when (direction) {
                    0 -> {
                        // With no room below, the swipe is un-banned and finished at once. The
                        // early return also skips RoomSlideEvent and tracking.
                        if (getSwipeLayout()?.nextRoomInfo == null) {
                            // 判空处理
                            swipeLayout?.setBanSwipe(false, 4)
                            slideFinish()
                            return
                        }
                        // The finish callback runs after refreshNextLiveRoom has moved liveRoomId.
                        // So the room state reset, background preload and room infos are all
                        // computed around the new room.
                        slideLiveRoom(SlideOrientation.DOWN.ordinal, LiveRepository.instance.listType, LiveRepository.instance.categoryBoxed, {
                            LiveRoomDriver.instance.onRoomStateChanged(RoomState.RESET(WhereType.SLIDE))
                            swipeLayout?.preloadBackgrounds(getTopImage(), getBottomImage())
                            getSwipeLayout()?.setRoomInfos(getPreRoomInfo(), getNextRoomInfo())
                            slideFinish()
                        })
                        YppTracker.trackClickWithParams(
                            "ElementId-E45G42D3",
                            "PageId-H89A69BG",
                            mapOf(
                                "direction" to "1",
                                "trackinfo" to LiveRepository.instance.recTrackInfo
                            )
                        )
                    }
                    1 -> {
                        // Same guard as above for the room above.
                        if (getSwipeLayout()?.preRoomInfo == null) {
                            // 判空处理
                            swipeLayout?.setBanSwipe(false, 4)
                            slideFinish()
                            return
                        }
                        slideLiveRoom(SlideOrientation.UP.ordinal, LiveRepository.instance.listType, LiveRepository.instance.categoryBoxed, {
                            LiveRoomDriver.instance.onRoomStateChanged(RoomState.RESET(WhereType.SLIDE))
                            swipeLayout?.preloadBackgrounds(getTopImage(), getBottomImage())
                            getSwipeLayout()?.setRoomInfos(getPreRoomInfo(), getNextRoomInfo())
                            slideFinish()
                        })
                        YppTracker.trackClickWithParams(
                            "ElementId-E45G42D3",
                            "PageId-H89A69BG",
                            mapOf(
                                "direction" to "2",
                                "trackinfo" to LiveRepository.instance.recTrackInfo
                            )
                        )
                    }
                }
                // Posted only when a swipe actually ran or the direction matched neither case.
                postEvent(LiveEvent.RoomSlideEvent)
            }

            // The decision whether to go ahead is left to LiveRoomDriver.confirmOperation, which
            // is passed the layout's action.
            override fun onSwipeConfirm(direction: Int, onConfirmAction: () -> Unit) {
                LiveRoomDriver.instance.confirmOperation(false, onConfirmAction)
            }
        })
        // Loads the room list and starts the filter loop as soon as the layout is ready.
        refreshSlideRoomData()
    }

    /**
     * 仅获取最新滑动信息刷新
     */
    private fun onlyRefreshSwipeInfo() {
        // Refreshes the previews without entering a room. It is used after the background page
        // fetch and when refreshNextLiveRoom is told not to enter.
        swipeLayout?.preloadBackgrounds(getTopImage(), getBottomImage())
        getSwipeLayout()?.setRoomInfos(getPreRoomInfo(), getNextRoomInfo())
    }

    /**
     * 刷新下一个房间的直播数据
     */
    private fun refreshNextLiveRoom(slideDirection: Int, enterLiveRoom: Boolean = true, onFinish: () -> Unit) {
        // Picks the neighbour the layout is already showing, not a fresh lookup in the map. If
        // that is null, nothing happens and onFinish is not called.
        val liveRoomInfo = if (slideDirection == SlideOrientation.DOWN.ordinal) {
            getSwipeLayout()?.nextRoomInfo
        } else {
            getSwipeLayout()?.preRoomInfo
        }
        liveRoomInfo?.run {

            LogUtil.i("coremanager--->", "刷新直播间:liveRoomId:${liveRoomId}直播间封面图:coverImg:${coverImg}")
            // liveRoomId has to move before onFinish, because the callers' callbacks compute the
            // new neighbours from it.
            this@XYZSlideComponent.liveRoomId = this.liveRoomId
            if (enterLiveRoom) {
                // A room that was not live is removed before leaving it, so swiping back will not
                // show it again.
                if (LiveRepository.instance.isLiveActive.not()) {
                    liveRoomInfoMap?.remove(LiveRepository.instance.liveRoomId)
                }
                LiveRoomDriver.instance.enterRoom(type = WhereType.SLIDE)

                // onFinish runs between enterRoom and the repository refresh. So the preview work
                // in the callbacks happens before LiveRepository.refresh is called.
                onFinish()
                LiveRepository.instance.refresh(coverImg, liveRoomId, 106)
                LiveRoomDriver.instance.enterRoomDelayed(WhereType.SLIDE)
            } else {
                onlyRefreshSwipeInfo()
            }
        }
    }

    /**
     * 刷新滑动房间数据
     */
    private fun refreshSlideRoomData() {
        // The list is always keyed from the room LiveRepository currently holds, whatever
        // liveRoomId was before.
        val getRoomId = LiveRepository.instance.liveRoomId
        val getCoverImg = LiveRepository.instance.coverImage

        // The callback always gets false from initSlideRoomData. Swiping is therefore un-banned,
        // and that value is kept for onChangeOrientation.
        initSlideRoomData(getRoomId, getCoverImg, LiveRepository.instance.categoryBoxed) { banSwipe ->
            this@XYZSlideComponent.isBanSwipe = banSwipe
            swipeLayout?.setBanSwipe(banSwipe, 1)
            swipeLayout?.preloadBackgrounds(getTopImage(), getBottomImage())  //preload
            getSwipeLayout()?.setRoomInfos(getPreRoomInfo(), getNextRoomInfo())  //预览图
        }
        // startLoopFilterNoLiving returns early while a loop is already held, so calling it on
        // every refresh starts at most one.
        startLoopFilterNoLiving()
    }

    /**
     * 中途重新进房，替换liveRoomInfoMap中原有的liveRoomId为当前房间的值
     */
    private fun replaceCurrentLiveRoom() {

        // Runs when the driver has entered a different room (NEXT or PREV). The old room's slot in
        // the list is taken by the new room. For [A, B, C] with liveRoomId B and the repository
        // now on X, the result is [A, X, C].
        if (liveRoomId.isNullOrEmpty()) return
        val currentRoomId = LiveRepository.instance.liveRoomId
        // No work when the room did not change or there is no list to patch.
        if (liveRoomId == currentRoomId || liveRoomInfoMap.isEmpty()) return
        val infos = LinkedList(liveRoomInfoMap.entries)
        val replaceInfoMap = LiveRoomInfoLinkedHashMap()
        // The rebuild goes into a fresh map so the new room keeps B's position. Putting X into the
        // existing map would not place it where B was.
        infos.listIterator().forEach { iterator ->
            if (iterator.key == liveRoomId) {
                assembleSlideData(LiveRepository.instance.liveRoomId, LiveRepository.instance.coverImage, replaceInfoMap)/*替换原有位置*/
            } else {
                replaceInfoMap[iterator.key] = iterator.value
            }
        }
        // The new map is installed first and the old instance is cleared after.
        val swap = liveRoomInfoMap
        liveRoomInfoMap = replaceInfoMap
        swap.clear()
    }

    /**
     * 上下滑动切换直播间
     * @param slideDirection Int 滑动方向
     */
    internal fun slideLiveRoom(slideDirection: Int, recommendType: Int, categoryId: Int?, onFinish: () -> Unit) {
        // The entries are snapshotted before any fetch can change the map, so the index check
        // below uses the list as it was at swipe time.
        val oldLiveRoomInfos = if (liveRoomInfoMap.entries.isNotEmpty()) {
            LinkedList(liveRoomInfoMap.entries)
        } else null
        val containsCurrentRoom = liveRoomInfoMap.containsKey(liveRoomId)
        // A move happens at once without a fetch when the current room is listed and any of these
        // holds: the swipe goes up, the list has at most one entry, or the last page was reached.
        if (containsCurrentRoom && (slideDirection != SlideOrientation.DOWN.ordinal || oldLiveRoomInfos.isNullOrEmpty()
                    || oldLiveRoomInfos.size <= 1 || isBottomEnd)) {
            refreshNextLiveRoom(slideDirection) { onFinish() }
        } else {
            // Otherwise this is a downward swipe with more pages to load. The next page is fetched
            // only near the end of the list.
            if (oldLiveRoomInfos?.isNotEmpty().booleanOrFalse()) {
                val oldSize = oldLiveRoomInfos?.size.intOrZero()
                // With 6 entries and the current room at index 3 (two below it), 3 >= 6 - 3
                // triggers the fetch. At index 2 no fetch is made.
                val currentIndex = oldLiveRoomInfos?.indexOf(
                    oldLiveRoomInfos.lastOrNull { it.key == liveRoomId/*当前进入的房间号*/ }
                ) ?: -1
                // 剩余房间不多于3个时预加载下一页
                if (currentIndex >= 0 && oldSize > currentIndex && currentIndex >= (oldSize - 3)) {
                    if (cursor.isNullOrEmpty()) cursor = liveRoomId.stringOrEmpty()
                    LiveApiNew.fetchSlideInfo(cursor.stringOrEmpty(), categoryId, PAGE_SIZE)
                        .subscribe(object : XxqResultSubscriber<SlideInfo>() {
                            override fun onSuccesses(slideInfo: SlideInfo?) {
                                super.onSuccesses(slideInfo)
                                // The result is dropped once the activity is destroyed, so a late
                                // page does not touch a gone layout.
                                if (ActivityUtils.isActivityDestroyed(this@XYZSlideComponent.context)) return
                                slideInfo?.run {/*填充数据*/
                                    this.list?.forEach {
                                        if (it?.liveRoomBriefInfoVO != null && !it.liveRoomBriefInfoVO.liveRoomId.isNullOrEmpty()) {
                                            val roomId = it.liveRoomBriefInfoVO.liveRoomId.stringOrEmpty()
                                            liveRoomInfoMap.put(roomId, it.liveRoomBriefInfoVO)
                                        }
                                    }
                                }
                                // Unlike initSlideRoomData, this resets isBottomEnd to false
                                // whenever a page does not report end.
                                isBottomEnd = slideInfo?.run {
                                    end
                                }.booleanOrFalse()
                                cursor = slideInfo?.anchor.stringOrEmpty()
                                // New rooms may now follow the current one, so the preview of the
                                // room below is refreshed.
                                onlyRefreshSwipeInfo()
                            }
                        })
                }
            }
            // The move runs alongside the fetch without waiting for it. When the current room is
            // not in the map, there is no move here.
            if (containsCurrentRoom) {
                refreshNextLiveRoom(slideDirection) { onFinish() }
            }
        }
    }

    /**
     * Ticks every minute on the main thread and filters the rooms near the current one. The loop
     * is created only while refreshLoopDisposable is null; onRoomExit and onDestroy set it to
     * null, which lets the next call create a new loop.
     */
    private fun startLoopFilterNoLiving() {
        if (getAppConfigUserSEI()) return
        if (refreshLoopDisposable == null) {/*每分钟过滤一次*/
            refreshLoopDisposable = Flowable.interval(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        if (success) {
                            filterNoLivingRoom()
                        }
                    }
                })
                .addToComposite()
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // Landscape always bans swiping. Going back to portrait restores the ban state last set by
        // refreshSlideRoomData.
        getSwipeLayout()?.setBanSwipe(if (isVertical) isBanSwipe else true, 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        swipeLayout = null
        // The list and cursor are parked in LiveRepository so a later RESTORE refresh can pick up
        // where this one stopped.
        LiveRepository.instance.slideRoomInfo.run {
            this.liveRoomInfoLinkedHashMap = this@XYZSlideComponent.liveRoomInfoMap
            this.slideCursor = this@XYZSlideComponent.cursor
        }
        liveRoomId = null
        isBottomEnd = false
        isBanSwipe = false
        refreshLoopDisposable = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when(event) {
            is LiveEvent.SwipeConfirmEvent -> {
                // Swiping asks for confirmation when any of these is true: a game or RTP session,
                // an active mic, a seat in a multi-link, or Xbox gaming or link-only state. Absent
                // components count as false.
                var isPlaying = acquire(GameStatus::class.java)?.isRtpOrGaming().booleanOrFalse()
                val hasMic = acquire(MicStatus::class.java)?.isActive().booleanOrFalse()
                val linking = acquire(LinkMultiModel::class.java)?.myselfOnSeat().booleanOrFalse()
                val gaming2 = acquire(XboxGameMultiLinkData::class.java)?.isGamingPlayer().booleanOrFalse()
                val gaming3 = acquire(XboxGameMultiLinkData::class.java)?.isLinkingOnly().booleanOrFalse()
                if (hasMic || linking || gaming2 || gaming3) isPlaying = true
                getSwipeLayout()?.setConfirm(isPlaying)
            }
            is LiveEvent.SwipeEnableEvent -> getSwipeLayout()?.setEnableGesture(event.isBanSwipe)
            is LiveEvent.ResetSlideRoomInfoEvent -> {
                // Clearing both makes the next initSlideRoomData fetch a fresh first page anchored
                // at the current room.
                liveRoomInfoMap.clear()
                cursor = null
            }
            is LiveEvent.XboxGameNeedGestureEvent -> {
                changeSwipeStatus(event)
            }
            else -> {}
        }
    }

    override fun onRoomEnter(type: WhereType) {
        when (type) {
            // A default entry sets the layout up, and setting it up loads the list. The call is a
            // no-op if the layout already exists.
            WhereType.DEFAULT -> initSwipeLayout()
            WhereType.SLIDE -> {
                // After a slide entry, swiping is allowed again. A room that is not live opens the
                // layout's content.
                swipeLayout?.setBanSwipe(false, 3)
                if (LiveRepository.instance.isLiveActive.not()) {
                    swipeLayout?.openContent()
                }
            }
            WhereType.NEXT, WhereType.PREV -> {
                // The old slot is patched first. refreshSlideRoomData then finds the map non-empty
                // and only refreshes the previews around the new room.
                replaceCurrentLiveRoom()
                refreshSlideRoomData()
            }
            else -> Unit
        }
    }

    override fun onRoomExit(type: WhereType) {
        refreshLoopDisposable = null
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.RESTORE -> {
                // The parked list is taken back only if this component has none of its own. The
                // repository copy is reset so it is not restored twice, and a filter pass runs at
                // once because the rooms may be stale.
                if (liveRoomInfoMap.isEmpty() && LiveRepository.instance.slideRoomInfo.liveRoomInfoLinkedHashMap.isNotEmpty()) {
                    LiveRepository.instance.slideRoomInfo.run {
                        liveRoomInfoMap = this.liveRoomInfoLinkedHashMap
                        cursor = this.slideCursor
                        LiveRepository.instance.resetSlideInfo()
                        filterNoLivingRoom()/*过滤未开播房间*/
                    }
                }
                initSwipeLayout()
            }
            RefreshType.INIT -> {
                // An INIT refresh only starts the filter loop, which is subject to the same SEI
                // check and single-loop guard.
                startLoopFilterNoLiving()/*轮询过滤未开播房间*/
            }
            else -> Unit
        }
    }

    override fun onRoomReset(type: WhereType) {
        // Both branches do nothing, so a reset keeps the list, cursor and swipe state as they are.
        when (type) {
            WhereType.DEFAULT -> Unit
            else -> Unit
        }
    }
}
