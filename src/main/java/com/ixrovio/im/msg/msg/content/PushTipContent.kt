/*
 * Push tip payload whose receiveBySelf is fixed at "1", plus template id.
 */
package com.ixrovio.im.msg.msg.content

class PushTipContent : MessageContent() {

    val receiveBySelf: String = "1"

    var templateId: String? = ""
}
