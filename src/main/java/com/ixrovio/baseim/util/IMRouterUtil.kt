/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixrovio.baseim.util

object IMRouterUtil
