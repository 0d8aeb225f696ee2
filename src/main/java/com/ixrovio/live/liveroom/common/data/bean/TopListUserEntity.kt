package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import com.ixrovio.baselive.user.model.UserLabel

import kotlinx.android.parcel.Parcelize

/**
 * desc  : 热度榜单信息
 */
@Parcelize
class TopListUserEntity(
        /*用户id*/
        var uid: String,
        /*用户名称*/
        var username: String,
        /*用户头像*/
        var avatar: String,
        /*用户头像框*/
        var avatarFrame: String?,
        /*性别*/
        var gender: Int,
        /*等级信息*/
        var levelIcon:String,
        /*贡献值*/
        var contribution:Long,
        /*用户标签*/
        var labelList: List<UserLabel>?
) : Parcelable
