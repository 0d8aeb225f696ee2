/*
 * Holds one mutable enabled flag that is false by default and shared process-wide.
 */
package com.velvatra.sonalive.util

object VideoPusherABTest {

    var enabled: Boolean  = false
}
