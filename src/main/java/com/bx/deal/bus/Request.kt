/*
 * Serializable request with a bizCode that defaults to -1, an optional Bundle and two untyped
 * extra arguments.
 */
package com.bx.deal.bus

import android.os.Bundle
import java.io.Serializable

/** 通道请求实体 */
data class Request @JvmOverloads constructor(@JvmField var bizCode: Int = -1, @JvmField var data: Bundle? = null) :
        Serializable {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it.
     */
    @JvmField
    var arg1: Any? = null
    @JvmField
    var arg2: Any? = null
}
