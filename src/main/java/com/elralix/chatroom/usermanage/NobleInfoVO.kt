/*
 * Serializable holder of a user's noble status, with zero or null defaults; refreshUserInfo fills
 * some fields from account JSON and leaves bulletNum to setBulletNum.
 */
package com.elralix.chatroom.usermanage

import java.io.Serializable

class NobleInfoVO : Serializable {

    var bulletNum: Int = 0
    var enterSwitch: Int = 0
    var isNobleman: Int = 0
    var isSuperNoble: Int = 0
    var nobleDiamond: Long = 0
    var nobleExpireTime: Long? = null
    var nobleIcon: String? = null
    var nobleName: String? = null
    var nobleStatus: Int = 0
    var nobleType: Int = 0
    var rankSwitch: Int = 0
    var superNobleExpireTime: Long? = null
    var superNobleNo: Int = 0

}
