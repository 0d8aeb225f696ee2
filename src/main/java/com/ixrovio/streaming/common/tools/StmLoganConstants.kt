/*
 * Holds log prefixes for push and game events in the live room, plus the string codes for game
 * types, all as compile-time constants read through the companion.
 */
package com.ixrovio.streaming.common.tools

class StmLoganConstants {
    companion object {

        /**
         * Push messages share the "[LiveRoom][Push]" tag, and game messages use
         * "[LiveRoom][game]".
         */
        const val logPreview = "[LiveRoom][Push] preview"
        const val logPreviewRound = "[LiveRoom][Push] preview round"
        const val logRequestSuccess = "[LiveRoom][Push] request success"
        const val logRequestFailure = "[LiveRoom][Push] request failure"
        const val logPushSuccess = "[LiveRoom][Push] push success"
        const val logPushFailure = "[LiveRoom][Push] push failure"
        const val logPushOutTime = "[LiveRoom][Push] push out time"
        const val logPushError = "[LiveRoom][Push] push error"
        const val logShowRoom = "[LiveRoom][Push] show room"
        const val logMicGetFailure = "[LiveRoom][Push] mic get failure"
        const val logMicPushFailure = "[LiveRoom][Push] mic push failure"

        /**
         * 游戏类型
         */
        const val adventureGameType = "ADVENTURE"
        const val drawGameType = "DRAW"
        const val faceKiniGameType = "FACE_KINI"
        const val flappyBokeGameType = "FLAPPY_BOKE"
        const val voiceLinkGameType = "VOICE_LINK"
        /**
         * Game log prefixes end with a space, ready for detail text appended after them.
         */
        const val logGameStart = "[LiveRoom][game] game start "
        const val logGameError = "[LiveRoom][game] game error "
        const val logGameEnd = "[LiveRoom][game] game end "


    }
}
