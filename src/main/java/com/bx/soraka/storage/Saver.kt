/*
 * Key-value storage contract: put stores a value, and get returns it or a default.
 */
package com.bx.soraka.storage

interface Saver {
    fun <T> put(key: String, value: T)
    operator fun <T> get(key: String, defaultValue: T): T?
}
