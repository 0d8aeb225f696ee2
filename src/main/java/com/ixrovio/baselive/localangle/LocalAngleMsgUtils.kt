/*
 * Decides whether chat-room messages sent by the current user should be hidden, and adds locally
 * built messages to IMSdk. shouldFilter is the entry point: it ignores other users' messages,
 * sends the five special message types through a shared msgId pool on IMSdk, and passes the rest
 * to the per-class rules in needsFilter. Because of the pool, the outcome depends on call order:
 * the first sighting of an id is let through and the second is filtered. Every method first asks
 * PatchDispatcher and returns its result when it is marked supported, and wraps its own body in
 * matching AppMethodBeat i/o calls.
 */
package com.ixrovio.baselive.localangle

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketWorldMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class LocalAngleMsgUtils {
    companion object {
        /**
         * 是否需要过滤该消息
         */
        fun shouldFilter(message: CRoomMessage): Boolean  {
            PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 13586, 0).also {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            AppMethodBeat.i(59240)
            // Messages not marked as the user's own are never filtered, so shouldFilter only puts
            // ids of own messages into the pool.
            if (!message.isMyself) return false.also { AppMethodBeat.o(59240) }
            // isTypeFiltered returns true from its own body only for AbsCRoomMessage instances,
            // and the cast relies on that. Example: an own message of type 11406 with msgId "a" is
            // shown on the first call (id added, false) and hidden on the second (id removed,
            // true).
            return (if (isTypeFiltered(message)) toggleMsgPool(message as AbsCRoomMessage) else needsFilter(message))
                .also { AppMethodBeat.o(59240) }
        }

        fun needsFilter(message: CRoomMessage): Boolean {
            PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 13586, 3).also {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            AppMethodBeat.i(59250)
            // Branch order matters. A local message is never filtered, even when its class would
            // match a later branch. GiftCollectMessage is hidden only when msgFilter is 0, the
            // three nobility types are always hidden, and the red-packet and text types defer to
            // the message's own needFilterMySelf.
            return when {
                message.isLocalMessage -> false
                message is GiftCollectMessage -> message.msgFilter == 0
                message is NobilityOpenChatMessage || message is NobilityOpenMessage || message is NobilitySpecialMessage -> true
                message is CRoomRedPacketWorldMessage || message is CRoomTextMessage -> {
                    message.needFilterMySelf()
                }
                else -> false
            }.also { AppMethodBeat.o(59250) }
        }

        /**
         * 是否为当前用户发出的非本地消息
         */
        fun isFromLiveUser(message: CRoomMessage): Boolean {
            PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false ,13586, 2).also {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            AppMethodBeat.i(59247)
            // Both conditions must hold: a local message is rejected even when its uid matches the
            // logged-in user.
            return (!message.isLocalMessage && LiveUserManager.getInstance().isCurrentUser(message.uidStr))
                .also { AppMethodBeat.o(59247) }
        }

        /**
         * 是否为特殊类型的消息
         */
        fun isTypeFiltered(message: CRoomMessage): Boolean {
            PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false ,13586, 4).also {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            AppMethodBeat.i(59252)
            // A message that is not an AbsCRoomMessage has no type to check here and is never
            // treated as special.
            return when(message) {
                is AbsCRoomMessage -> {
                    isSpecialMsgType(message.type)
                }
                else -> false
                }.also { AppMethodBeat.o(59252) }
        }

        //11200 11420 11406 11483 11209
        fun isSpecialMsgType(msgType: Int?): Boolean = PatchDispatcher.dispatch(arrayOf<Any?>(msgType), this, false, 13586, 5).let {
            if (it.isSupported) {
                return@let it.result as Boolean
            }
            AppMethodBeat.i(59255)
            // A null type is never special; any other value must equal one of the five listed
            // types exactly.
            return@let (msgType != null && msgType == 11200 ||
                    msgType != null && msgType == 11420 ||
                    msgType != null && msgType == 11406 ||
                    msgType != null && msgType == 11483 ||
                    msgType != null && msgType == 11209)
                .also { AppMethodBeat.o(59255) }
        }

        /**
         * 消息池中已有该消息时移出并返回 true，否则放入消息池并返回 false
         */
        fun toggleMsgPool(msg: AbsCRoomMessage): Boolean = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 13586, 6).let {
            if (it.isSupported) {
                return@let it.result as Boolean
            }
            AppMethodBeat.i(59257)
            val msgId = msg.msgId
            val msgType = msg.type
            var isInPool = false
            // A null or empty msgId skips the pool entirely, so the method returns false and this
            // path never filters such a message.
            if (!msgId.isNullOrEmpty()) {
                val pool = IMSdk.instance.msgFilterPool
                // The contains result both becomes the return value and picks the branch. A
                // present id is removed and reported true; an absent one is added and reported
                // false. Each id therefore flips state on every call.
                isInPool = pool.contains(msgId).also {
                    if (it) {
                        pool.remove(msgId)
                        LogUtil.log("LocalAngleMsgUtils","[消息池大小:${pool.size}][出消息池][$msgType][$msgId]")
                    }
                    else {
                        pool.add(msgId)
                        LogUtil.log("LocalAngleMsgUtils","[消息池大小:${pool.size}][进消息池][$msgType][$msgId]")
                    }
                }
            }
            AppMethodBeat.o(59257)
            return@let isInPool
        }

        /**
         * 解析并添加本地消息
         */
        fun <T> sendLocalMessages(parserClass: Class<out BaseLocalAngleMsgParser<T>> , t: T) {
            PatchDispatcher.dispatch(arrayOf<Any?>(parserClass, t), this, false, 13586, 1).also {
                if (it.isSupported) {
                    return
                }
            }
            AppMethodBeat.i(59243)
            // getConstructor needs a public no-argument constructor on the parser class; otherwise
            // reflection throws before any message is added. Each parsed message is flagged
            // isLocal before it is handed to IMSdk.addLocalMessage, and an empty parse result adds
            // nothing.
            parserClass.getConstructor().newInstance().parse(t).forEach {
                    it.isLocal = true
                    IMSdk.instance.addLocalMessage(it)
            }
            AppMethodBeat.o(59243)
        }
    }
}
