/*
 * Groups five mutable settings with defaults: three Long timings named in milliseconds and two
 * integer counts.
 */
package com.elralix.message

class MessageMonitorBuilder {

    var slowMessageTimeMillis: Long = 5000L
    /*请勿更改*/
    var checkIntervalMillis: Long = 500L
    /*请勿更改*/
    var dumpIntervalMillis: Long = 100L

    var maxCacheSize: Int = 100
    var cleanBatchSize: Int = 20

    companion object
}
