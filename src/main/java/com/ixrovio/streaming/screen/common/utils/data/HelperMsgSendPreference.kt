/*
 * Persisted Boolean switches for kinds of live helper messages (push, free gift, paid gift,
 * interact, chat, enter), kept in a BaseSPUtil store named "xxq_live_helper". One lazily created
 * instance is shared by all callers. Each property reads its own key with a default of true, so a
 * switch that was never written counts as on. Writing a property stores the new value under that
 * same key. Every accessor is wrapped in a pair of AppMethodBeat.i/o calls with a matching id.
 */
package com.ixrovio.streaming.screen.common.utils.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

/**
 * The private constructor means the store is reached only through instance, so all reads and
 * writes go through one object bound to the application context.
 */
class HelperMsgSendPreference private constructor() : BaseSPUtil(EnvironmentService.getInstance().context, "xxq_live_helper") {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        val instance by lazy { HelperMsgSendPreference() }
    }


    var isSupportPushMessage: Boolean
        get() {
            AppMethodBeat.i(98601)
            // Reads the stored flag and falls back to true. For example, on a fresh store this
            // returns true until the setter writes false.
            val get = get<Boolean>("supportPushMessage", true)
            AppMethodBeat.o(98601)
            return get
        }
        set(supportPushMessage) {
            AppMethodBeat.i(98603)
            // The key string must match the getter's key exactly, or the getter would keep
            // returning the default true.
            put("supportPushMessage", supportPushMessage)
            AppMethodBeat.o(98603)
        }

    var isSupportFreeGiftMessage: Boolean
        get() {
            AppMethodBeat.i(98605)
            val get = get<Boolean>("supportFreeGiftMessage", true)
            AppMethodBeat.o(98605)
            return get
        }
        set(supportFreeGiftMessage) {
            AppMethodBeat.i(98606)
            put("supportFreeGiftMessage", supportFreeGiftMessage)
            AppMethodBeat.o(98606)
        }

    var isSupportPaidGiftMessage: Boolean
        get() {
            AppMethodBeat.i(98608)
            val get = get<Boolean>("supportPaidGiftMessage", true)
            AppMethodBeat.o(98608)
            return get
        }
        set(supportPaidGiftMessage) {
            AppMethodBeat.i(98609)
            put("supportPaidGiftMessage", supportPaidGiftMessage)
            AppMethodBeat.o(98609)
        }

    var isSupportInteractMessage: Boolean
        get() {
            AppMethodBeat.i(98611)
            val get = get<Boolean>("supportInteractMessage", true)
            AppMethodBeat.o(98611)
            return get
        }
        set(supportPaidGiftMessage) {
            AppMethodBeat.i(98613)
            put("supportInteractMessage", supportPaidGiftMessage)
            AppMethodBeat.o(98613)
        }


    /**
     * Get whether support show chat messages
     */
    var isSupportChatMessage: Boolean
        get() {
            AppMethodBeat.i(98614)
            // The type argument is inferred as Boolean from the default value true.
            val get = get("supportChatMessage", true)
            AppMethodBeat.o(98614)
            return get
        }
        set(supportChatMessage) {
            AppMethodBeat.i(98615)
            put("supportChatMessage", supportChatMessage)
            AppMethodBeat.o(98615)
        }

    var isSupportEnterMessage: Boolean
        get() {
            AppMethodBeat.i(98616)
            val get = get<Boolean>("supportEnterMessage", true)
            AppMethodBeat.o(98616)
            return get
        }
        set(supportPaidGiftMessage) {
            AppMethodBeat.i(98618)
            // The parameter name differs from the property, but the value is stored under
            // supportEnterMessage, which is the key the getter reads.
            put("supportEnterMessage", supportPaidGiftMessage)
            AppMethodBeat.o(98618)
        }
}
