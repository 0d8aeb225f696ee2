/*
 * Converts home data into HomeItemInfo entries: each room becomes its own entry with span 1 and a
 * type taken from the room extension, while a whole category list is wrapped in one entry of type
 * 103.
 */
package com.ixrovio.lux.live.data

import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension

class HomeItemInfoTransferUtil {
    companion object {
        /**
         * HomeSimpleRoomInfo列表转为HomeItemInfo列表
         */
        fun createRoomItems(liveRoomInfoList: List<HomeSimpleRoomInfo>? = null): ArrayList<HomeItemInfo> {
            // A null input skips this block and falls through to a new empty list, so the result
            // is never null.
            liveRoomInfoList?.run {
                val list = arrayListOf<HomeItemInfo>()
                for (info in this) {
                    val homeItemInfo = HomeItemInfo()
                    homeItemInfo.homeSimpleRoomInfo = info
                    // The type is worked out per room, so entries in one list may carry different
                    // types.
                    homeItemInfo.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(info)
                    homeItemInfo.spanSize = 1
                    list.add(homeItemInfo)
                }
                return list
            }
            return arrayListOf()
        }

        fun createCategoryItem(categorySecondInfoList: List<CategorySecondInfo>?): HomeItemInfo? {
            categorySecondInfoList?.run {
                val homeItemInfo = HomeItemInfo()
                val list = arrayListOf<CategorySecondInfo>()
                // Copying into a fresh list keeps later changes to the caller's list from reaching
                // the item.
                list.addAll(this)
                homeItemInfo.categorySecondInfoList = list
                homeItemInfo.homeItemType = 103
                return homeItemInfo
            }
            // Unlike createRoomItems, a null input here gives null rather than an empty item.
            return null
        }

    }
}
