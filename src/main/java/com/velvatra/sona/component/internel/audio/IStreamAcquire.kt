/*
 * Fetches stream data by SteamType; the result is untyped because its shape varies by type.
 */
package com.velvatra.sona.component.internel.audio

interface IStreamAcquire {

    fun getStream(type: SteamType): Any?
}
