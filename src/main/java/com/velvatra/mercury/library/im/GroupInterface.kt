/*
 * Sends a byte payload to a group through the shared Mercury instance, and keeps a process-wide
 * list of registered instances, each holding an optional listener.
 */
package com.velvatra.mercury.library.im

import com.velvatra.mercury.library.core.Mercury
import java.util.LinkedList

/**
 * 注意:
 * 收到群消息后, 务必不要在回调中进行耗时操作
 */
class GroupInterface {

    var listener: GroupMessageListener? = null


    fun send(groupId: String, message: ByteArray) {
        val accessMessage = GroupAccessMessageBuilder.build(groupId, message)
        Mercury.instance.send(accessMessage)
    }

    companion object {

        /**
         * register adds duplicates as well, while unregister removes only the first entry that is
         * the same instance.
         */
        val instances = LinkedList<GroupInterface>()

        fun register(groupInterface: GroupInterface) {
            instances.add(groupInterface)
        }

        fun unregister(groupInterface: GroupInterface) {
            instances.remove(groupInterface)
        }
    }
}
