package com.mivomex.common.service

/**
 * The logged-in user's profile fields; each getter gives its default while no profile is known.
 */
interface IXYZUserInfoService {
    fun getUniverseNo(default: String = ""): String
    fun getLevel(default: Int = 0): Int
    fun getName(default: String = ""): String
    fun getUid(default: String = ""): String
    fun getDisplayName(default: String = ""): String
    fun getUserId(default: String = ""): String
    fun getAvatar(default: String = ""): String
    fun getAccId(default: String = ""): String
    fun getAvatarFrame(default: String = ""): String
    fun getNameColor(default: String = ""): String
}
