package com.ixrovio.im.data.bean

import java.io.Serializable

/**
 * The IM login secret; when needDecrypt is set the secret is encoded and MessageSecretHelper
 * decodes it first.
 */
class MessageSecretVO : Serializable {
    var secret: String? = null

    var needDecrypt: Boolean = false

    fun isNeedDecrypt(): Boolean = needDecrypt
}
