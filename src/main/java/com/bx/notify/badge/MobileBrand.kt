/*
 * Declares an empty singleton object that holds no members or logic.
 */
package com.bx.notify.badge

object MobileBrand{}
