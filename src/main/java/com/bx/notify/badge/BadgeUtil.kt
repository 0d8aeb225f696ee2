/*
 * Declares an empty, deprecated singleton object with no members.
 */
package com.bx.notify.badge

@Deprecated("已迁移")
object BadgeUtil {}
