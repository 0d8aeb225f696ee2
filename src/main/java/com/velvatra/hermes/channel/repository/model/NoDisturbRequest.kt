/*
 * Serializable request that pairs a status with a session id and session type.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

class NoDisturbRequest(val status: Int, val sessionId: String, val imSessionType: Int) :
    Serializable
