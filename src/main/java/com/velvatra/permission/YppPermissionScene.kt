package com.velvatra.permission

/**
 * 权限申请场景
 */
object YppPermissionScene
