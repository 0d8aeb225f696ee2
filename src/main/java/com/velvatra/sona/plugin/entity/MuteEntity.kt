/*
 * Extends PluginEntity with a mutable duration and passes only uid and roomId up, so reasonCode
 * stays null.
 */
package com.velvatra.sona.plugin.entity

class MuteEntity(uid: String?, roomId: String?, var duration: Int) : PluginEntity(uid, roomId)
