/*
 * Maps an Android permission string to the title, content and rationale texts shown by the shared
 * permission views, with the app name inserted into the texts. Known permissions get fixed
 * wording, and paired permissions such as fine and coarse location, read and write storage, or
 * read and write calendar share one model. Any other string falls back to generic wording built
 * from a translated permission name. For camera, microphone and location, the content also tells
 * the user to enable the permission in system settings.
 */
package com.velvatra.permission.xxq

import android.Manifest

import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * appName goes into the titles and content of the models; XxqPermissionPlugin passes a fixed
 * display name.
 */
class XxqTextImpl(private val appName: String) : CommonTextCallback {
    /**
     * Every branch builds and returns a new model, so the result is never null and unknown
     * permissions still get text.
     */
    override fun getTextModel(permission: String): CommonTextModel {
        when (permission) {
            Manifest.permission.READ_PHONE_STATE -> {
                return CommonTextModel(
                    title = "“$appName”需要手机信息权限",
                    content = "以便“$appName”提供更优质、完全的个性化服务及内容",
                    rationaleTitle = "手机信息权限使用说明",
                    rationaleContent = "用于识别设备，进行信息推送和安全保障"
                )
            }
            Manifest.permission.CAMERA -> {
                return CommonTextModel(
                    title = "“${appName}”想访问您的相机",
                    content = "当您使用拍照、拍摄、直播功能时，需要获取您设备的相机权限以实现顺利直播、上传头像更换设置图片的目的，或在使用人脸识别功能时下需要获取您设备的相机权限，以实现实名认证校验。\n请前往设置-${appName}-权限设置中开启权限。",
                    rationaleTitle = "相机权限使用说明",
                    rationaleContent = "当您使用拍照、拍摄、直播功能时，需要获取您设备的相机权限以实现顺利直播、上传头像更换设置图片的目的，或在使用人脸识别功能时下需要获取您设备的相机权限，以实现实名认证校验。"
                )
            }
            Manifest.permission.RECORD_AUDIO -> {
                return CommonTextModel(
                    title = "“${appName}”想访问您的麦克风",
                    content = "为在录制音视频及直播场景下识别您上传的语音信息，或发布语音动态、进行语音连麦及其他实时语音场景下识别语音信息，申请授权该权限。不授权该权限不影响App其他功能的使用。\n请前往设置-${appName}-权限设置中开启权限。",
                    rationaleTitle = "麦克风权限使用说明",
                    rationaleContent = "为在录制音视频及直播场景下识别您上传的语音信息，或发布语音动态、进行语音连麦及其他实时语音场景下识别语音信息，申请授权该权限。不授权该权限不影响App其他功能的使用。"
                )
            }
            Manifest.permission.CALL_PHONE -> {
                return CommonTextModel(
                    title = "“${appName}”想访问您的电话权限",
                    content = "以便识别您的设备，进行信息推送和安全保障",
                    rationaleTitle = "电话权限使用说明",
                    rationaleContent = "用于拨打电话"
                )
            }
            // Both location permissions share one model, so a request for either shows the same
            // wording.
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            -> {
                return CommonTextModel(
                    title = "“${appName}”想查看您的地理位置",
                    content = "为了在发布动态场景或直播时展示位置，或向您推荐附近主播及内容，经您授权后开启位置权限。不授权该权限不影响App其他功能的使用。\n请前往设置-${appName}-权限设置中开启权限。",
                    rationaleTitle = "地理位置权限使用说明",
                    rationaleContent = "为了在发布动态场景或直播时展示位置，或向您推荐附近主播及内容，经您授权后开启位置权限。不授权该权限不影响App其他功能的使用。"
                )
            }
            // Reading and writing storage share one text, which lists the upload and
            // picture-picking uses.
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            -> {
                return CommonTextModel(
                    title = "“${appName}”想使用文件存储和访问功能",
                    content = "以便您在“$appName”中上传头像/封面图、聊天时发送图片、发布动态时选择照片/短视频、意见反馈中上传图片",
                    rationaleTitle = "手机存储使用说明",
                    rationaleContent = "用于上传头像、上传直播封面、聊天时发送图片、发布动态时选择照片/短视频、意见反馈时上传图片等操作"
                )
            }
            // SYSTEM_ALERT_WINDOW is granted through system settings rather than the runtime
            // dialog; this branch only supplies its text.
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                return CommonTextModel(
                    title = "“${appName}”想使用悬浮窗权限",
                    content = "以便您在“$appName”中使用小窗播放功能",
                    rationaleTitle = "悬浮窗使用说明",
                    rationaleContent = "用于聊天室小窗、直播间小窗播放等操作"
                )
            }
            // Both calendar permissions map to the same reminder wording.
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            -> {
                return CommonTextModel(
                    title = "“${appName}”想使用日历功能",
                    content = "以便您在“$appName”中添加活动任务提醒",
                    rationaleTitle = "日历权限使用说明",
                    rationaleContent = "用于添加活动提醒事项"
                )
            }
            "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND" -> {
                // This branch matches a literal string, not a Manifest constant, so only a
                // permission argument equal to exactly that text reaches it. Its title also leaves
                // out the quotes around the app name.
                return CommonTextModel(
                    title = "要允许${appName}获取此设备的粘贴板权限吗？",
                    content = "包括: 读取粘贴板和写入粘贴板",
                    rationaleTitle = "粘贴板权限使用说明",
                    rationaleContent = "用于使用粘贴板, 进行首页直播间卡片推荐"
                )
            }
            else -> {
                // The fallback puts the translated name s into the title and the rationale title,
                // and uses generic content that only names the app.
                val s = PermissionCompatUtil.translatePermissionName(permission)
                return CommonTextModel(
                    title = "“${appName}”想使用${s}权限",
                    content = "以便您在“$appName”中使用",
                    rationaleTitle = "${s}权限说明",
                    rationaleContent = "用于 $appName APP内使用"
                )
            }
        }
    }
}
