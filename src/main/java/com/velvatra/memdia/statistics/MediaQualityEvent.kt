/*
 * Lists the events of media-quality reporting; each constant carries the event string sent with
 * the report.
 */
package com.velvatra.memdia.statistics

/**
 * 媒体质量上报事件，event 为上报时的事件名
 */
enum class MediaQualityEvent(val event: String) {
    YppSorakaMediaEventStartPush("start_push"),
    YppSorakaMediaEventPushSuccess("push_success"),
    YppSorakaMediaEventPushError("push_error"),
    YppSorakaMediaEventPushWarning("push_warning"),
    YppSorakaMediaEventPushDegrade("push_degrade"),
    /**
     * Push stalls have a begin event and an end event; play has a single stuck event, and link
     * splits stalls into up and down.
     */
    YppSorakaMediaEventPushStuckBegin("push_stuck_begin"),
    YppSorakaMediaEventPushStuckEnd("push_stuck_end"),
    YppSorakaMediaEventPlaySuccess("play_success"),
    YppSorakaMediaEventPlayError("play_error"),
    YppSorakaMediaEventPlayStuck("play_stuck"),
    YppSorakaMediaEventStartLink("start_link"),
    YppSorakaMediaEventLinkSuccess("link_success"),
    YppSorakaMediaEventLinkFail("link_fail"),
    YppSorakaMediaEventLinkStuckUp("link_stuck_up"),
    YppSorakaMediaEventLinkStuckDown("link_stuck_down")
}
