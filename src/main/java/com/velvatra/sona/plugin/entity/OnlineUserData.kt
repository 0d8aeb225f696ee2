package com.velvatra.sona.plugin.entity

/**
 * The online user data that OnlineUserCallback delivers; its callers read no fields.
 */
class OnlineUserData {
}
