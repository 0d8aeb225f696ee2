/*
 * Holds one process-wide flag, false until some caller sets it.
 */
package com.velvatra.sonalive.util

object AudioPusherABTest {
    var isEnabled = false
}
