/*
 * Serializable whitelist entry pairing a domain with a permission scope, both defaulting to empty.
 */
package com.velvatra.android.h5container.api.bean

import java.io.Serializable

class WhiteDomain : Serializable {
    /** 域名  */
    var host = ""
    /** 权限范围  */
    var scope = ""

}
