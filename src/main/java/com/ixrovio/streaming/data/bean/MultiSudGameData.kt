/*
 * Parcelable list entry for a mini game in the link panel, wrapping nested game info.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

/**
 * 连麦面板里的一个互动小游戏（列表项类型 242）
 */
@Parcelize
data class MultiSudGameData(
    var gameInfo: SudGameInfo? = null
) : MultiItemEntity, Parcelable {
    /**
     * The same value for every instance, so all these items report one shared item type.
     */
    override fun getItemType(): Int = 242

    @Parcelize
    data class SudGameInfo(
        var icon: String? = null,
        var name: String? = null,
        var sudGameConfig: SudGameConfig? = null
    ) : Parcelable
}
