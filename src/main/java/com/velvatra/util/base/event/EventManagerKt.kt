/*
 * Holds the log tag EventManager uses when it reports skipped handlers.
 */
package com.velvatra.util.base.event

internal const val TAG = "EventManager"
