/*
 * Holds a class-name tag and a mutable badge count that starts at -1.
 */
package com.elralix.notification.utils

object BadgeUtil {
    @JvmField
    val TAG: String = BadgeUtil::class.java.simpleName

    @JvmField
    var badgeCount = -1
}
