package com.ixrovio.baselive.extension

import com.ixrovio.baselive.user.LiveUserManager

/*
 * Property and plain-call forms of String?.isCurrentUserId() in AndroidExtensionsKt.kt.
 */

val String?.isCurrentUserId: Boolean
    get() = LiveUserManager.getInstance().isCurrentUser(this)

@JvmName("isCurrentUserIdOf")
fun isCurrentUserId(uid: String?): Boolean = LiveUserManager.getInstance().isCurrentUser(uid)
