/*
 * Parcelable user entry for the game link lists; isOpenMic is derived from shut.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.ixrovio.baselive.user.model.UserLabel
import kotlinx.android.parcel.Parcelize

/**
 * 游戏连麦列表中的用户：头像、昵称、性别、标签和麦克风状态，shut 为 1 时闭麦
 */
@Parcelize
data class LinkXBoxUserInfo(
    var uid: String? = null,
    var avatar: String? = null,
    var username: String? = null,
    var gender: Int = 0,
    var labelList: List<UserLabel?>? = null,
    var showMic: Boolean? = null,
    var shut: Int? = null
) : Parcelable {

    /**
     * Any shut value other than 1, null included, counts as mic open.
     */
    val isOpenMic: Boolean
        get() = shut != 1
}
