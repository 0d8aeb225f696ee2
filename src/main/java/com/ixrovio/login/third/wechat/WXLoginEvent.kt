/*
 * Immutable pair of WeChat app id and authorization code.
 */
package com.ixrovio.login.third.wechat

class WXLoginEvent {
    val code: String
    val appId: String

    constructor(appId: String, code: String) {
        this.appId = appId
        this.code = code
    }
}
