/*
 * Immutable value pairing an integer action code with an optional URL.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

public data class UpdateH5(val action: Int, val url: String?) {

}
