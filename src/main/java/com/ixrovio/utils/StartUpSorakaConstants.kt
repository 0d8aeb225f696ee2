/*
 * Names the event key under which cold-start duration is reported.
 */
package com.ixrovio.utils

object StartUpSorakaConstants {

    /** 冷启动过程使用 **/
    const val Custom_Cold_Start_Up = "Custom_Cold_Start_Up"

}
