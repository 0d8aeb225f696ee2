/*
 * Holds the SDK credentials and ids needed to enter a game room.
 */
package com.velvatra.android.sudwrapper.model

import java.io.Serializable

data class GameEnterModel(
    val sdk: SudSDK,
    val roomId: String,
    val gameId: Long,
    val uid: String,
    val ext: String? = null
) : Check, Serializable {
    
    fun check(): Boolean {
        // Passes only when the credentials pass, both ids are non-empty and gameId is nonzero; ext
        // is never checked.
        return sdk.check() && roomId.isNotEmpty() && uid.isNotEmpty() && gameId != 0L
    }
}
