/*
 * Declares an empty singleton object with no constants or behavior.
 */
package com.bx.notify.consts

object Constant {}
