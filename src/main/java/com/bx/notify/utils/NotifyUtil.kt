/*
 * Declares an empty singleton object with no members or utility logic.
 */
package com.bx.notify.utils

object NotifyUtil {
}
