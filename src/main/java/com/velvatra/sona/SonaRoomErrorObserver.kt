/*
 * Module-internal callback that receives a room error as an integer code.
 */
package com.velvatra.sona

internal interface SonaRoomErrorObserver {

    fun onError(error: Int)

}
