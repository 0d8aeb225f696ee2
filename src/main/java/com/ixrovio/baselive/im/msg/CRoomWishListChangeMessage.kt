/*
 * Holds a wish list refresh push: parseData reads the operation, wish id and item list from the
 * JSON. needReqUserInfo then reports whether any public item in that list is guarded by the
 * current user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc:许愿列表刷新推送
 */
class CRoomWishListChangeMessage : AbsCRoomMessage(11582) {

    var opType: Int? = null

    var wishId: Int? = null

    var wishItemList: MutableList<MsgWishListItem>? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12860, 0).isSupported.let {
            if (it) return
        }
        AppMethodBeat.i(33039)
        super.parseData(data)
        // getIntValue yields 0 for a missing key, so after parsing these two are never null.
        opType = data.getIntValue("opType")
        wishId = data.getIntValue("wishId")
        val wishItemListText = data.getString("wishItemList")
        // Without a wishItemList string the list keeps its earlier value, which is null on a fresh
        // message.
        if (wishItemListText != null) {
            wishItemList = parseRoomMessage(wishItemListText, Array<MsgWishListItem>::class.java).toMutableList()
        }
        AppMethodBeat.o(33039)
    }

    fun needReqUserInfo(): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12860, 1).apply {
            if (this.isSupported) {
                return (result as Boolean)
            }
        }
        AppMethodBeat.i(33040)
        wishItemList?.let {
            var needReq = false
            for (i in it) {
                // secret must be exactly false, so a null secret does not count. Example: for
                // [{secret=null, own uid}, {secret=false, own uid}] the loop returns true at the
                // second item. An empty or null list returns false.
                if (i.secret == false && i.guarderUid.isCurrentUserId) {
                    needReq = true
                    break
                }
            }
            AppMethodBeat.o(33040)
            return needReq
        }
        AppMethodBeat.o(33040)
        return false
    }
}
