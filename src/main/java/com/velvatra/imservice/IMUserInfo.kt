/*
 * Serializable contract for one chat user's profile, friend state and group-member details; only
 * accId and uid are read-only, and callers may reassign every other property.
 */
package com.velvatra.imservice

import java.io.Serializable

interface IMUserInfo : Serializable {
    val accId: String
    var nickName: String?
    var avatar: String?
    var sex: Int
    var age: Int
    val uid: String?
    var isFriend: Boolean
    var remarkName: String?
    var userVersion: Int
    var groupId: String?
    var groupMemberVersion: Int
    var groupRemarkName: String?
    var groupMemberRole: Int
    var isNoDisturb: Boolean
    var ext: String?
}
