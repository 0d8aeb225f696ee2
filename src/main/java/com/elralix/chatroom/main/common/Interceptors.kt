/*
 * Holds the interceptor registry that InterceptorBoard shares through the container.
 */
package com.elralix.chatroom.main.common

import java.util.concurrent.CopyOnWriteArrayList

class Interceptors {
    /**
     * Copy-on-write, so adding or removing an interceptor during forEach does not disturb the
     * iteration in progress.
     */
    val list = CopyOnWriteArrayList<Interceptor>()

    fun addInterceptor(interceptor: Interceptor) {
        list.add(interceptor)
    }

    fun removeInterceptor(interceptor: Interceptor) {
        list.remove(interceptor)
    }
}
