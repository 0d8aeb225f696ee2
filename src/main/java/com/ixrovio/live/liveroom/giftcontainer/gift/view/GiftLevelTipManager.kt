/*
 * Caches gift level data per gift id and pushes it to one level view, which is inflated from a
 * ViewStub only once. showGiftLevel makes the view visible, then either replays the cached level
 * or requests it. shownGiftId records the most recently shown gift, so a reply for an earlier gift
 * is cached but not displayed. If inflateLevelView has not run, levels are still fetched and
 * cached but nothing is drawn. release disposes pending requests and detaches the observer, so
 * later results reach no view.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.view.ViewStub

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel

import io.reactivex.disposables.CompositeDisposable

/**
 * Description 礼物等级管理类
 */
class GiftLevelTipManager {

    /**
     * Filled by request replies. updateLevel only overwrites entries that are already present, and
     * clearLevels makes the next show request again.
     */
    private var levelMap = mutableMapOf<Int, GiftLevel>()
    private var observer: GiftLevelObserver? = null
    private var levelView: GiftLevelView? = null
    private var shownGiftId: Int? = null
    private val disposables = CompositeDisposable()

    private fun bindLevelView(view: GiftLevelView) {
        observer = view
    }

    /**
     *  填充礼物等级显示UI
     *
     */
    fun inflateLevelView(levelStub: ViewStub) {
        AppMethodBeat.i(6150)
        // Prevents a second inflate, since a ViewStub can only be inflated once.
        if (null == levelView) {
            levelView = levelStub.inflate() as GiftLevelView
            levelView?.let {
                bindLevelView(levelView!!)
            }
        }
        AppMethodBeat.o(6150)
    }

    /**
     * 根据礼物id显示礼物等级信息
     *
     */
    fun showGiftLevel(giftId: Int, count: Int) {
        AppMethodBeat.i(6151)
        shownGiftId = giftId
        levelView?.showView()
        if (levelMap.containsKey(giftId)) {
            notifyLevelChanged(giftId)
        } else {
            requestLevel(giftId, count)
        }
        AppMethodBeat.o(6151)
    }

    /**
     * 请求礼物等级数据
     *
     */
    private fun requestLevel(giftId: Int, count: Int) {
        AppMethodBeat.i(6151)
        LiveGiftDataSource.queryGiftLevelInfo(giftId, count) { inLevel ->
            AppMethodBeat.i(6149)
            levelMap[giftId] = inLevel
            // Example: show gift 5, then show gift 8 before gift 5's reply arrives. The reply for
            // 5 is cached, but only gift 8's reply reaches the view.
            if (shownGiftId == giftId) {
                observer?.onLevelChanged(inLevel)
            }
            AppMethodBeat.o(6149)
        }.addTo(disposables)
        AppMethodBeat.o(6151)
    }

    private fun notifyLevelChanged(giftId: Int) {
        AppMethodBeat.i(6152)
        levelMap[giftId]?.let {
            observer?.onLevelChanged(it)
        }
        AppMethodBeat.o(6152)
    }

    /**
     * 隐藏等级信息栏
     *
     */
    fun hideLevelView() {
        AppMethodBeat.i(6153)
        levelView?.hideView()
        AppMethodBeat.o(6153)
    }

    /**
     * 更新礼物等级信息
     *
     */
    fun updateLevel(giftId: Int, giftLevel: GiftLevel) {
        AppMethodBeat.i(6154)
        // Gifts that were never requested are ignored, so an update cannot create an entry for
        // them.
        if (levelMap.containsKey(giftId)) {
            levelMap[giftId] = giftLevel
            observer?.onLevelChanged(giftLevel)
        }
        AppMethodBeat.o(6154)
    }

    /**
     * 清除所有礼物等级信息
     *
     */
    fun clearLevels() {
        AppMethodBeat.i(6153)
        levelMap.clear()
        AppMethodBeat.o(6153)
    }

    /**
     * 释放资源
     *
     */
    fun release() {
        AppMethodBeat.i(6153)
        // clear disposes pending requests but leaves the container usable for later requests.
        disposables.clear()
        observer = null
        levelMap.clear()
        AppMethodBeat.o(6153)
    }

    interface GiftLevelObserver {
        fun onLevelChanged(giftLevel: GiftLevel)
    }
}
