package com.velvatra.android.xbox.api.model

import com.velvatra.android.xbox.core.CoreModel
import java.io.Serializable

/**
 *
 * des: 游戏列表
 */

data class GameListModel(
    val gameList: List<CoreModel>
) : Serializable
