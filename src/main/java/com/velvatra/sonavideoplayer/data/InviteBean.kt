/*
 * Holds an invite's game fields and two user ids, each nullable and defaulting to empty.
 */
package com.velvatra.sonavideoplayer.data

class InviteBean(
        var gameId: String? = "",
        var gameIcon: String? = "",
        var gameName: String? = "",
        var inviteesUid: String? = "",
        var inviteUid: String? = ""
)
