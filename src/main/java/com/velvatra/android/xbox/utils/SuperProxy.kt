/*
 * Builds dynamic proxies for one interface. Each call goes first to an Aspect, which may answer it
 * directly. Otherwise the call is forwarded by reflection to the aspect's current target.
 * createProxy wraps the aspect in a SuperProxy handler. invoke asks intercept first, then calls a
 * same-named method on the target's class. If that gives no result, it falls back to defaultResult
 * and then to a zero value for primitive return types.
 */
package com.velvatra.android.xbox.utils

import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

public class SuperProxy private constructor(private val aspect: Aspect) : InvocationHandler {


    private fun invokeMethod(target: Any?, method: Method, args: Array<out Any?>?): Any? {
        return if (args.isNullOrEmpty()) {
            method.invoke(target)
        } else {
            method.invoke(target, *args)
        }
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        val pair: Pair<Boolean, Any?> = aspect.intercept(method, args)
        if (pair.first) {
            return pair.second
        }
        val accessTarget: Any? = aspect.target
        if (accessTarget != null) {
            try {
                // Only methods declared directly on the target's runtime class are found.
                // Inherited ones throw NoSuchMethodException, which is caught here and leads to
                // the fallback result.
                val callMethod = accessTarget.javaClass.getDeclaredMethod(
                    method.name,
                    *method.parameterTypes
                )
                val invoke = invokeMethod(accessTarget, callMethod, args)
                // Void methods fall through to the fallback, and the proxy discards whatever that
                // returns.
                if (method.returnType != Void.TYPE) {
                    return invoke
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Log.e("SuperProxy", "invoke: target null ${method.declaringClass}--${method.name} miss ")
        }


        return aspect.defaultResult(method, args) ?: primitiveDefault(method.returnType)
    }

    /**
     * A proxy that returns null for a primitive return type throws when unboxing, so an int method
     * with no result returns 0 here instead.
     */
    private fun primitiveDefault(type: Class<*>): Any? = when (type) {
        Boolean::class.javaPrimitiveType -> false
        Char::class.javaPrimitiveType -> '\u0000'
        Byte::class.javaPrimitiveType -> 0.toByte()
        Short::class.javaPrimitiveType -> 0.toShort()
        Int::class.javaPrimitiveType -> 0
        Long::class.javaPrimitiveType -> 0L
        Float::class.javaPrimitiveType -> 0f
        Double::class.javaPrimitiveType -> 0.0
        else -> null
    }

    public abstract class Aspect {
        public open fun intercept(method: Method, args: Array<Any?>?): Pair<Boolean, Any?> = Pair(false, null)
        public open fun defaultResult(method: Method, args: Array<Any?>?): Any? {
            return null
        }

        public abstract val target: Any?
    }

    public companion object {
        public fun <T : Any> createProxy(proxyInterface: Class<T>, aspect: Aspect): T {
            return Proxy.newProxyInstance(
                SuperProxy::class.java.classLoader,
                arrayOf(proxyInterface),
                SuperProxy(aspect)
            ) as T
        }
    }
}
