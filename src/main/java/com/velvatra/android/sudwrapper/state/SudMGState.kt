/*
 * Data holders for the state messages a game sends to the app, one nested class per message,
 * filled from JSON by the shared Gson. These classes have no-argument constructors, so Gson sets
 * only the fields whose keys appear and any missing key keeps the default given here.
 */
package com.velvatra.android.sudwrapper.state

/**
 * 游戏发给 App 的状态（mg_common_*），按字段名从 JSON 解析
 */
class SudMGState {

    /** mg_common_public_message：公屏消息 */
    class MGCommonPublicMessage {
        var type: Int = 0
        /**
         * Stays null when the JSON has no msg key, so readers must allow for a message with no
         * segments.
         */
        var msg: List<MGCommonPublicMessageMsg>? = null
    }

    /** 公屏消息的一段：phrase 为 1 时是文本，否则是用户 */
    class MGCommonPublicMessageMsg {
        var phrase: Int = 0
        var text: MGCommonPublicMessageMsgText? = null
        var user: MGCommonPublicMessageMsgUser? = null
    }

    /** 公屏消息文本（按语言） */
    class MGCommonPublicMessageMsgText {
        /**
         * The property is named after the locale key it is read from, so only that language's text
         * is kept.
         */
        var zh_CN: String? = null
    }

    /** 公屏消息里的用户 */
    class MGCommonPublicMessageMsgUser {
        var name: String? = null
    }

    /** mg_common_key_word_to_hit：你画我猜的关键词 */
    class MGCommonKeyWordToHit {
        var word: String? = null
    }

    /** mg_common_game_state：游戏状态，0 大厅 1 加载中 2 已开始游戏 */
    class MGCommonGameState {
        /**
         * Defaults to 0 when the key is absent, which reads the same as the lobby value.
         */
        var gameState: Int = 0
    }

    /** mg_common_game_load_config_ui_result：皮肤下发结果 */
    class MGCommonGameUiConfigResul {
        var url: String? = null
        var state: Int = 0
    }

    /** mg_common_game_settle：游戏结算 */
    class MGCommonGameSettle {
        var gameRoundId: String? = null
    }

    /** mg_common_player_in：加入或退出座位，reason 为 1 时是被踢出（kickUID） */
    class MGCommonPlayerIn {
        var isIn: Boolean = false
        var reason: Int = 0
        /**
         * Stays null unless the JSON carries it.
         */
        var kickUID: String? = null
    }

    /** mg_common_player_ready：准备状态 */
    class MGCommonPlayerReady {
        var isReady: Boolean = false
    }

    /** mg_common_player_captain：队长状态 */
    class MGCommonPlayerCaptain {
        var isCaptain: Boolean = false
    }

    /** mg_common_player_playing：游戏中状态，带本局 id */
    class MGCommonPlayerPlaying {
        var isPlaying: Boolean = false
        /**
         * Defaults to an empty string rather than null, so a missing key needs no null check; an
         * explicit JSON null would still be stored.
         */
        var gameRoundId: String = ""
    }

    /** mg_common_self_turn_status：轮到某个玩家 */
    class MGCommonSelfTurnStatus {
        var uid: String? = null
        var isTurn: Boolean = false
    }

    /** mg_common_game_player_icon_position：玩家头像在游戏里的位置 */
    class MGCommonGamePlayerIconPosition {
        var uid: String? = null
        /**
         * Starts as an empty holder, so a message without a position key still yields a non-null
         * value.
         */
        var position: GamePlayerIconPosition = GamePlayerIconPosition()
    }

    /** 头像位置（原样保存，按玩家 uid 取用） */
    class GamePlayerIconPosition
}
