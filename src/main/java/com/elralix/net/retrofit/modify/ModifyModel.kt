/*
 * Wraps a concurrent string map; obtain builds one holding a single key/value pair, as the
 * manager's entries use.
 */
package com.elralix.net.retrofit.modify

import java.util.concurrent.ConcurrentHashMap

data class ModifyModel(val map: ConcurrentHashMap<String, String>) {

    companion object {
        fun obtain(key: String, value: String): ModifyModel {
            val map = ConcurrentHashMap<String, String>()
            map[key] = value
            return ModifyModel(map)
        }
    }
}
