/*
 * Deprecated singleton whose only member is a private log tag.
 */
package com.bx.notify.utils

@Deprecated("已迁移到PushService库：PushBizHelper")
object NotifyService {
    private val TAG = "YppNotify_" + NotifyService::class.java.simpleName

}
