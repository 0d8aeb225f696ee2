/*
 * Declares the call entry point that Bus.dispatch invokes, taking any arguments and returning any
 * value.
 */
package com.bx.deal.bus

interface Callable : RequestedAbility{

    /***
     * 调用方法
     */
    fun call(vararg params: Any?) : Any?
}
