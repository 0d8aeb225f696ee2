/*
 * Declares an empty singleton object that performs no class checks itself.
 */
package com.bx.notify.utils

object ClazzChecker {}
