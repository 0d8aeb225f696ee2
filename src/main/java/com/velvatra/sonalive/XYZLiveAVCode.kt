/*
 * Declares an empty singleton object with no members.
 */
package com.velvatra.sonalive

object XYZLiveAVCode
