/*
 * A serializable certification prompt with a topic, content and an optional list of
 * CertButtonModel buttons.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 认证信息
 */
class Certification : Serializable {

    var topic: String? = null
    var content: String? = null
    var buttonModelList: MutableList<CertButtonModel>? = null
    var showCancle: Boolean? = null

    /**
     * Sets showCancle to false, not null, even though its type is nullable.
     */
    init {
        AppMethodBeat.i(10293)
        showCancle = false
        AppMethodBeat.o(10293)
    }
}
