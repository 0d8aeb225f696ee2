/*
 * Serializable user summary with two ids, a nickname and an avatar. Every field defaults to an
 * empty string, and each custom setter only stores the value.
 */
package com.elralix.model.home.data

import java.io.Serializable

class LikeUserModel : Serializable {
    /**
     * uid and userId are set independently, and nothing here ties them together.
     */
    var uid // 用户Id
            = ""
        set(value) {
            field = value
        }
    var userId // 用户Id
            = ""
        set(value) {
            field = value
        }
    var nickname // 用户名  string
            = ""
        set(value) {
            field = value
        }
    var avatar // 用户头像  string
            = ""
        set(value) {
            field = value
        }
}
