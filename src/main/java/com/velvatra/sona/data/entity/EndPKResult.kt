/*
 * Serializable record of both rooms' PK results plus special contributors; every field defaults to
 * null.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable
import java.util.ArrayList

data class EndPKResult(
    var myRoomPKResult: PKResult? = null,
    var otherRoomPKResult: PKResult? = null,
    var specialContributor: ArrayList<SpecialContributor>? = null
) : Serializable
