/*
 * One nested class per app-to-game message; the shared Gson turns each instance into JSON, so
 * these property names become the JSON keys and the defaults are sent unless changed.
 */
package com.velvatra.android.sudwrapper.state

/**
 * App 发给游戏的状态（app_common_*），按字段名序列化成 JSON
 */
class SudAPPState {

    /** app_common_self_in：加入或退出游戏座位 */
    class APPCommonSelfIn {
        var isIn: Boolean = false
        /**
         * Unless set, a join is sent with seatIndex -1, isSeatRandom true and teamId 1.
         */
        var seatIndex: Int = -1
        var isSeatRandom: Boolean = true
        var teamId: Int = 1
    }

    /** app_common_self_ready：准备或取消准备 */
    class APPCommonSelfReady {
        var isReady: Boolean = false
    }

    /** app_common_self_end：结束本局 */
    class APPCommonSelfEnd

    /** app_common_self_kick：踢出玩家 */
    class APPCommonSelfKick {
        var kickedUID: String? = null
    }

    /** app_common_open_bg_music：背景音乐开关 */
    class APPCommonOpenBgMusic {
        var isOpen: Boolean = false
    }

    /** app_common_open_sound：音效开关 */
    class APPCommonOpenSound {
        var isOpen: Boolean = false
    }

    /** app_common_open_vibrate：震动开关 */
    class APPCommonOpenVibrate {
        var isOpen: Boolean = false
    }
}
