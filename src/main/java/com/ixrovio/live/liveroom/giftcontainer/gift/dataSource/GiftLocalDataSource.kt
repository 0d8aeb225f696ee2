/*
 * Keeps gift panel data in memory by registering cache holder objects with provideService and
 * reading them back with acquireService: one holder for the tab list and one for a map from tab id
 * to gift list. refreshGiftPanelCache splits a full panel payload into tab entries and per-tab
 * gift lists, writing gifts before tabs. Every gift read clears each cached gift's select flag.
 * removeGiftById and findFirstTabId build on those reads, so they see whatever the latest refresh
 * stored.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.dataSource

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.models.GiftPanelGiftListCache
import com.ixrovio.live.liveroom.giftcontainer.gift.models.GiftPanelTabListCache
import com.velvatra.util.log.LogUtil

object GiftLocalDataSource {

    fun refreshTabCache(tabList: List<GiftTabInfo>) {
        val mTag = "GiftLocalDataSource"
        LogUtil.log("[$mTag][refreshTabCache] -> \u5237\u65b0Tab\u7f13\u5b58")
        // Registers a new holder each time, so the previous tab list is replaced, not merged.
        provideService(GiftPanelTabListCache(tabList))
    }

    fun loadTabCache(): List<GiftTabInfo>? {
        val mTag = "GiftLocalDataSource"
        LogUtil.log("[$mTag][loadTabCache] -> \u83b7\u53d6Tab\u7f13\u5b58")
        val tabCache = acquireService(GiftPanelTabListCache::class.java)
        return tabCache?.tabCache
    }

    fun refreshGiftPanelCache(giftPanelCache: ArrayList<GiftCacheInfo>) {
        val mTag = "GiftLocalDataSource"
        LogUtil.log("[$mTag][refreshGiftPanelCache] -> \u7f13\u5b58\u6574\u4e2a\u793c\u7269\u9762\u677f\u6570\u636e")
        val tabCacheInfo = arrayListOf<GiftTabInfo>()
        for (tabInfo in giftPanelCache) {
            tabCacheInfo.add(
                GiftTabInfo(
                    tabId = tabInfo.tabId,
                    tabName = tabInfo.tabName,
                    bottomBarType = tabInfo.bottomBarType,
                    tagId = tabInfo.tagId,
                    giftSubTabVOS = tabInfo.giftSubTabVOS,
                    isPacketTab = tabInfo.isPacketTab
                )
            )

            // Tabs whose gift list is null or empty keep any gift list already cached under their
            // id.
            if (!tabInfo.giftList.isNullOrEmpty()) {
                refreshGiftCache(tabInfo.tabId, tabInfo.giftList)
            }
        }
        // An empty payload leaves the previous tab cache in place.
        if (tabCacheInfo.isNotEmpty() == true) {
            refreshTabCache(tabCacheInfo)
        }
    }

    fun refreshGiftCache(tabId: Int, it: List<GiftDetailInfo>) {
        val mTag = "GiftLocalDataSource"
        LogUtil.log("[$mTag][refreshGiftCache] -> \u5237\u65b0\u793c\u7269\u7f13\u5b58\uff0ctabId = $tabId")
        val giftListCache = acquireService(GiftPanelGiftListCache::class.java)
        if (null != giftListCache) {
            // Edits the existing map in place; a later list for the same tabId overwrites the
            // earlier one.
            giftListCache.giftCache[tabId] = it
            provideService(giftListCache)

        } else {
            provideService(GiftPanelGiftListCache(hashMapOf<Int, List<GiftDetailInfo>>().apply {
                put(tabId, it)
            }))
        }
    }

    fun loadGiftCache(tabId: Int): List<GiftDetailInfo>? {
        val mTag = "GiftLocalDataSource"
        LogUtil.log("[$mTag][loadGiftCache] -> \u83b7\u53d6\u793c\u7269\u7f13\u5b58\uff0ctabId = $tabId")
        val token = acquireService(GiftPanelGiftListCache::class.java)
        // onEach clears select on the cached objects themselves and returns that same list, so
        // every later reader also sees the flags cleared.
        return token?.giftCache?.get(tabId)?.onEach { it.select = false }
    }

    fun removeGiftById(tabId: Int, giftId: Int) {
        // Removal happens only when the cached list is an ArrayList; it then edits the cached list
        // in place, so no refresh call is needed.
        val giftList = loadGiftCache(tabId) as? ArrayList<GiftDetailInfo>
        giftList?.removeAll {
            it.giftId == giftId
        }
    }

    fun findFirstTabId(tabIdArray: ArrayList<Int?>?): Int {
        val tabList = loadTabCache()
        if (tabIdArray.isNullOrEmpty() || tabList.isNullOrEmpty()) {
            return 0
        }
        // Returns the first id in tabIdArray order that matches a cached tab, e.g. [7, 3] with
        // cached tabs 3 and 5 gives 3; 0 means no match or no input.
        tabIdArray.forEach { tabId ->
            val findTab = tabList.find {
                tabId == it.tabId
            }
            if (null != findTab) {
                return tabId!!
            }
        }
        return 0
    }
}
