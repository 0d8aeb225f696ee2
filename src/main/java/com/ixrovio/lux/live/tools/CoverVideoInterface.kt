/*
 * A single stop operation whose isRecycle flag defaults to false.
 */
package com.ixrovio.lux.live.tools

interface CoverVideoInterface {

    fun stop(isRecycle: Boolean = false)
}
