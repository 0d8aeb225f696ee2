/*
 * Holds string constants that name a message page, a click event and event parameter keys.
 */
package com.ixrovio.im

object AnalyzeConstants {
    const val pageMsg = "page_msg"
    const val eventClickInteractiveMsg = "event_clickInteractiveMsgInMsg"
    const val typeKey = "type"

    /**
     * 标题展示时间
     */
    const val timeOfTitle = "time_of_title"
}
