/*
 * Registers TimeBoxData in the shared type registry on first access.
 */
package com.ixrovio.doric.util

import com.ixrovio.baselive.data.bean.TimeBoxData

object XxqDoricExtensions {

    init {
        typeRegistry.put("TimeBoxData", TimeBoxData::class.java as Class<Any>)
    }

}
