package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 定制礼物当前的定制内容：造型、文字、头像及各自价格，count 为打赏数量；basicPrice 为基础价格，
 * unitTotal 为单个总价(基础价格加各定制项价格)，total 为 unitTotal 乘以数量
 */
data class CustomGiftInfo(
    var giftId: Int? = null,
    var count: Int = 1,
    var effectUrl: String? = null,
    var sculptId: String = "",
    var sculptPreview: String = "",
    var sculptPrice: Int = 0,
    var words: String = "",
    var wordsPrice: Int = 0,
    var avatarUrl: String = "",
    var avatarType: Int = 0,
    var avatarPrice: Int = 0,
    var basicPrice: Int = 0,
    var unitTotal: Int = 0,
    var total: Int = 0
) {

    /**
     * 已选的造型，未选时为空串
     */
    val sculpt: String
        get() = sculptId

    /**
     * 已选的头像，未选时为空串
     */
    val avatar: String
        get() = avatarUrl
}
