/*
 * Base for serializable message payloads; toJson converts the concrete subclass through JsonUtil.
 */
package com.ixrovio.im.msg.msg.content

import com.velvatra.util.base.JsonUtil
import java.io.Serializable

abstract class MessageContent: Serializable {

    fun toJson(): String {
        val json = JsonUtil.toJsonString(this)
        return json
    }
}
