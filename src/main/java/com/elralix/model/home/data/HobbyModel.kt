/*
 * Serializable tag with a nullable id and title, plus a selection flag.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * @name   配音兴趣标签
 */
class HobbyModel : Serializable {
    var hobbyId: String? = null
    var hobbyTitle: String? = null
    var select = false
}
