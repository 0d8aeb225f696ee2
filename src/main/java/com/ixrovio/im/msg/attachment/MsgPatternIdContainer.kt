package com.ixrovio.im.msg.attachment

/**
 * Pattern ids that a custom message carries under "patternId". 0, the value of a message without
 * one, is none of them.
 * The ids are guessed, in the order the parser lists them: no code here gives the server's values.
 */
enum class MsgPatternIdContainer(val patternId: Int) {
    INVITE(1),
    EMOTICON(2),
    GUIDE_CARD(3),
    TEXT(4),
    PICTURE(5),
    AUDIO(6),
    VIDEO(7),
    POSITION(8),
    FILE(9),
    CUSTOM_LIST(10),
    CUSTOM_IMG_TXT(11),
    CUSTOM_EVALUATE(12)
}
