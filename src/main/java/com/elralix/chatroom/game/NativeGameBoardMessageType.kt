// Kinds of message that a native game's boards pass among themselves.
package com.elralix.chatroom.game

enum class NativeGameBoardMessageType {
    GUESS_ANSWER,
    GUESS_ANSWER_STAGE,
    GUESS_END,
    GUESS_FRIEND_READY,
    GUESS_GUESS_RESULT,
    GUESS_ING_SELECT_QUESTION,
    GUESS_QUESTION_SELECTED,
    GUESS_RESET,
    GUESS_RESULT,
    GUESS_SOUND_BROADCAST,
    GUESS_STAGE_CHANGE,
    GUESS_START_SELECT_QUESTION,
    GUESS_VOICE
}
