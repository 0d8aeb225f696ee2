/*
 * Holds a mutable isSoftwareDecode flag, false unless the constructor sets it.
 */
package com.velvatra.sona.plugin.config

class VideoPlayerConfig(var isSoftwareDecode: Boolean = false) : PluginConfig() {

}
