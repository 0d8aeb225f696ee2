/*
 * Keeps the uids parsed from a JSON array string as a set that each update replaces whole rather
 * than mutates; blank or unparsable input yields an empty set, and isInGame is false for a blank
 * uid.
 */
package com.ixrovio.livecommon.game.xbox

import org.json.JSONArray

/**
 * 跨进程（IPC）游戏的在玩用户 uid 缓存。
 */
object XBoxIPCInGameCache {

    @Volatile
    var inGameUids: Set<String> = emptySet()
        private set

    @JvmStatic
    fun updateInGameUids(playerListJson: String?) {
        if (playerListJson.isNullOrBlank()) {
            inGameUids = emptySet()
            return
        }
        inGameUids = try {
            val arr = JSONArray(playerListJson)
            val result = mutableSetOf<String>()
            for (i in 0 until arr.length()) {
                // Empty entries are skipped, so ["a","","b"] gives the set {a, b}.
                val uid = arr.optString(i, "")?.takeIf { it.isNotEmpty() } ?: continue
                result.add(uid)
            }
            result
        } catch (e: Exception) {
            emptySet()
        }
    }

    @JvmStatic
    fun clearInGameUids() {
        inGameUids = emptySet()
    }

    @JvmStatic
    fun isInGame(uid: String?): Boolean =
        !uid.isNullOrBlank() && inGameUids.contains(uid)
}
