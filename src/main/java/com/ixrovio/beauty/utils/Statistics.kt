/*
 * Eight public counters, all starting at zero; reset puts every one of them back to zero so a new
 * round of counting starts from nothing.
 */
package com.ixrovio.beauty.utils

/**
 * 预加载各步骤的失败次数：超过上限后预加载结束
 */
class Statistics {
    var downloadCount = 0
    var unzipCount = 0
    var copyCount = 0
    var verifyCount = 0

    var preloadFileDown = 0
    var preloadFileUnzip = 0
    var copyFile = 0
    var checkMd5 = 0

    fun reset() {
        downloadCount = 0
        unzipCount = 0
        copyCount = 0
        verifyCount = 0
        preloadFileDown = 0
        preloadFileUnzip = 0
        copyFile = 0
        checkMd5 = 0
    }
}
