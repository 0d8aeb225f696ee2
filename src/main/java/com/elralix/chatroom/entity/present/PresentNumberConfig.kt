/*
 * Serializable combo option that pairs a send count with a label and a corner-tag image; the
 * string getters return an empty string for null.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

class PresentNumberConfig : Serializable {
    /**
     * 发送times数量
     */
    var number: Int = 0

    /**
     * 文字描述
     */
    var depict: String? = ""
        get() = field ?: ""

    /**
     * 角标地址
     */
    var tagImg: String? = ""
        get() = field ?: ""

    constructor()
    /**
     * Runs the empty constructor first, then overwrites all three defaults.
     */
    constructor(cNumber: Int, cDepict: String, cTagImg: String) : this() {
        number = cNumber
        depict = cDepict
        tagImg = cTagImg
    }


}
