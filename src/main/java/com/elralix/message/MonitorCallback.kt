/*
 * Receives error reports and message reports, each tagged with a type string.
 */
package com.elralix.message

interface MonitorCallback {

    fun onError(errorType: String , errorLog: String)
    fun onMessage(errorType: String , messages: String)

    companion object
}
