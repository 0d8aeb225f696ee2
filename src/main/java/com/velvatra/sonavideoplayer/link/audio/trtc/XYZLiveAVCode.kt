/*
 * Declares an empty singleton object that holds no members.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

object XYZLiveAVCode {
}
