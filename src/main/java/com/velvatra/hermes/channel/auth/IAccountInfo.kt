/*
 * Account abstraction; AuthManager.hasLoggedInAccount defers to its isLoggedIn answer.
 */
package com.velvatra.hermes.channel.auth

interface IAccountInfo {
    fun isLoggedIn(): Boolean
}
