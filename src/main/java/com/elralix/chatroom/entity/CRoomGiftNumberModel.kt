/*
 * Holds one gift-quantity option, its description text and tag image link, and can be serialized.
 * The depict and tagImg setters wrap each assignment in paired AppMethodBeat calls that share one
 * id.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class CRoomGiftNumberModel : Serializable {
    var number: Int = 0  //赠送数量
    var depict: String = ""  //描述文案
        set(value) {
            AppMethodBeat.i(10284)
            field = value
            AppMethodBeat.o(10284)
        }
    var tagImg: String = ""  //标签图片链接
        set(value) {
            AppMethodBeat.i(10284)
            field = value
            AppMethodBeat.o(10284)
        }

    constructor() {}
    /**
     * Assigning through the properties also runs the custom depict and tagImg setters. The
     * no-argument constructor keeps the defaults 0 and "".
     */
    constructor(cNumber: Int, cDepict: String, cTagImg: String) : this() {
        AppMethodBeat.i(10285)
        number = cNumber
        depict = cDepict
        tagImg = cTagImg
        AppMethodBeat.o(10285)
    }
}
