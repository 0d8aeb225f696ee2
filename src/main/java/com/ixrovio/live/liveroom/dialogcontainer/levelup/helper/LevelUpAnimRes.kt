package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 升级动效的本地资源路径：文字条、祝贺图、动画视频，以及 81 级以上的高等级文字图
 */
@Parcelize
data class LevelUpAnimRes(
    var levelUpTextLineUrl: String? = null,
    var levelUpCongratsUrl: String? = null,
    var levelUpVideoUrl: String? = null,
    var levelUpHighTextLineIconUrl: String? = null
) : Parcelable
