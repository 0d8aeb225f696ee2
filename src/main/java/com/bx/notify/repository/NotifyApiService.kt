/*
 * Declares an empty, deprecated service interface bound to a host annotation.
 */
package com.bx.notify.repository

import com.elralix.net.annotations.Host

@Host("https://api.service.example")
@Deprecated("已迁移到PushService")
interface NotifyApiService {
}
