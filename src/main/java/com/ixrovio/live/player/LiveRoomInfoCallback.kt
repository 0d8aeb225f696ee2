/*
 * Stores a room-info response's first pull stream, room data and whichTag in repo, then runs
 * callback; both lateinit fields must be set before any response arrives.
 */
package com.ixrovio.live.player

import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

/**
 * description： 获取房间信息
 */
class LiveRoomInfoCallback : XxqResultSubscriber<HomeRoomInfoV2>() {

    lateinit var callback: () -> Unit

    lateinit var repo: LiveVideoRepo

    override fun onSuccess(t: ResponseResult<HomeRoomInfoV2>) {
        repo.firstPullStream = t.data?.pullUrls?.getOrNull(0)
        repo.roomInfo = t.data
        // A missing ext map or key leaves -1.
        repo.whichTag = t.ext?.get("whichTag")?.toInt() ?: -1
        callback.invoke()
        super.onSuccess(t)
    }

}
