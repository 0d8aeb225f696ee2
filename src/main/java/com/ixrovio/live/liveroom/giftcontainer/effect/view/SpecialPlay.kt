/*
 * Parcelable record of a special play: its SpecialType plus an optional uid, specialUrl, graffiti
 * images and graffiti route, and nobleLevel, which defaults to 0. @RawValue makes graffitiRoute be
 * written as a raw value. isMySelf asks LiveUserManager whether uid belongs to the current user.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.os.Parcelable
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.SpecialType
import com.ixrovio.baselive.user.LiveUserManager
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class SpecialPlay(
    val specialType: SpecialType,
    val uid: String? = null,
    val specialUrl: String? = null,
    val graffitiImages: HashMap<String, String>? = null,
    val nobleLevel: Int = 0,
    val graffitiRoute: @RawValue GiftRewardMessage.GraffitiGiftData? = null
) : Parcelable {
    fun isMySelf(): Boolean {
        return LiveUserManager.getInstance().isCurrentUser(uid)
    }
}
