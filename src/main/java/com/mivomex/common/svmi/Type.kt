/*
 * Pairs a delegate with the data class it accepts; SVMITypes checks data against dataClass with
 * isInstance before routing it to the delegate.
 */
package com.mivomex.common.svmi

class Type<T> {

    val delegate: SVMIDelegate<T>
    val dataClass: Class<out T>

    constructor(delegate: SVMIDelegate<T>, clazz: Class<out T>) {
        this.delegate = delegate
        this.dataClass = clazz
    }
}
