/*
 * Carries a conference, raw bytes and a uid. Generated equals compares the array by identity.
 */
package com.velvatra.mercury.library.whiteboard

data class RTSConferenceData(
    val rtsConference: RTSConference,
    val data: ByteArray,
    val uid: String
) {

}
