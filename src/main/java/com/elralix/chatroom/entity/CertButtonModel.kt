/*
 * A serializable certification button: its type, title, and a scheme with the scheme's type.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CertButtonModel : Serializable {
    var type: String? = null
    var title: String? = null
    var scheme: String? = null
    var schemeType: String? = null
}
