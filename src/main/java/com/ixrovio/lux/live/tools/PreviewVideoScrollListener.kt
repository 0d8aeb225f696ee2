/*
 * Drives cover video previews for a RecyclerView grid through HomeCoverPlayManager. It is a scroll
 * listener that subclasses complete with item data, the grid layout manager, an enable switch and
 * an optional top offset. When scrolling goes idle, onScrollStateChanged scans the fully visible
 * positions, skips blocked ones via isPreviewBlocked and starts covers via playCoverAt. While
 * scrolling, onScrolled stops all covers once the recorded position leaves the visible range, and
 * playingPosition is the state those two callbacks share. Every method except getPreviewTopOffset
 * first passes its arguments to PatchDispatcher.dispatch and returns early when that reports
 * isSupported; where the method returns a value, it returns the dispatcher's result instead of
 * running its body.
 */
package com.ixrovio.lux.live.tools

import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.liveservice.ILiveService
import com.velvatra.util.log.LogUtil

abstract class PreviewVideoScrollListener : RecyclerView.OnScrollListener() {

    /**
     * A value of -1 means no position is recorded; only the idle scan sets it, and onScrolled
     * reads it.
     */
    @JvmField
    var playingPosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 11755, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        super.onScrolled(recyclerView, dx, dy)
        if (HomeCoverPlayManager.hasPlayingCover()) {
            // With no layout manager both bounds fall back to 0, so any recorded position above 0
            // counts as off-screen.
            val firstVisiblePosition = getLayoutManager()?.findFirstVisibleItemPosition() ?: 0
            val lastVisiblePosition = getLayoutManager()?.findLastVisibleItemPosition() ?: 0
            // Example: with positions 4..9 visible and playingPosition 2, 4 > 2 holds, so covers
            // stop; playingPosition itself is left unchanged.
            if (playingPosition != -1 && (firstVisiblePosition > playingPosition || lastVisiblePosition < playingPosition)) {
                HomeCoverPlayManager.stopAllCovers()
            }
        }
    }

    abstract fun getItemInfo(currentPosition: Int): HomeItemInfo?
    abstract fun getLayoutManager(): GridLayoutManager?
    abstract fun isPreviewEnabled(): Boolean
    open fun getPreviewTopOffset() = 0

    /**
     * 该位置是否禁止播放预览 true-禁止预览位置
     * */
    fun isPreviewBlocked(position: Int): Boolean {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(position), this, false, 11755, 2)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Boolean
        }
        val homeItemInfo = getItemInfo(position)
        val findViewByPosition = getLayoutManager()?.findViewByPosition(position)
        val top = findViewByPosition?.top ?: 0
        // A position is blocked when its view's top lies above the offset (offset 120 and top 80
        // blocks) or when its preview flag is explicitly false. A null flag does not block, and
        // neither does a missing view, whose top counts as 0.
        return top < getPreviewTopOffset() || (homeItemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.whetherCanPreview == false)
    }

    fun playCoverAt(currentPosition: Int) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(currentPosition), this, false, 11755, 3)
        if (patchDispatcher.isSupported) {
            return
        }
        // When previews are off, any playing cover is stopped instead of a new one starting.
        if (!isPreviewEnabled()) {
            HomeCoverPlayManager.stopAllCovers()
            return
        }
        val view = getLayoutManager()?.findViewByPosition(currentPosition) as? ViewGroup
        val itemInfo = getItemInfo(currentPosition)
        if (view != null && itemInfo != null && itemInfo.homeSimpleRoomInfo != null) {
            HomeCoverPlayManager.playItemCover(itemInfo, view)
        }
    }

    open fun canAutoPlay(): Boolean {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11755, 4)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Boolean
        }
        // Auto-play is allowed only while ILiveService, fetched through ARouter on each call,
        // reports isInChannel as false.
        return !ARouter.getInstance().navigation(ILiveService::class.java).isInChannel
    }

    /**
     *1.position对应的位置没有被禁止预览
     *2.播放拿到的第一个可预览位置的视频直播,这个时候playingPosition为当前播放的view的index
     * */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(recyclerView, newState), this, false, 11755, 1)
        if (patchDispatcher.isSupported) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)
        if (!canAutoPlay()) {
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstCompletelyVisibleItemPosition = getLayoutManager()?.findFirstCompletelyVisibleItemPosition() ?: 0
            val lastCompletelyVisibleItemPosition = getLayoutManager()?.findLastCompletelyVisibleItemPosition() ?: 0
            LogUtil.log("PreviewVideo", "onScrollStateChanged: $firstCompletelyVisibleItemPosition----$lastCompletelyVisibleItemPosition")
            if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                var index = 0
                for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
                    if (!isPreviewBlocked(i)) {
                        val itemInfo = getItemInfo(i)
                        // The first unblocked item of type 108 ends the scan: covers stop, and
                        // then it plays only if its room is video; otherwise playingPosition
                        // resets to -1.
                        if (itemInfo != null && itemInfo.itemType == 108) {
                            HomeCoverPlayManager.stopAllCovers()
                            //当前可见条目中有要播放的视频直播
                            if (itemInfo.homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() == true) {
                                playingPosition = i
                                playCoverAt(i)
                                return
                            }
                            playingPosition = -1
                            return
                        }
                        if (itemInfo != null && (itemInfo.itemType == 101
                                        || itemInfo.itemType == 121
                                        || itemInfo.itemType == 100)) {
                            // Only the first two items of types 101, 121 or 100 are played, and
                            // only the first is recorded. For example, those types at positions 3,
                            // 5 and 6 play 3 and 5 and set playingPosition to 3.
                            if (index < 2) {
                                playCoverAt(i)
                                if (index == 0) {
                                    playingPosition = i
                                }
                            }
                            index += 1
                        }
                    }
                }
            }
        }
    }
}
