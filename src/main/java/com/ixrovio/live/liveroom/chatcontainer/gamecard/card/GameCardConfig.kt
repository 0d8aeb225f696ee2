/*
 * Parcelable holder for one game card's id, category id and icon, and the schemes for adding or
 * editing it.
 */
package com.ixrovio.live.liveroom.chatcontainer.gamecard.card

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class GameCardConfig(var gameCardId: String?, var catId: String?, var editScheme: String?, var addScheme: String?, var catIcon: String?): Parcelable {

    /**
     * Prints only gameCardId and catIcon, leaving out catId and both schemes.
     */
    override fun toString(): String {
        return "GameCardConfig(gameCardId=$gameCardId, catIcon=$catIcon)"
    }
}
