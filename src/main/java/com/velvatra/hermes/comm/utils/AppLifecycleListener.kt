/*
 * Marker interface with no members, held in AppLifecycleManager's listener list.
 */
package com.velvatra.hermes.comm.utils

interface AppLifecycleListener
