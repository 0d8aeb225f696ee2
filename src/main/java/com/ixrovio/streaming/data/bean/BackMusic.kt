/*
 * Parcelable song entry. Only constructor properties are parceled, so playState and loadingState
 * in the body reset to 0 after unparceling.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 背景音乐列表中的一首歌；favorite 为 1 表示已收藏，isSelected 为列表中当前选中
 */
@Parcelize
data class BackMusic(
    val musicId: String? = null,
    val musicName: String? = null,
    val artistName: String? = null,
    val musicUrl: String? = null,
    val timestamp: Long? = null,
    var favorite: Int? = 0,
    var isSelected: Boolean = false
) : Parcelable {
    /** 播放状态：0 未播放，1 播放中，2 暂停，3 加载中，4 加载失败 */
    var playState: Int = 0
    var loadingState: Int = 0
}
