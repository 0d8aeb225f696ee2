/*
 * Holds five nullable values fixed at construction and returns them unchanged through the
 * XBoxGameInfoInvoker getters: session id from launcherUid, room id from roomId, mgId from gameId,
 * game mode from myUid, and ext from ext.
 */
package com.velvatra.android.xbox.bridge.plugin.common

import com.velvatra.android.xbox.bridge.invoker.XBoxGameInfoInvoker

/**
 * 游戏初始化信息接口。
 */
class GameInitializationInfoInvoker(
    private val myUid: String?,
    private val roomId: String?,
    private val gameId: Long?,
    private val launcherUid: String?,
    private val ext: String?
) : XBoxGameInfoInvoker {

    override fun getSessionId(): String? {
        return launcherUid
    }

    override fun getRoomId(): String? {
        return roomId
    }

    override fun getMgId(): Long? {
        return gameId
    }

    override fun getGameMode(): String? {
        return myUid
    }

    override fun getExt(): String? {
        return ext
    }
}
