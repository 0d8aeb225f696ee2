/*
 * gameIdList can be read only through getGameIdList, while scheme can be set freely.
 */
package com.ixrovio.baselive.data.bean

/**
 * 游戏商城入口：scheme 为跳转地址，gameIdList 为展示入口的游戏
 */
class GameMallEntranceInfo {
    var scheme: String? = null
    private var gameIdList: List<String>? = null

    fun getGameIdList(): List<String>? = gameIdList
}
