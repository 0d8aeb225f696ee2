/*
 * Serializable result of a like action, plus the praise state.
 */
package com.elralix.model.home.data

import java.io.Serializable

class LikeDemoResult : Serializable {
    var result: Boolean? = false //true，false，null
    var isPraise = false //是否点赞
}
