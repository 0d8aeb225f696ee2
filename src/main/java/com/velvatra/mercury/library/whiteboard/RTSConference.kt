/*
 * Describes one whiteboard conference: uid, name, ext, conference id, and a handler taking
 * RTSConferenceData.
 */
package com.velvatra.mercury.library.whiteboard

data class RTSConference(val uid: String,
                         val name: String,
                         val ext: String,
                         val dataHandler: (RTSConferenceData) -> Unit,
                         val conferenceId: String) {

}
