package com.ixrovio.im.data.bean

/**
 * One page of system notices; anchor is the cursor for the next page.
 */
class NoticeList {
    @JvmField
    var list: List<@JvmSuppressWildcards NoticeBaseInfo> = emptyList()
    @JvmField
    var anchor: String? = null
    @JvmField
    var end: Boolean = false
}
