/*
 * Holds the payload of a limit-amount push passed to the floating window; every field defaults to
 * null.
 */
package com.ixrovio.notification

import java.io.Serializable

data class LimitAmountPushModel(
    var icon: String? = null,
    var title: String? = null,
    var content: String? = null,
    var btnText: String? = null,
    var scheme: String? = null
) : Serializable
