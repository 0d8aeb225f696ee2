/*
 * Keeps the room's shared GiftWishListLocalInfo in step with wish-list change messages. For each
 * CRoomWishListChangeMessage it posts work to the UI thread that builds a fresh info from the
 * message, keeps the previous isMyGuide flag on it, and provides it in place of the old one. When
 * that flag and the message's needReqUserInfo disagree, it asks LocalRoomUserInfoManager for the
 * current room's user info and sets the flag to match.
 */
package com.ixrovio.live.liveroom.common.floatwindow.component

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomWishListChangeMessage
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.live.liveroom.common.data.util.toGiftWishListLocalInfo
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo
import com.velvatra.avenger.base.PatchDispatcher

class LiveWinGiftComponent : BaseWindowComponent() {

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 4535, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60894)
        if (message is CRoomWishListChangeMessage) {
            runOnUiThread {
                if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4534, 0).isSupported) {
                    return@runOnUiThread
                }
                AppMethodBeat.i(60893)

                val originInfo = acquire(GiftWishListLocalInfo::class.java)

                val isMyGuideOld = originInfo?.isMyGuide.booleanOrFalse()
                val newInfo = message.toGiftWishListLocalInfo()
                // Copied before provide, so the replacement keeps the earlier flag rather than
                // whatever the conversion set.
                newInfo.isMyGuide = isMyGuideOld
                provide(newInfo)

                // Only a mismatch acts: an old false with needReqUserInfo true requests user info
                // and sets the flag to true, an old true with false requests it and clears the
                // flag, and matching values leave the info as provided.
                when {
                    !isMyGuideOld && message.needReqUserInfo() -> {
                        LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                        acquire(GiftWishListLocalInfo::class.java)?.isMyGuide = true
                    }
                    isMyGuideOld && !message.needReqUserInfo() -> {
                        LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                        acquire(GiftWishListLocalInfo::class.java)?.isMyGuide = false
                    }
                }

                AppMethodBeat.o(60893)
            }
        }
        AppMethodBeat.o(60894)
    }
}
