package com.ixrovio.baselive.im.msg

/**
 * 谁是卧底的对局结果：获胜方、平民词、卧底词和卧底的麦位
 */
data class SpyGameResultInfo(
        var status: Int? = null,
        var winnerType: Int? = null,
        var civilianWord: String? = null,
        var spyWord: String? = null,
        var spys: List<Int>? = null
)
