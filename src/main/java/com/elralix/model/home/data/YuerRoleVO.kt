/*
 * Serializable role record with a nullable id and name and an Int gender that defaults to 0.
 */
package com.elralix.model.home.data

import java.io.Serializable

class YuerRoleVO : Serializable {
    var roleId: String? = null
    var roleName: String? = null
    var roleGender: Int = 0

}
