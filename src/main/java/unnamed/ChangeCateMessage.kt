/*
 * Holds a category change message's id and text, and overwrites both fields from the "content" and
 * "categoryId" keys of a fastjson object.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class ChangeCateMessage {
    var categoryId: String = ""
    var content: String = ""

    fun fillFromJson(data: JSONObject) {
        AppMethodBeat.i(50367)
        this.content = data.getString("content")
        this.categoryId = data.getString("categoryId")
        AppMethodBeat.o(50367)
    }
}
