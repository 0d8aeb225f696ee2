/*
 * Models one named rule that tests a request of type T and can be switched on or off.
 */
package com.ixrovio.streaming.screen.common.filter

abstract class Filter<T>(var enabled: Boolean) {
    abstract fun matches(request: T): Boolean
    abstract val name: String
}
