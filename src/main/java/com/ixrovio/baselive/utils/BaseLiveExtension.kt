/*
 * Looks up an instance of a class in the shared Provider, registers the given object when none
 * exists, and returns whichever object ends up stored.
 */
package com.ixrovio.baselive.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * desc : Base live 拓展
 */

/**
 * 获取Acquire对象，不存在则提供，并返回

 * @param clz acquire class
 * @param o   acquire for
 * @return 取出的Acquire对象
 */
fun <T> getOrProvide(clz: Class<T>, o:T):T {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(clz, o), null, true , 13649, 0)
    // A supported patch result is returned directly, so the Provider is never consulted on that
    // path.
    if (result.isSupported) {
        return result.result as T
    } else {
        AppMethodBeat.i(64095)
        val d = Provider.instance
        var value: T = o
        val acquire = d.acquire(clz)
        // On a miss, o is registered and returned; on a hit, the stored object is returned and o
        // is dropped.
        if(acquire == null){
            d.provide(value as Any)
        }else{
            value = acquire as T
        }
        AppMethodBeat.o(64095)
        return value
    }
}
