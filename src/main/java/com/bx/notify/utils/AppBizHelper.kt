/*
 * Declares an empty singleton object with no members or helper logic.
 */
package com.bx.notify.utils

object AppBizHelper {}
