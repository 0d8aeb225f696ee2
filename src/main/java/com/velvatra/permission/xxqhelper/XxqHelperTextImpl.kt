/*
 * Maps an Android permission name to a CommonTextModel of four Chinese strings that explain the
 * permission, with appName inserted into the text. The location, storage and calendar read/write
 * pairs each share one model. Any other permission gets generic text built from the name returned
 * by PermissionCompatUtil.translatePermissionName. As in the plugin, a result from the dispatch is
 * returned first when it reports isSupported.
 */
package com.velvatra.permission.xxqhelper

import android.Manifest
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * appName is inserted through string templates into each message; the plugin passes a fixed app
 * name.
 */
class XxqHelperTextImpl(private val appName: String) : CommonTextCallback {
    override fun getTextModel(permission: String): CommonTextModel {
        PatchDispatcher.dispatch(arrayOf( permission),this ,false,17785,0).run { if(isSupported) return result as CommonTextModel }

        return when (permission) {
            // Every branch passes the four strings in the same order: a request title, a reason
            // sentence, a heading for the usage note, and a short usage line. For example, the
            // location title says appName wants to see your location.
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION -> CommonTextModel(
                "“$appName”想查看您的地理位置",
                "以便您在直播时显示地理位置并被推荐给同城观众",
                "地理位置权限使用说明",
                "用于直播时显示地理位置"
            )
            // Camera and microphone requests get separate texts, describing video streaming and
            // audio/video streaming respectively.
            Manifest.permission.CAMERA -> CommonTextModel(
                "“$appName”想访问您的相机",
                "以便您在”$appName“中实现视频直播",
                "相机权限使用说明",
                "用于提供视频直播服务"
            )
            Manifest.permission.RECORD_AUDIO -> CommonTextModel(
                "“$appName”想访问您的麦克风",
                "以便您在”$appName“中实现音频、视频直播",
                "麦克风权限使用说明",
                "用于提供音频直播、视频直播服务"
            )
            Manifest.permission.SYSTEM_ALERT_WINDOW -> CommonTextModel(
                "“$appName”想使用悬浮窗权限",
                "以便您在“$appName”中接收弹幕、互动消息通知",
                "悬浮窗使用说明",
                "用于直播时接收弹幕、互动消息通知"
            )
            // The phone-state text gives device identification, message push and security as its
            // purpose.
            Manifest.permission.READ_PHONE_STATE -> CommonTextModel(
                "“$appName”需要手机信息权限",
                "以便“$appName”提供更优质、完全的个性化服务及内容",
                "手机信息权限使用说明",
                "用于识别设备，进行信息推送和安全保障"
            )
            // Read and write requests share one model, so either request shows identical wording.
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> CommonTextModel(
                "“$appName”想使用文件存储和访问功能",
                "以便您在”$appName“中上传直播封面、意见反馈时上传图片",
                "手机存储使用说明",
                "用于上传直播封面、意见反馈时上传图片等操作"
            )
            // Calendar read and write likewise share one model, which describes adding event
            // reminders.
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR -> CommonTextModel(
                "“$appName”想使用日历功能",
                "以便您在“$appName”中添加活动任务提醒",
                "日历权限使用说明",
                "用于添加活动提醒事项"
            )
            else -> {
                // The translated name fills both the title and the heading. For example, a name X
                // yields "…想使用X权限" and "X权限说明".
                val name = PermissionCompatUtil.translatePermissionName(permission)
                CommonTextModel(
                    "“$appName”想使用${name}权限",
                    "以便您在“$appName”中使用",
                    "${name}权限说明",
                    "用于 $appName APP内使用"
                )
            }
        }
    }

}
