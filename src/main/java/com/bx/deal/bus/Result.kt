/*
 * Serializable call outcome holding a code, a message and a Bundle. Both code and subCode default
 * to -1, which equals RESULT_FAILURE.
 */
package com.bx.deal.bus

import android.os.Bundle
import java.io.Serializable

data class Result @JvmOverloads constructor(@JvmField var code: Int = -1, @JvmField var message: String? = null, @JvmField var data: Bundle? = null)
    : Serializable {

    /**
     * Body properties like this one are excluded from equals, hashCode, toString and copy.
     */
    var subCode: Int = -1

    @JvmField
    var arg1: Any? = null
    @JvmField
    var arg2: Any? = null

    companion object {

        const val RESULT_SUCCESS = 0

        const val RESULT_FAILURE = -1

        /** 用户主动取消了操作 */
        const val RESULT_CANCEL = 1
    }
}
