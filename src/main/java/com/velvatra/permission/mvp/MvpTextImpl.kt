/*
 * Maps an Android permission string to the four strings shown for it, with appName put into each
 * text. The four are a heading saying the app needs the permission, a message ending with a hint
 * to enable it under Settings, an explanation title and a short usage line. Several permissions
 * share one entry, and anything unlisted gets generic wording built from a translated permission
 * name. For example, with appName "MVP", CAMERA yields the heading "“MVP”需要相机权限".
 */
package com.velvatra.permission.mvp

import android.Manifest
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * MVP的文字实现，
 */
class MvpTextImpl(val appName:String) : CommonTextCallback {

    override fun getTextModel(permission: String): CommonTextModel {
        return when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                CommonTextModel(
                    "“$appName”需要悬浮窗权限",
                    "用于聊天室小窗、直播间小窗播放等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "悬浮窗使用说明",
                    "用于聊天室小窗、直播间小窗播放等操作"
                )
            }
            Manifest.permission.READ_PHONE_STATE -> {
                CommonTextModel(
                    "“$appName”需要手机信息权限",
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。\n请前往设置-$appName-权限设置中开启权限。",
                    "手机信息权限使用说明",
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。"
                )
            }
            Manifest.permission.CALL_PHONE -> {
                CommonTextModel(
                    "“$appName”需要电话权限",
                    "用于拨打电话。\n请前往设置-$appName-权限设置中开启权限。",
                    "电话权限使用说明",
                    "用于拨打电话"
                )
            }
            Manifest.permission.CAMERA -> {
                CommonTextModel(
                    "“$appName”需要相机权限",
                    "用于拍照传头像、私聊传图片等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "相机权限使用说明",
                    "用于拍照传头像、私聊传图片等操作"
                )
            }
            Manifest.permission.RECORD_AUDIO -> {
                CommonTextModel(
                    "“$appName”需要麦克风权限",
                    "用于录制音频、私聊发语音、聊天室上麦聊天等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "麦克风权限使用说明",
                    "用于录制音频、私聊发语音、聊天室上麦聊天等操作"
                )
            }

            // Read and write storage are one group here, so both get identical wording; location
            // and calendar below are paired the same way.
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                CommonTextModel(
                    "“$appName”需要文件存储和访问权限",
                    "用于访问相册发图片动态、存储视频、存储图片等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "文件存储和访问权限使用说明",
                    "用于访问相册发图片动态、存储视频、存储图片等操作"
                )
            }
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                CommonTextModel(
                    "“$appName”需要定位权限",
                    "用于推荐同城大神、同城动态或分享位置等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "地理位置权限使用说明",
                    "用于推荐同城大神、同城动态或分享位置等操作"
                )
            }
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                CommonTextModel(
                    "“$appName”需要日历权限",
                    "用于活动提醒等操作。\n请前往设置-$appName-权限设置中开启权限。",
                    "日历权限使用说明",
                    "用于活动提醒等操作"
                )
            }
            else -> {
                // Fallback for any other permission: the translated name fills the heading and the
                // explanation title. The message only points to Settings, and the usage line names
                // just the app, so nothing specific is said about the permission's use.
                val name = PermissionCompatUtil.translatePermissionName(permission)
                CommonTextModel(
                    "“$appName”需要${name}权限",
                    "请前往设置-$appName-权限设置中开启权限。",
                    "${name}权限说明",
                    "用于“$appName”内使用"
                )
            }
        }
    }
}
