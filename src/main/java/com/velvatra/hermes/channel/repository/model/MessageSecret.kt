/*
 * Serializable holder of a secret and app id; defaults mean no decryption.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

class MessageSecret(val needDecrypt: Boolean = false, val secret: String? = null, val appId: Int = 0) :
    Serializable
