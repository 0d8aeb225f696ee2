/*
 * Receives each board message and its payload as forwarded by InterceptorBoard.
 */
package com.elralix.chatroom.main.common

import com.elralix.chatroom.main.BoardMessage

interface Interceptor {
    fun intercept(msgType: BoardMessage, msg: Any?)
}
