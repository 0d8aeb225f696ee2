/*
 * Immutable serializable settings holding integer useYx and poll values and a useMercury flag.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class ImYunxinConfig(
        val useYx: Int,
        val poll: Int,
        val useMercury: Boolean
) : Serializable
