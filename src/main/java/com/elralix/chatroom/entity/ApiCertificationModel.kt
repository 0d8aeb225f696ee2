/*
 * Serializable model pairing a Certification with its certType, scene and showType codes.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class ApiCertificationModel : Serializable {
    var certType = 0
    var scene = 0
    var showType = 0
    var certification: Certification? = null
}
