/*
 * Property delegate that computes its value on the first read by calling initializer on the owner
 * with the property, then returns the stored value on every later read. A private EMPTY sentinel
 * marks the uncomputed state instead of null. That way an initializer that returns null is also
 * stored and not run again.
 */
package com.velvatra.lux.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class Lazy<in T, out V>(val initializer: T.(KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    // Marks a value that has not been computed yet.
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val result = PatchDispatcher.dispatch(
            arrayOf(
                thisRef,
                property
            ), this, false, 16620, 0
        )
        if (result.isSupported) {
            // A dispatcher result is returned as is and is not stored in value.
            return result.result as V
        }
        AppMethodBeat.i(69357)

        if (value == EMPTY) {
            value = thisRef.initializer(property)
        }
        val v = value as V
        AppMethodBeat.o(69357)
        return v
    }
}
