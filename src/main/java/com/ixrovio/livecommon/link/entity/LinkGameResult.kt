package com.ixrovio.livecommon.link.entity

/**
 * 连麦 PK 结果，服务端下发 "WIN"、"LOSE"，其余（含空）按平局
 */
enum class LinkGameResult(val result: String) {
    WIN("WIN"),
    LOSE("LOSE"),
    DRAW("DRAW");

    companion object {
        @JvmStatic
        fun parse(result: String?): LinkGameResult {
            return when (result) {
                WIN.result -> WIN
                LOSE.result -> LOSE
                else -> DRAW
            }
        }

        @JvmStatic
        fun fromResult(result: String?): LinkGameResult = parse(result)

        @JvmStatic
        fun from(result: String?): LinkGameResult = parse(result)

        @JvmStatic
        fun isWin(result: String?): Boolean = parse(result) == WIN
    }
}
