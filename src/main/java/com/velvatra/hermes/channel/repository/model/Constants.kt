/*
 * Singleton object with no members declared.
 */
package com.velvatra.hermes.channel.repository.model

object Constants
