package com.ixrovio.live.liveroom.corecontainer.core.exit

/**
 * description：退出直播间所需的环境信息
 **/
data class RoomExitEnvInfo(
        val lastEnterTime: Long = System.currentTimeMillis(),
        val recommendAnchorList: ArrayList<String> = ArrayList(4)
)
