/*
 * Holds a mutable isAudience flag, false unless the constructor sets it.
 */
package com.velvatra.sona.plugin.config

class VideoTypeConfig(var isAudience:Boolean = false):PluginConfig() {
}
