package com.ixrovio.im.data.bean

/**
 * A system notice. patternId 1 shows the card in pattern; other ids use the notice's own title,
 * content, img and url.
 */
open class NoticeBaseInfo {
    var patternId: Int = 0
    var pattern: NoticeSimpleInfo? = null
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var url: String? = null
    var createTimeStr: String? = null
    var businessData: BusinessData? = null

    /**
     * Set once the notice has been reported as shown, so it is reported only once.
     */
    @Transient
    var isExpose: Boolean = false
}
