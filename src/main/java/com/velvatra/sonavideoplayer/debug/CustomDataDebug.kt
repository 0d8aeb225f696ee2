/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.velvatra.sonavideoplayer.debug

object CustomDataDebug
