/*
 * Declares an empty marker interface; implementers take on no required members.
 */
package com.velvatra.sona.component.videochat

interface IAudioVoiceMixer {

}
