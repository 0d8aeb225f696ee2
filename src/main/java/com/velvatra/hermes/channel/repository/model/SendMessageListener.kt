/*
 * Marker interface with no members; implementing it adds no required methods.
 */
package com.velvatra.hermes.channel.repository.model

interface SendMessageListener
