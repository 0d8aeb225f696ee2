package com.velvatra.hermes.channel.mercury

/**
 * Declares no members, so implementing it adds no obligations.
 */
interface IMercury {

}
