/*
 * Immutable value holding an account id, a secret and a force-login flag.
 */
package com.velvatra.hermes.adapter.auth

data class NimLoginInfo(
        val accId: String,
        val secret: String,
        val forceLogin: Boolean
)
