package com.ixrovio.im.session

/**
 * How a chat message is shown; viewType is the item type MessageAdapter registers a holder for.
 */
enum class MessageViewType(val viewType: Int) {
    UNKNOWN(0),
    TEXT(1),
    IMAGE(2),
    GIFT(3),
    VOICE(4),
    GUIDE(5),
    COUPLE(6),
    EMOTICON(7),
    WARN_TIP(8),
    WARN_MONEY_TIP(9),
    TOPIC_USER_CARD(10)
}
