/*
 * Selectable purchase option; unit picks both its label and day conversion.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CRoomBuyGuardGoldSelectModel : CRoomModel(), Serializable {
    var goldId = 0
    var amount = 0
    var unit = 0
    var diamonds = 0L

    val unitStr get()= when (unit) {
        0 -> "天"
        1 -> "周"
        2 -> "月"
        3 -> "年"
        else -> ""
    }

    /**
     * A month counts as 30 days and a year as 365: amount 2 with unit 2 gives 60; unknown units
     * return amount.
     */
    fun getFormatDays(): Int {
        return when(unit){
            0 -> amount
            1 -> amount * 7
            2 -> amount * 30
            3 -> amount * 365
            else -> amount
        }
    }
}
