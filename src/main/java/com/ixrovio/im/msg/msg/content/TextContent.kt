/*
 * Plain text message content holding a single nullable msg string.
 */
package com.ixrovio.im.msg.msg.content

class TextContent:MessageContent(){
    var msg: String? = null
}
