/*
 * Keeps gift panel data in the shared Provider store as two objects: the list of tabs, and a map
 * from tab id to that tab's gifts split into a list of lists by LiveGiftDataSource.partition.
 * refreshGiftPanelCache fills both from server cache entries. The load methods read them back and
 * return null when nothing has been provided yet. loadGiftCache also clears selection flags on the
 * cached objects themselves, so those changes stay in the cache.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.entity.GiftPanelGiftCache
import com.ixrovio.live.liveroom.common.entity.GiftPanelTabCache
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.velvatra.util.log.LogUtil

/**
 * des  礼物数据缓存
 */
class LiveGiftPanelCacheSource {

    companion object {

        fun refreshTabCache(tabList: List<GiftTabInfo>){
            LogUtil.log("[LiveGiftPanelCache][refreshTabCache] -> 刷新Tab缓存")
            Provider.provide(GiftPanelTabCache(tabList))
        }

        /**
         * Reuses the existing map when one is present: the entry for tabId is added or replaced,
         * other tabs keep their gifts, and the same object is provided again. With no cache yet, a
         * new map holding only this tab is provided.
         */
        fun refreshGiftCache(tabId: Int, giftLists: List<List<GiftDetailInfo>>) {
            LogUtil.log("[LiveGiftPanelCache][refreshGiftCache] -> 刷新礼物缓存，tabId = $tabId")
            val cache = Provider.acquire(GiftPanelGiftCache::class.java)
            if (cache != null) {
                cache.giftCache[tabId] = giftLists
                Provider.provide(cache)
            } else {
                val map = HashMap<Int, List<List<GiftDetailInfo>>>()
                map[tabId] = giftLists
                Provider.provide(GiftPanelGiftCache(map))
            }
        }

        fun loadTabCache(): List<GiftTabInfo>? {
            LogUtil.log("[LiveGiftPanelCache][loadTabCache] -> 获取Tab缓存")
            val cache = Provider.acquire(GiftPanelTabCache::class.java)
            return cache?.tabCache
        }

        fun loadGiftCache(tabId: Int): List<List<GiftDetailInfo>>? {
            LogUtil.log("[LiveGiftPanelCache][loadGiftCache] -> 获取礼物缓存，tabId = $tabId")
            val cache = Provider.acquire(GiftPanelGiftCache::class.java)
            val giftCache = cache?.giftCache?.get(tabId)
            clearSelection(giftCache)
            return giftCache
        }

        private fun clearSelection(giftLists: List<List<GiftDetailInfo>>?){
            giftLists?.forEach {
                // Only the first selected gift in each inner list is reset. For example, gifts
                // [a(selected), b(selected)] become [a, b(selected)].
                it.firstOrNull { gift -> gift.select }?.select = false
            }
        }

        /**
         * Each entry, in input order, adds a tab (id, name, bottom bar type) and overwrites that
         * tab's gifts. Two entries with the same tabId therefore add two tabs but keep only the
         * later gifts.
         */
        fun refreshGiftPanelCache(giftPanelCache: ArrayList<GiftCacheInfo>){
            val tabList = ArrayList<GiftTabInfo>();
            giftPanelCache.forEach {
                tabList.add(GiftTabInfo(it.tabId,it.tabName,it.bottomBarType))
                refreshGiftCache(it.tabId,LiveGiftDataSource.partition(it.giftList))
            }
            // An empty input leaves the previously cached tab list untouched instead of replacing
            // it with an empty one.
            if(tabList.isNotEmpty()){
                refreshTabCache(tabList)
            }
        }
    }
}
