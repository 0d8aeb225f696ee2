/*
 * Declares a singleton object that has no members.
 */
package com.velvatra.superplayer

object SuperPlayerConstants
