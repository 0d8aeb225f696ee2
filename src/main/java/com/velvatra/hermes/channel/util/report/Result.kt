/*
 * Holds one timing record: start and end in milliseconds and an optional extra value.
 */
package com.velvatra.hermes.channel.util.report

import java.io.Serializable

data class Result(var startTime: Long, var endTime: Long, var ext: Any?) :
    Serializable
