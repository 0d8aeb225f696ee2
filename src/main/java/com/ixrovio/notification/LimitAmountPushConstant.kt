/*
 * Holds the notification type that LimitAmountPushManager matches as a string.
 */
package com.ixrovio.notification

object LimitAmountPushConstant {
    const val LIMIT_AMOUNT_TYPE = 72 + 1289
}
