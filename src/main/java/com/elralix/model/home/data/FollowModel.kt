/*
 * Serializable user id paired with a follow flag that defaults to false.
 */
package com.elralix.model.home.data

import java.io.Serializable

class FollowModel : Serializable {
    var uid: String? = null
    var follow = false
}
