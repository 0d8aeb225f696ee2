/*
 * Routes data between parts of the gift module through a two-level map keyed first by bizType and
 * then by from, holding at most one callback per pair. A later registration for the same pair
 * replaces the earlier one, and a callback must be registered before dispatch can reach it.
 * Dispatch checks non-null data against the callback's declared parameter type by reflection and
 * passes null data without any check.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.utils

import com.velvatra.util.log.LogUtil
import java.lang.reflect.ParameterizedType

/**
 * 礼物模块用于中转的manager
 */
object GiftBizCallBackManager {

    /**
     * Outer key is bizType, inner key is from; callbacks are stored with their parameter type
     * erased to Any?.
     */
    private val callbacks = HashMap<String, HashMap<String, ((Any?) -> Unit)>>()

    /**
     * 注册
     * @param bizType 注册的类型
     * @param from 业务从哪来
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> registerBizCallback(
        bizType: String,
        from: String,
        bizCallBack: ((T) -> Unit)
    ) {
        var observers = callbacks[bizType]
        if (observers == null) {
            observers = HashMap()
            callbacks[bizType] = observers
        }
        // The unchecked cast always succeeds at runtime; the real parameter type is checked only
        // later in isTypeMatch.
        observers[from] = bizCallBack as (Any?) -> Unit
    }

    fun unregisterBizCallback(bizType: String, from: String) {
        // The inner map for bizType is kept even when it becomes empty.
        callbacks[bizType]?.remove(from)
    }

    fun <T> dispatchBizCallback(bizType: String, from: String, data: T?) {
        val bizCallBack = callbacks[bizType]?.get(from)
        if (bizCallBack == null) {
            LogUtil.i("[GiftBizCallBackManager][dispatchBizCallback] bizCallBack is null")
            return
        }
        if (data != null) {
            // On a mismatch the data is logged and dropped, and the callback is not called.
            if (isTypeMatch(data, bizCallBack)) {
                (bizCallBack as? ((T) -> Unit))?.invoke(data)
            } else {
                LogUtil.i("[GiftBizCallBackManager][dispatchBizCallback] classType different")
            }
        } else {
            (bizCallBack as? ((T?) -> Unit))?.invoke(null)
        }
    }

    //用于判断callBack与传递的data是不是匹配的类型
    fun <T> isTypeMatch(data: T, callBack: ((T) -> Unit)): Boolean {
        // The first type argument of the callback's first generic interface is taken as its
        // parameter type, for example MessageEntry for (MessageEntry) -> Unit.
        val type = callBack.javaClass.genericInterfaces[0]
        val tClass = (type as ParameterizedType).actualTypeArguments[0]
        //如果是类似 (MessageEntry)->Unit 类型的，tClass就是 MessageEntry.class
        if (tClass is Class<*>) {
            return tClass.isAssignableFrom(data!!::class.java)
        }
        //如果是类似 (List<MessageEntry>)->Unit 类型的，tClass 就是 List<MessageEntry>，取其原始类型 List 比较
        if (tClass is ParameterizedType) {
            val clazz = tClass.rawType as? Class<*>
            if (clazz != null && clazz.isAssignableFrom(data!!::class.java)) {
                return true
            }
        }
        // Any other kind of type, such as a wildcard or type variable, counts as no match.
        return false
    }
}
