/*
 * A function object taking a code, message and extra map; its invoke does nothing.
 */
package com.ixrovio.live.liveroom.corecontainer

object EnterLiveRoomCallback : (Int, String?, Map<String, Any>?) -> Unit {
    override fun invoke(code: Int, message: String?, extra: Map<String, Any>?) {
    }
}
