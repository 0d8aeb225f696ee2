/*
 * Empty marker supertype that the plugin observer interfaces extend.
 */
package com.velvatra.sona.plugin.observer;

public interface PluginObserver {
}
