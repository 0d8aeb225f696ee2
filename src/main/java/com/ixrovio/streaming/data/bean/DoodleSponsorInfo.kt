package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every constructor property is parcelled, including the nullable sponsorId, sponsorUId and
 * secret; secret defaults to null when omitted.
 */
@Parcelize // 这个注解很好用 把这个注解加在实现了 Parcelable 的类上，Parcelable 的方法不用写了。
data class DoodleSponsorInfo(
    /**
     * 打赏人id
     */
    var sponsorId: String?,
    /**
     * 打赏人uid
     */
    var sponsorUId: Long?,
    /**
     * 打赏打顶结果状态
     */
    var status: Int,
    /**
     * 打赏人头像
     */
    var avatar: String,
    /**
     * 打赏人用户昵称
     */
    var username: String,
    /**
     * 打赏人性别
     */
    var gender: Int,
    /**
     * 打赏人等级图标
     */
    var levelIcon: String,
    /**
     * 是否是神秘人
     */
    var secret: Boolean? = null

) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

}
