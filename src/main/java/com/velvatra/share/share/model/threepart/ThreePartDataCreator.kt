/*
 * Builds ordered lists of ShareItemBean share targets from YppShareService factory methods,
 * skipping any factory that returns null. Third-party targets are added only when hasComponent
 * finds their plugin key in the ShareSingleton registry's shareMetaInfoMap, while the in-app
 * friends and timeline beans skip that check. createDefaultData puts the friends bean ahead of the
 * createThreePartData list, createDataHasDynamic inserts the timeline bean into that result, and
 * createDataFromExternal maps caller-supplied keys in their given order.
 */
package com.velvatra.share.share.model.threepart

import android.text.TextUtils

import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.common.ShareSingleton
import com.velvatra.share.share.model.ShareItemBean

/**
 * constructing share data
 */
object ThreePartDataCreator {

    /**
     *
     * @param isOnlyShowBxFriend true，support in bx friends
     * @return DataList<ShareItemBean> default data
     */
    @JvmStatic
    fun createDefaultData(isOnlyShowBxFriend: Boolean = false): MutableList<ShareItemBean> {
        val mList = ArrayList<ShareItemBean>()
        // only show bx friends
        if (isOnlyShowBxFriend){
            YppShareService.obtain().createYppFriendsBean()?.let {
                mList.add(it)
            }
            // Returns before the third-party entries are added, so this list holds only the
            // friends bean, or nothing if the factory returns null.
            return mList
        }
        YppShareService.obtain().createYppFriendsBean()?.let {
            mList.add(it)
        }
        mList.addAll(createThreePartData())
        return mList
    }



    /**
     * share index contains publish moment
     */
    @JvmStatic
    fun createDataHasDynamic(index :Int): MutableList<ShareItemBean>{
        // createDefaultData builds a new ArrayList each call, so the insert below changes only
        // this result.
        val defData = createDefaultData()
        // Insertion needs index below size: with 4 default items, index 3 puts the timeline bean
        // before the last item and index 4 leaves the list unchanged; a negative index passes this
        // check and add then throws IndexOutOfBoundsException.
        if (defData.size > index){
            YppShareService.obtain().createBxTimelineBean()?.let {
                defData.add(index, it)
            }
        }
        return defData
    }

    @JvmStatic
    fun createThreePartData(): List<ShareItemBean> {
        // Statement order here fixes display order, and each factory result is null-checked before
        // the registry lookup.
        val mList = ArrayList<ShareItemBean>()
        YppShareService.obtain().createWechatBean()?.let {
            if (hasComponent("wechatFriends")){
                mList.add(it)
            }
        }
        YppShareService.obtain().createWechatTimelineBean()?.let {
            if (hasComponent("wechatMoment")){
                mList.add(it)
            }
        }
        YppShareService.obtain().createQQBean()?.let {
            if (hasComponent("qqFriends")){
                mList.add(it)
            }
        }
        YppShareService.obtain().createQQZoneBean()?.let {
            if (hasComponent("qqZone")){
                mList.add(it)
            }
        }
        YppShareService.obtain().createWeiboBean()?.let {
            if (hasComponent("sinaWeibo")){
                mList.add(it)
            }
        }
        return mList
    }

    @JvmStatic
    fun createDataFromExternal(mList: List<String>?): List<ShareItemBean> {
        val list = ArrayList<ShareItemBean>()
        // Null and empty input both yield a new empty list.
        if (mList == null || mList.isEmpty()){
            return list
        }
        // Output follows input order, duplicate keys give duplicate entries and unknown keys are
        // ignored: for ["qqZone", "foo", "yppFriends"] the result is the QQ Zone bean, if
        // registered, then the friends bean.
        for (info in mList){
            // Both friend keys map to the same bean and, like "timeline", bypass the registry
            // check.
            if (TextUtils.equals(info,
                    "yppFriends") ||
                    TextUtils.equals(info, "bxFriends")) {
                YppShareService.obtain().createYppFriendsBean()?.let {
                    list.add(it)
                }
            } else if (TextUtils.equals(info, "wechatFriends")) {
                YppShareService.obtain().createWechatBean()?.let {
                    if (hasComponent("wechatFriends")){
                        list.add(it)
                    }
                }
            } else if (TextUtils.equals(info, "wechatMoment")) {
                YppShareService.obtain().createWechatTimelineBean()?.let {
                    if (hasComponent("wechatMoment")){
                        list.add(it)
                    }
                }
            }else if (TextUtils.equals(info, "qqFriends")) {
                YppShareService.obtain().createQQBean()?.let {
                    if (hasComponent("qqFriends")){
                        list.add(it)
                    }
                }
            } else if (TextUtils.equals(info, "qqZone")) {
                YppShareService.obtain().createQQZoneBean()?.let {
                    if (hasComponent("qqZone")){
                        list.add(it)
                    }
                }
            } else if (TextUtils.equals(info, "sinaWeibo")) {
                YppShareService.obtain().createWeiboBean()?.let {
                    if (hasComponent("sinaWeibo")){
                        list.add(it)
                    }
                }
            } else if (TextUtils.equals(info, "timeline")) {
                YppShareService.obtain().createBxTimelineBean()?.let {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * @return whether the plugin is registered in the share registry
     */
    private fun hasComponent(pluginName : String): Boolean {
        val shareRegistry = ShareSingleton.getInstance().shareRegistry
        // A key missing from the map hides that target even when its bean factory returns one.
        return shareRegistry.shareMetaInfoMap.containsKey(pluginName)
    }

    /**
     * @return judgement of three part
     */
    @JvmStatic
    fun isThreePart(content: String?): Boolean {
        // Returns true only for an exact, case-sensitive match with one of these five keys; null
        // and in-app keys such as "timeline" give false.
        val list = ArrayList<String>()
        list.add("wechatFriends")
        list.add("wechatMoment")
        list.add("qqFriends")
        list.add("qqZone")
        list.add("sinaWeibo")
        val matchList = ArrayList<String>()
        for (info in list) {
            if (TextUtils.equals(content, info)) {
                matchList.add(info)
            }
        }
        return matchList.isNotEmpty()
    }
}
