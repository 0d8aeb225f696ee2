/*
 * Declares a final class that implements PluginObserver and has no members of its own.
 */
package com.velvatra.sona.plugin.observer

class AudioNoiseSuppressionObserver : PluginObserver {

}
