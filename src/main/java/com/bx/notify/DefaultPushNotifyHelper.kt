/*
 * Declares a deprecated empty singleton whose deprecation message points to PushService.
 */
package com.bx.notify

@Deprecated("已迁移至PushService")
object DefaultPushNotifyHelper {

}
