/*
 * Subtype of PluginObserver with no members of its own.
 */
package com.velvatra.sona.plugin.observer

interface VideoTypeObserver : PluginObserver
