/*
 * Receives the network type NetWorkMonitor reads on a connectivity flip.
 */
package com.elralix.chatroom.netobserver

interface NetChangeCallback {
    fun onNetworkChanged(type: Int)
}
