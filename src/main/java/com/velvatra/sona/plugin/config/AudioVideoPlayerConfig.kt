/*
 * Declares AudioVideoPlayerConfig as a PluginConfig subclass that adds no fields or methods.
 */
package com.velvatra.sona.plugin.config

class AudioVideoPlayerConfig : PluginConfig() {

}
