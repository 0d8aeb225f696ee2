/*
 * Stores one key/value change per URL in a concurrent map; a repeat URL replaces the earlier
 * change.
 */
package com.elralix.net.retrofit.modify

import java.util.concurrent.ConcurrentHashMap

object BodyModifyInterceptorManager {

    val modifyDataMap = ConcurrentHashMap<String, ModifyModel>()

    fun nextRequestModify(url: String, key: String, value: String) {
        modifyDataMap[url] = ModifyModel.obtain(key, value)
    }
}
