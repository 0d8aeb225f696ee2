/*
 * Declares PushChannel as an empty singleton object with no members.
 */
package com.velvatra.pushservice.consts

object PushChannel
