/*
 * Declares an empty, deprecated singleton object with no members or behavior.
 */
package com.bx.notify.repository

@Deprecated("已迁移至PushService库")
object NotifyApi {}
