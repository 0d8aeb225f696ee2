/*
 * Marker interface with no members, implemented by BaseConfig.
 */
package com.velvatra.hermes.channel.config

interface IConfig
