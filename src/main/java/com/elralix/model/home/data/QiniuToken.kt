/*
 * Serializable holder of one upload token string, with a pinned serialVersionUID.
 */
package com.elralix.model.home.data

import java.io.Serializable

class QiniuToken : Serializable {

    var uploadToken: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
