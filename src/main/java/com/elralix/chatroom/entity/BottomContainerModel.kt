/*
 * Serializable bottom-bar item holding a label, an integer icon or icon URL, and a count; the
 * constructors set only those four, so nativeType, redirectConfig and redirectUrl keep their
 * defaults.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class BottomContainerModel(text: String?, picture: Int, pictureUrl: String?, number: Int) :
    Serializable {
    var text: String? = ""
    var icon = 0
    var iconUrl: String? = ""
    var number = 0
    var nativeType: Int? = -1
    var redirectConfig: Int? = -1
    var redirectUrl: String? = null


    constructor(text: String?, picture: Int) : this(text, picture, "", 0)

    /**
     * URL form: icon 0, count 0.
     */
    constructor(text: String?, pictureUrl: String?) : this(text, 0,pictureUrl, 0)

    init {
        AppMethodBeat.i(10266)
        this.text = text
        this.icon = picture
        this.iconUrl = pictureUrl
        this.number = number
        AppMethodBeat.o(10266)
    }
}
