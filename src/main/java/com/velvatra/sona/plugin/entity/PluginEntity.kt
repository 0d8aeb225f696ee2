/*
 * A base entity with uid, roomId and an optional reasonCode; @JvmOverloads also gives Java a
 * two-argument constructor.
 */
package com.velvatra.sona.plugin.entity

open class PluginEntity @JvmOverloads constructor(var uid: String?,var roomId: String?,var reasonCode: Int? = null)
