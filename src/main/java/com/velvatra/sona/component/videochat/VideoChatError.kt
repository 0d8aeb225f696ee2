/*
 * Declares an empty singleton object holding no members or error constants.
 */
package com.velvatra.sona.component.videochat

object VideoChatError {
}
