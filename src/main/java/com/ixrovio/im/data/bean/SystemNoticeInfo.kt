package com.ixrovio.im.data.bean

/**
 * A notice that asks for an answer, such as a union invitation or application. confirmState is the
 * answer given so far.
 */
class SystemNoticeInfo {
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var createTime: Long = 0
    var senderAvatar: String? = null
    var confirmState: Int = 0
    var highlightedText: List<NotifyContent>? = null

    /**
     * A highlighted part of the content: lightText is the text to mark and jumpUrl the route a tap
     * on it opens.
     */
    class NotifyContent {
        var lightText: String = ""
        var jumpUrl: String? = null
    }
}
