/*
 * Serializable model of a guard-medal choice: the medal details, nullable state flags and the
 * host's name. GuardMedalInfo keeps every field nullable, so absent values stay null.
 */
package com.elralix.chatroom.ui.guard

import java.io.Serializable

class ChoiceGuardMedalModel : Serializable {

    var guardMedalVO: GuardMedalInfo? = null

    var currentHostMedal: Boolean? = null

    var latestGuardMedal: Boolean? = null

    /**
     * Unlike the other flags, this one is non-null and defaults to false.
     */
    var isTakeOff: Boolean = false
    var useGuardMedal: Boolean? = null

    var hostUserName: String? = null

    class GuardMedalInfo : Serializable {
        var guardType: Int? = null
        var level: Int? = null
        var fmName: String? = null  // 电台名
        var uid: String? = null
        var guardScore: String? = null
        var upgradeScore: String? = null
        var hostUid: String? = null
        var customizedName: String? = null
        var textColour: String? = null
        var iconUrl: String? = null
    }


}
