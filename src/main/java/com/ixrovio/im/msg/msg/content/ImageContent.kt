/*
 * Image message content; width, height, path and imgProgress are transient, so Java serialization
 * skips them.
 */
package com.ixrovio.im.msg.msg.content

class ImageContent:MessageContent() {
    var url: String? = null

    @Transient
    var width: Int = 0
    @Transient
    var height: Int = 0
    @Transient
    var  path:String? = null
    @Transient

    var imgProgress:String? = null
}
