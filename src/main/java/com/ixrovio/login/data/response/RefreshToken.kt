/*
 * Serializable value pairing an access token with a replace flag that defaults to false.
 */
package com.ixrovio.login.data.response

import java.io.Serializable

data class RefreshToken(
    val accessToken: String?,
    val replace: Boolean? = false
) : Serializable
